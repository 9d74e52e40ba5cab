/*
 * Binds a RankPage's entries to the rows of its ListView, one row per entry. The constructor keeps
 * a reference to the page's own list, so when RankPage.fillList clears and refills it and calls
 * notifyDataSetChanged, the rows show the new contents. Rows are recycled through a ViewHolder
 * stored in the view's tag, so getView must overwrite or reset every field it sets.
 */
package com.ixdator.poker.lami.rank;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.TextViewPlus;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
	private ArrayList<RankEntry> entries;
	RankPage page;
	private int rankType;

	public RankListAdapter(RankPage p, int t) {
		page = p;
		this.entries = p.entries;
		rankType = t;
	}

	public RankEntry getEntry(int i) {
		return entries.get(i);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflate the row and look up its children only for a new row; a recycled row brings its
		// holder in the tag.
		if (null == convertView) {
			LayoutInflater lif = LayoutInflater.from(GameApp.getInstance());
			convertView = lif.inflate(R.layout.dlg_rank_list_adapter, null);
			vh = new ViewHolder();
			vh.root = convertView.findViewById(R.id.root);
			vh.rank = (TextView) convertView.findViewById(R.id.rank);
			vh.sex = (ImageView) convertView.findViewById(R.id.sex);
			vh.nick = (TextView) convertView.findViewById(R.id.nick);
			vh.coin = (TextViewPlus) convertView.findViewById(R.id.coin);
			vh.icon = (ImageView) convertView.findViewById(R.id.icon);
			vh.vip = (ImageView) convertView.findViewById(R.id.vip);
			vh.level = (TextView) convertView.findViewById(R.id.level);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		RankEntry re = getEntry(position);
		vh.icon.setTag(re.icon);
		vh.nick.setText(re.nick);
		vh.level.setText(GameApp.getInstance().getString(R.string.dlg_info_level, re.getDisplayLevel()));
		VipUtil.setVipIconWithRank(vh.vip, vh.nick, re.vlevel);
		IconLoader.loadIcon(vh.icon, re.icon, re.sex == 1);
		vh.sex.setBackgroundResource(re.isMale() ? R.drawable.icon_sex_m : R.drawable.icon_sex_w);
		Resources res = GameApp.getInstance().getResources();
		int x = (int) res.getDimension(R.dimen.tlay_22_dp);
		int y = (int) res.getDimension(R.dimen.tlay_22_dp);
		// The icon depends only on the page's rank type. A type outside the three cases leaves
		// whatever icon a recycled row last had.
		switch (rankType) {
		case RankPage.RANK_TYPE_COIN:
			Drawable d = res.getDrawable(R.drawable.info_icon_coin);
			d.setBounds(0, 0, x, y);
			vh.coin.setCompoundDrawables(d, null, null, null);
			break;
		case RankPage.RANK_TYPE_CHARM:
			Drawable d1 = GameApp.getInstance().getResources().getDrawable(R.drawable.info_icon_charm);
			d1.setBounds(0, 0, x, y);
			vh.coin.setCompoundDrawables(d1, null, null, null);
			break;
		case RankPage.RANK_TYPE_DIAMOND:
			Drawable d2 = GameApp.getInstance().getResources().getDrawable(R.drawable.info_icon_gem);
			d2.setBounds(0, 0, x, y);
			vh.coin.setCompoundDrawables(d2, null, null, null);
			break;
		}
		vh.coin.setText(MoneyFormatter.formatAmount(re.count, true));
		// Clear the rank badge first, because a recycled row may still show an earlier number and
		// only the default case writes text again.
		vh.rank.setBackground(null);
		vh.rank.setText("");
		// Ranks 1 to 3 get their own row and badge art with no digits. Any other index, such as 7,
		// gets the plain row background, the generic badge and the text "7".
		switch (re.index) {
		case 1:
			vh.root.setBackgroundResource(R.drawable.rank_item_bg_1);
			vh.rank.setBackgroundResource(R.drawable.rank_num_1);
			break;
		case 2:
			vh.root.setBackgroundResource(R.drawable.rank_item_bg_2);
			vh.rank.setBackgroundResource(R.drawable.rank_num_2);
			break;
		case 3:
			vh.root.setBackgroundResource(R.drawable.rank_item_bg_3);
			vh.rank.setBackgroundResource(R.drawable.rank_num_3);
			break;
		default:
			vh.root.setBackgroundResource(R.drawable.list_item_bg);
			vh.rank.setBackgroundResource(R.drawable.rank_num_other);
			vh.rank.setText(re.index + "");
			break;
		}
		// highlight the current player's own row
		if (re.userId == UserProfile.getInstance().getPid()) {
			// This runs after the index switch so it overrides the medal background. A player
			// ranked 2 keeps the rank_num_2 badge but gets the self row background.
			vh.root.setBackgroundResource(R.drawable.rank_item_bg_self);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	class ViewHolder {
		View root;
		TextView rank;
		ImageView sex;
		TextView nick;
		TextViewPlus coin;
		ImageView icon;
		ImageView vip;
		TextView level;
	}
}
