/*
 * Renders JackDialog's records as rows with a nickname, avatar, sex icon, VIP badge and a
 * plus-prefixed amount. It reads the dialog's list on each call, so it follows whichever list
 * showData last assigned. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.ixdator.poker.lami.dialog.jack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.RoundResult.RoundEntry;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.VipUtil;

public class JackListAdapter extends BaseAdapter {

	JackDialog dialog;
	public JackListAdapter(JackDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Positions come from the list view and are bounded by getCount, which reads the same list.
	 */
	public RoundEntry getRecord(int position){
		
		return dialog.records.get(position);
	}
	
	@Override
	public int getCount() {
		return dialog.records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getRecord(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView==null){
			
			holder = new ViewHolder();
			
			// Inflated with the application context and no parent, so the row layout's own root is
			// used as is.
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_jack_list_adapter, null);
			holder.nickText = (TextView) convertView.findViewById(R.id.nick);
			holder.sexView = (ImageView) convertView.findViewById(R.id.sex);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.vipView = (ImageView) convertView.findViewById(R.id.vip);
			holder.coinText = (TextView)convertView.findViewById(R.id.coin);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		RoundEntry item = getRecord(position);
		holder.nickText.setText(item.nick);
			
		// sex 1 passes true to IconLoader and picks icon_sex_m; every other value passes false and
		// picks icon_sex_w.
		IconLoader.loadIcon(holder.iconView,item.icon,item.sex==1);
		holder.sexView.setBackgroundResource(item.sex==1?R.drawable.icon_sex_m:R.drawable.icon_sex_w);
		
		VipUtil.setHallVipIcon(holder.vipView,item.vlevel);
		// The plus sign is added here, before the formatted amount.
		holder.coinText.setText("+"+MoneyFormatter.formatWithSeparator(item.amount));
		return convertView;
	}
	
	class ViewHolder{
		
		public TextView nickText;
		public ImageView sexView;
		public TextView coinText;
		public ImageView iconView;
		public ImageView vipView;
	}

}
