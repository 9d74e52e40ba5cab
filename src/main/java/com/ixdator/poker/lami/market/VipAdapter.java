/*
 * Adapter for the VIP tab that reads its rows straight from the host MarketDialog's vipItems, so
 * it keeps no copy of its own and shows parseItems updates once notified. A row's button sends a
 * purchase of one unit keyed by the item's type, then applies the returned profile and refreshes
 * the header balances.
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
import com.ixdator.poker.lami.net.handler.MarketHandler;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.ColoredText;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.player.UserProfile;

import org.json.JSONObject;

public class VipAdapter extends BaseAdapter {
	VipItemDialog owner;
	public VipAdapter(VipItemDialog owner) {
		this.owner = owner;
	}
	
	/**
	 * Reaches the activity through the page's owner; the callback applies the whole response to
	 * the profile and then calls the host's onSetup.
	 */
	private void purchase(int id, int count) {
		MarketHandler.requestPurchase(owner.owner.activity, id, count, new JsonCallback() {
			
			@Override
			public void onResult(JSONObject response) {
				UserProfile.getInstance().applyProfile(response);
				owner.host.onSetup();
			}
		});
	}

	public MarketCoinItem getItemAt(int position) {
		return owner.host.vipItems.get(position);
	}

	@Override
	public int getCount() {
		return owner.host.vipItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VipViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.market_item_vip_adapter, null);
			holder = new VipViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.buy = (Button) convertView.findViewById(R.id.buy);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.point = (TextView) convertView.findViewById(R.id.point);
			convertView.setTag(holder);
		} else {
			holder = (VipViewHolder) convertView.getTag();
		}
		final MarketCoinItem item = getItemAt(position);
		// a title like "name(extra)" shows the bracketed part in another colour
		String[] ts = item.title.split("\\(");
		// Splits only when there is exactly one "(": "Gold(x2)" shows "Gold" plus a coloured
		// "(x2)", while a title with no bracket or with two shows unchanged.
		if (ts.length == 2) {
			holder.name.setText(ColoredText.buildColoredText(ts[0], "("+ts[1], 0xff0d9e4a));
		} else {
			holder.name.setText(item.title);
		}
		holder.desc.setText(item.subtitle);
		// The button shows the item's bonus amount, not its price.
		holder.buy.setText(MoneyFormatter.formatWithSeparator(item.bonus));
		holder.icon.setImageResource(item.getCoinIcon());
		// Bound again on every call, so a recycled row buys the item it now shows.
		GameApp.getInstance().bindClickWidget(holder.buy, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				purchase(item.type, 1);
			}
		});
		return convertView;
	}
	
	class VipViewHolder {
		ImageView icon;
		Button buy;
		TextView name, point, desc;
	}
	
}
