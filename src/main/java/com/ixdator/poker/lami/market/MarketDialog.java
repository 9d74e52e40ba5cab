/*
 * Main shop window with four pages in a ViewPager (coin, VIP, trade, exchange) and a header with
 * the player's coin, gem and point balances. initViews creates the pages in the order that the tab
 * indices 0–3 in selectTab and onClick rely on. loadBuyList and loadExchangeList take a page, read
 * a bundled raw JSON list that a stored server copy overrides, fill the shared item lists through
 * parseItems and ask the server again when the cached day key is not today. show2 shows the
 * dialog, selects a tab and fills the balances, in that order.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.feedback.FeedbackDialog;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.MarketHandler;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.IoUtils;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarketDialog extends BaseDialog implements View.OnClickListener {

    private View closeView, feedbackView, recordView;
    private TextView coinText, gemText, pointText;
    private ViewPager pager;
    protected ArrayList<Page> tabs;
    private int tabIndex;
    private RadioButton coinTab, vipTab, tradeTab, exchangeTab;
    /**
     * Public so the page adapters read them directly; coinItems and vipItems are both filled from
     * the buy list, exchangeItems from the exchange list.
     */
    public ArrayList<MarketCoinItem> coinItems, vipItems, exchangeItems;

    public MarketDialog(Activity activity) {
        super(activity);
        tabs = new ArrayList<Page>();
        tabIndex = 0;
        coinItems = new ArrayList<MarketCoinItem>();
        vipItems = new ArrayList<MarketCoinItem>();
        exchangeItems = new ArrayList<MarketCoinItem>();
    }

    /**
     * Copies res.list into the item lists and notifies the given page. A missing or empty list
     * writes an empty object to the stored config slot that the matching load method reads (12 for
     * exchange, 11 for buy) and returns without touching the lists, so the items already shown
     * stay.
     */
    private void parseItems(Page page, JSONObject res, boolean exchange) {
    	JSONArray items = res.optJSONArray("list");
    	if (items == null || items.length() == 0) {
    		if (exchange) {
    			PrefStorage.saveConfigServer(new JSONObject(), 12);
    		} else {
    			PrefStorage.saveConfigServer(new JSONObject(), 11);
    		}
            return;
        }
        // Always true once the early return has passed; the lists are cleared before adding, so
        // each non-empty list replaces the old items instead of appending to them.
        if (items.length()>0) {
        	if (exchange) {
        		exchangeItems.clear();
        	} else {
        		coinItems.clear();
        		vipItems.clear();
        	}            
        }
        for (int i = 0; i < items.length(); ++i) {
            JSONObject item = items.optJSONObject(i);
            int id = item.optInt("ShopId");
            int type = item.optInt("ShopType");
            int bonus = 0;
        	// A missing or empty PacketGoodsCount leaves bonus at 0 and only logs, so the item is
        	// still added, and on the buy side it lands in the VIP list.
        	try {
        		JSONArray arr = item.optJSONArray("PacketGoodsCount");
        		bonus = arr.getInt(0);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}                                 
            int price = item.optInt("PriceCount");
            String title = item.optString("ShopGoodsName");
            String subtitle = item.optString("ShopGoodsDesc");
            String info = item.optString("ShopGoodsDetail");
            MarketCoinItem e = new MarketCoinItem(id, type, bonus, price, title, subtitle, info);
            if (exchange) {
            	exchangeItems.add(e);
            } else {
            	// larger packets go to the coin tab, the rest to the VIP tab
            	if (bonus >= 1000)
            		coinItems.add(e);
            	else
            		vipItems.add(e);
            }
        }
        // Only the page passed in is refreshed, and only when its type fits the list kind; passing
        // a VipItemDialog with exchange data notifies nothing.
        if (exchange) {
        	if (page instanceof CoinPriceDialog) {  	
        		((CoinPriceDialog) page).adapter.notifyDataSetChanged();
        	}
        } else {
        	if (page instanceof CoinItemDialog) {  	
        		((CoinItemDialog) page).adapter.notifyDataSetChanged();
        	} else if (page instanceof VipItemDialog) {
        		((VipItemDialog) page).adapter.notifyDataSetChanged();
        	}
        }

    }

    /**
     * A negative index reselects the current tab and anything above 3 falls back to 0: after tab 2
     * is open, selectTab(-1) stays on 2 and selectTab(7) opens tab 0. The radio button, pager page
     * and the page's onSelected are all chosen by this one index.
     */
    private void selectTab(int index) {
        if (index < 0)
            index = tabIndex;
        if (index > 3 || index < 0)
        	index = 0;
        tabIndex = index;
        
        switch (tabIndex) 
        {
            case 0:
                coinTab.setChecked(true);
                break;
            case 1:
                vipTab.setChecked(true);
                break;
            case 2:
                tradeTab.setChecked(true);
                break;
            case 3:
                exchangeTab.setChecked(true);
                break;
        }

        pager.setCurrentItem(index, false);
        tabs.get(index).onSelected();
    }


    public void show2(int tab) {
        super.show();
        selectTab(tab);
        onSetup();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_market;
    }
    
    /**
     * The bundled raw config is the fallback, and a stored server copy in slot 11 replaces it when
     * present. If parsing fails, an empty object is parsed instead, which overwrites slot 11 with
     * an empty object, and day stays 0, so the server is asked again.
     */
    public void loadBuyList(Page item) {
			String content = "";
			InputStream is = null;
			try {
				is = activity.getResources().openRawResource(R.raw.config_market_buy);
				content = IoUtils.readToString(is);
				IoUtils.closeQuietly(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			content = PrefStorage.getConfigServerOr(11, content);
			
			int day = 0;
			try {
				JSONObject jobj = new JSONObject(content);
				parseItems(item, jobj, false);
				day = jobj.optInt("day");
			} catch (Exception e1) {
				e1.printStackTrace();
				parseItems(item, new JSONObject(), false);
			}
			
			// refresh from the server unless the cached list is from today
			if (day != DateTimeUtil.getDateKey()) {
				// The server response also goes through parseItems, so an empty server list resets
				// slot 11 as well.
				MarketHandler.requestMarketInfo(activity, new JsonCallback() {
		
					@Override
					public void onResult(JSONObject response) {
						parseItems(item, response, false);
					}
		
				});
			}
    }
    
    /**
     * Same flow as loadBuyList, but with the exchange raw config, stored slot 12, the exchange
     * request and exchangeItems.
     */
    public void loadExchangeList(Page item) {
			String content = "";
			InputStream is = null;
			try {
				is = activity.getResources().openRawResource(R.raw.config_market_exchange);
				content = IoUtils.readToString(is);
				IoUtils.closeQuietly(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			content = PrefStorage.getConfigServerOr(12, content);
			
			int day = 0;
			try {
				JSONObject jobj = new JSONObject(content);
				parseItems(item, jobj, true);
				day = jobj.optInt("day");
			} catch (Exception e1) {
				e1.printStackTrace();
				parseItems(item, new JSONObject(), true);
			}
			
			if (day != DateTimeUtil.getDateKey()) {
				MarketHandler.requestExchangeInfo(activity, new JsonCallback() {
		
					@Override
					public void onResult(JSONObject response) {
						parseItems(item, response, true);
					}
		
				});
			}
    }

    /**
     * The pages go in as 0 coin, 1 VIP, 2 trade and 3 exchange (CoinPriceDialog, the page
     * parseItems notifies for exchange data); the tab indices in selectTab and onClick depend on
     * this order.
     */
    @Override
    public void initViews() {
        closeView = this.findViewById(R.id.close);
        
        feedbackView = this.findViewById(R.id.fankui);
        recordView = this.findViewById(R.id.record);
        coinText = (TextView) this.findViewById(R.id.coin);
        gemText = (TextView) this.findViewById(R.id.gem);
        pointText = (TextView) this.findViewById(R.id.point);
        coinTab = (RadioButton) this.findViewById(R.id.bt_coin);
        vipTab = (RadioButton) this.findViewById(R.id.bt_vip);
        tradeTab = (RadioButton) this.findViewById(R.id.bt_trade);
        exchangeTab = (RadioButton) this.findViewById(R.id.bt_dhuan);
        pager = (ViewPager) this.findViewById(R.id.pager);

        LayoutInflater lf = LayoutInflater.from(GameApp.getInstance());
        tabs.add(new CoinItemDialog(this, lf));
        tabs.add(new VipItemDialog(this, lf));
        tabs.add(new TradeDialog(this, lf));
        tabs.add(new CoinPriceDialog(this, lf));
        PageAdapter adapter = new PageAdapter(tabs);
        pager.setAdapter(adapter);

        // The tabs use the default click binding and the other controls use bindClickWidget; both
        // kinds get this dialog as their listener.
        GameApp.getInstance().bindClickDefault(coinTab, this);
        GameApp.getInstance().bindClickDefault(vipTab, this);
        GameApp.getInstance().bindClickDefault(tradeTab, this);
        GameApp.getInstance().bindClickDefault(exchangeTab, this);
        
        GameApp.getInstance().bindClickWidget(feedbackView, this);
        GameApp.getInstance().bindClickWidget(recordView, this);
        GameApp.getInstance().bindClickWidget(closeView, this);
        // The gem balance is clickable too, see onClick.
        GameApp.getInstance().bindClickWidget(gemText, this);       
        
    }

    /**
     * Rereads all three balances from the profile; VipAdapter calls this after a purchase so the
     * header shows the new totals.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        // Coins go through formatAmount with the flag set, while gems and points are only given
        // separators.
        coinText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().coin, true));
        gemText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().diamond));
        pointText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().pcount));
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeView.getId()) {
			dismiss();
		} else if (id == feedbackView.getId()) {
			new FeedbackDialog(activity).show();
		} else if (id == recordView.getId()) {
			new RecordDialog(activity).show();
		} else if (id == coinTab.getId()) {
			selectTab(0);
		} else if (id == vipTab.getId()) {
			selectTab(1);
		} else if (id == tradeTab.getId()) {
			selectTab(2);
		} else if (id == exchangeTab.getId()) {
			selectTab(3);
		} else if (id == gemText.getId()) {
			if (activity instanceof GameActivity) {
				((GameActivity) activity).showChips();
			} else {
				HallActivity.getInstance().showShopDialog();
			}
		} 
	}

}
