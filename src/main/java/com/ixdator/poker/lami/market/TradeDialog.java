/*
 * Market page listing other players' sell offers in a paged list, filtered by a gem range the
 * player chooses. Changing the range, pressing refresh, selecting the page and a completed sale
 * all go through refresh(), which clears the adapter and restarts paging at page 0. The list calls
 * back loadPage(), which sends a TradeHandler request with bounds taken from selectedIndex.
 * Because this page is the JsonCallback, the response comes back to onResult(). Tapping an offer
 * passes the seller to the hosting activity, and the sell button opens one SellDialog that is
 * created once and reused.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.TradeHandler;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PagedListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeDialog extends Page implements View.OnClickListener, JsonCallback {
  private TradeAdapter adapter;
  private SellDialog sellDialog;
  private PagedListView list;
  /**
   * Reused for every response: it is cleared on each result before being handed to the list view.
   */
  private ArrayList<TradeOffer> offers = new ArrayList<>();
  private View refreshButton;
  private View selectBg;
  private TextView selectTip;
  private View sellButton;
  private ListDialog sortDialog;

  /**
   * Parallel arrays: selectRange() shows the label and stores the matching value as the index that
   * loadPage() switches on.
   */
  String[] priceLabels = new String[] {"The Cheapest", "1-10 GEMS", "10-50 GEMS", "Over 50 GEMS"};
  int[] priceValues = new int[] {0, 1, 2, 3};
  private int selectedIndex = 0;

  public TradeDialog(BaseDialog owner, LayoutInflater inflater) {
    super(owner, inflater);
    this.list = (PagedListView) this.view.findViewById(R.id.list);
    this.selectBg = this.view.findViewById(R.id.select_bg);
    this.selectTip = (TextView) this.view.findViewById(R.id.select_tip);
    this.refreshButton = this.view.findViewById(R.id.refresh);
    this.sellButton = this.view.findViewById(R.id.sell);
    GameApp.getInstance().bindClickDefault(this.refreshButton, this);
    GameApp.getInstance().bindClickDefault(this.sellButton, this);
    GameApp.getInstance().bindClickDefault(this.selectBg, this);
    this.adapter = new TradeAdapter(owner.activity);
    this.list.setPagerAdapter(this.adapter);
    // Routes the list's page requests to loadPage(), so paging and range filtering share one
    // request path.
    this.list.setDataLoader(owner.activity, new PagedListView.PageLoader() {
      @Override
      public void loadPage(int pageno) {
        TradeDialog.this.loadPage(pageno);
      }
    });
    this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        try {
          // Looks up the tapped position in the adapter; a failed cast or missing item is caught
          // below and only logged.
          TradeOffer trade = (TradeOffer) TradeDialog.this.adapter.getItem(position);
          Activity activity = owner.activity;
          PlayerInfo player = new PlayerInfo();
          player.userId = trade.seller;
          player.nick = trade.nick;
          // A hall screen receives the seller through postResult and a game screen through
          // showMessage; any other activity ignores the tap.
          if (activity instanceof HallActivity) {
            ((HallActivity) activity).postResult(player);
            return;
          }
          if (activity instanceof GameActivity) {
            ((GameActivity) activity).showMessage(player);
            return;
          }
          return;
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
      }
    });
    // Selecting range 0 here sets the label and starts the first load.
    this.selectRange(0);
  }

  /**
   * Maps the range index to the min and max bounds sent with the request. 0 means 0–10000, 1 means
   * 1–10, 2 means 10–50 and 3 means 50–10000. Any other index falls back to the same bounds as 0.
   */
  private void loadPage(int pageno) {
    switch (this.selectedIndex) {
      case 0:
        TradeHandler.requestTradeList(this.owner.activity, 0, 10000, pageno, this);
        return;
      case 1:
        TradeHandler.requestTradeList(this.owner.activity, 1, 10, pageno, this);
        return;
      case 2:
        TradeHandler.requestTradeList(this.owner.activity, 10, 50, pageno, this);
        return;
      case 3:
        TradeHandler.requestTradeList(this.owner.activity, 50, 10000, pageno, this);
        return;
      default:
        TradeHandler.requestTradeList(this.owner.activity, 0, 10000, pageno, this);
        return;
    }
  }

  private void showRangeDialog() {
    if (this.sortDialog == null) {
      this.sortDialog = new ListDialog(this.owner.activity);
      this.sortDialog.setTitle("Select the search ingot interval");
      this.sortDialog.setItems(this.priceLabels, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          TradeDialog.this.selectRange(which);
        }
      });
    }
    this.sortDialog.show();
  }

  private void showSellDialog() {
    if (this.sellDialog == null) {
      this.sellDialog = new SellDialog(this.owner.activity, this);
    }
    this.sellDialog.show();
  }

  /**
   * Empties the adapter and resets the next page number to 0 before loadNextPage(), so the reload
   * starts from the first page with no stale rows shown.
   */
  public void refresh() {
    Logger.logError("market trade ", "refresh");
    this.adapter.getItems().clear();
    this.adapter.notifyDataSetChanged();
    this.list.setNextPageNo(0);
    this.list.loadNextPage();
  }

  public void selectRange(int i) {
    String text = this.priceLabels[i];
    int val = this.priceValues[i];
    this.selectTip.setText(text);
    // selectedIndex must be set before refresh(), so the reload already uses the new bounds.
    this.selectedIndex = val;
    refresh();
  }

  @Override
  public void onResult(JSONObject obj) {
    if (this.offers != null) {
      this.offers.clear();
    }
    obj.optInt("code");
    // Each entry in "list" becomes a TradeOffer. A missing or empty array hands an empty list to
    // the view.
    JSONArray items = obj.optJSONArray("list");
    if (items != null && items.length() > 0) {
      for (int i = 0; i < items.length(); i++) {
        JSONObject objItem = items.optJSONObject(i);
        TradeOffer item = new TradeOffer();
        item.mid = objItem.optString("mid");
        item.seller = objItem.optInt("pid");
        item.nick = objItem.optString("nick");
        item.coin = objItem.optLong("coin");
        item.diamond = objItem.optInt("diamond");
        this.offers.add(item);
      }
    }
    this.list.setDatas(this.offers);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dlg_market_item_trade;
  }

  @Override
  public void onSelected() {
    super.onSelected();
    refresh();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == this.refreshButton.getId()) {
      refresh();
    } else if (id == this.sellButton.getId()) {
      showSellDialog();
    } else if (id == this.selectBg.getId()) {
      showRangeDialog();
    }
  }

  /**
   * One sell offer as parsed in onResult(). The seller field holds the "pid" value, which the
   * item-click handler passes on as the player's user id.
   */
  public static class TradeOffer {
    public long coin;
    public int diamond;
    public String mid;
    public String nick;
    public int seller;
  }
}
