/*
 * Lists a JSONArray of reward entries, one row each with the item's icon and name plus its amount,
 * looked up by gid through ItemInfo. The array is kept by reference, so the count follows its
 * current length.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.ItemInfo;
import com.ixdator.poker.lami.util.ColoredText;
import com.ixdator.poker.lami.util.MoneyFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdapter extends BaseAdapter {

	private JSONArray rewards;
	
	public RewardAdapter(JSONArray rewards) {
		this.rewards = rewards;
	}
	
	public JSONObject getReward(int position){
		// optJSONObject returns null when the entry at that position is not an object.
		return rewards.optJSONObject(position);
	}
	
	class ViewHolder {
		ImageView icon;
		TextView desc;
	}

	@Override
	public int getCount() {
		return rewards.length();
	}

	@Override
	public Object getItem(int position) {
		return getReward(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
					R.layout.dlg_market_buy_tip_adapter, null);
			v = new ViewHolder();
			v.icon = (ImageView) convertView.findViewById(R.id.icon);
			v.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		JSONObject item = getReward(position);
		// Missing keys read as 0, so an entry without delta shows an amount of 0.
		int gid = item.optInt("gid");
		long count = item.optLong("delta");
		// The amount uses formatAmountLong because delta is read as a long.
		v.desc.setText(ColoredText.buildColoredText(ItemInfo.getItemName(gid),
				"  + " + MoneyFormatter.formatAmountLong(count), 0xfff03030));
		v.icon.setImageResource(ItemInfo.getItemIconRes(gid));
		return convertView;
	}

}
