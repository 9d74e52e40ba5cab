/*
 * Adapter for the friend-picker grid. FriendSelectDialog fills friends directly, and each cell
 * shows the ID, nickname, avatar, sex icon and VIP badge. Tapping a cell's select view calls the
 * dialog's select, which passes the friend on and closes the dialog.
 */
package com.ixdator.poker.lami.bank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendInfo;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.VipUtil;

import java.util.ArrayList;

public class FriendSelectAdapter extends BaseAdapter{
	/**
	 * Public and changed directly by FriendSelectDialog, which must call notifyDataSetChanged
	 * after changing it.
	 */
	public final ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>(); 
	private FriendSelectDialog owner;

	public FriendSelectAdapter(FriendSelectDialog owner){
		this.owner = owner;
	}

	public FriendInfo getFriend(int position) {
		return friends.get(position);
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is rebuilt.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New cells are inflated and their child views cached in a holder; recycled cells reuse
		// the holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_bank_select_item, null);
			FriendHolder holder = new FriendHolder();
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.sex = (ImageView) convertView.findViewById(R.id.sex);
			holder.select = convertView.findViewById(R.id.select);
			holder.site = (TextView) convertView.findViewById(R.id.site);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.vip = (ImageView) convertView.findViewById(R.id.vip);
			convertView.setTag(holder);
		}
		final FriendHolder holder = (FriendHolder) convertView.getTag();
		final FriendInfo friend = getFriend(position);
		// site is reset on every bind because a recycled cell may carry earlier state, and here it
		// serves as a disabled label.
		holder.site.setBackground(null);
		holder.site.setEnabled(false);
		holder.site.setText("ID: " + friend.userId);
		holder.nick.setText(friend.nick);
		// A sex of 1 picks the male default avatar and the male icon; any other value is shown
		// with the female icon.
		IconLoader.loadIcon(holder.icon, friend.icon, (friend.sex == 1));
		holder.sex.setBackgroundResource(friend.sex == 1 ? R.drawable.icon_sex_m : R.drawable.icon_sex_w);
		VipUtil.setVipIconWithRank(holder.vip, holder.nick, friend.vlevel);
		
		// Binding a listener on each call replaces the one a recycled cell held, so the tap
		// selects the friend at the current position.
		GameApp.getInstance().bindClickWidget(holder.select, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.select(friend);
			}
		});
		return convertView;
	}
	
	
	class FriendHolder{
		TextView nick,site;
		ImageView icon, sex, vip;
		View select;
	}
}
