/*
 * Lists the coin goods in page.host.coinItems for a CoinItemDialog, one row per item with icon,
 * title, subtitle and a buy button labelled with the item's bonus. Pressing buy sends a purchase
 * request for that item's type through MarketHandler, using the page owner's activity. The adapter
 * holds no copy of the goods, so its count and rows follow host.coinItems directly.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.MarketHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;

import org.json.JSONObject;

public class CoinMarketAdapter extends BaseAdapter 
{
	/**
	 * Supplies both the activity used for requests (owner) and the goods list and refresh hook
	 * (host).
	 */
	CoinItemDialog page;
	
	class ViewHolder {
		ImageView icon;
		Button buyButton;
		TextView nameView;
		TextView descView;
	}

	public CoinMarketAdapter(CoinItemDialog page) {
		this.page = page;
	}
	
	/**
	 * Every purchase asks for a count of 1. On a result, the profile is updated and
	 * host.onSetup runs.
	 */
	private void purchaseItem(int type, int count) {
		MarketHandler.requestPurchase(page.owner.activity, type, count, new JsonCallback() {
			@Override
			public void onResult(JSONObject data) {
				UserProfile.getInstance().applyProfile(data);
				page.host.onSetup();
			}
		});
	}
	
	public MarketCoinItem getGoods(int position) {
		return page.host.coinItems.get(position);
	}

	@Override
	public int getCount() {
		return page.host.coinItems.size();
	}

	@Override
	public Object getItem(int item) {
		return getGoods(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup)
	{
		ViewHolder v;
		// Row views are inflated once, and their children are cached in a ViewHolder tag for
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.market_item_coin_adapter, null);
            v = new ViewHolder();
            v.icon = (ImageView) convertView.findViewById(R.id.icon);
            v.buyButton = (Button) convertView.findViewById(R.id.buy);
            v.nameView = (TextView) convertView.findViewById(R.id.name);
            v.descView = (TextView) convertView.findViewById(R.id.desc);
            convertView.setTag(v);
		}
		else {
			v = (ViewHolder) convertView.getTag();
		}

		final MarketCoinItem item = getGoods(position);
		v.nameView.setText(item.title);
		v.descView.setText(item.subtitle);
		v.buyButton.setText(MoneyFormatter.formatWithSeparator(item.bonus));
		v.icon.setImageResource(item.getCoinIcon());
		
		// Rebound on every getView because recycled rows change position. The new listener
		// captures this row's item, so a reused button buys what it currently shows.
		GameApp.getInstance().bindClickWidget(v.buyButton, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//buy
				purchaseItem(item.type, 1);
			}
		});

		return convertView;
	}

}
