/*
 * Draws each history entry, an integer card code, as a row of six icons, using CardUtils to get
 * the card's image, suit and value. A suit of 5 fills all six icons with the card image. Otherwise
 * the first two icons compare the value with 7, and the last four mark which of suits 4, 3, 2 and
 * 1 the code has.
 */
package com.ixdator.poker.lami.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.CardUtils;

public class HheiHistoryAdapter extends BaseAdapter {

	HheiHistoryDialog dialog;

	public HheiHistoryAdapter(HheiHistoryDialog d) {
		dialog = d;
	}

	/**
	 * getView unboxes this to int, so every entry must be non-null.
	 */
	public Integer getItemAt(int position) {
		return dialog.history.get(position);
	}

	@Override
	public int getCount() {
		return dialog.history.size();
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
		ViewHolder holder;
		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
					R.layout.dlg_hhei_history_adapter, null);
			// The holder stores the six icon lookups, so a reused row skips findViewById.
			holder = new ViewHolder();
			holder.firstIcon = (ImageView) convertView
					.findViewById(R.id.icon1);
			holder.secondIcon = (ImageView) convertView
					.findViewById(R.id.icon2);
			holder.thirdIcon = (ImageView) convertView
					.findViewById(R.id.icon3);
			holder.fourthIcon = (ImageView) convertView
					.findViewById(R.id.icon4);
			holder.fifthIcon = (ImageView) convertView
					.findViewById(R.id.icon5);
			holder.sixthIcon = (ImageView) convertView
					.findViewById(R.id.icon6);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int result = getItemAt(position);
		int res = CardUtils.getPokerImage(result);

		// suit 5 shows the card image on every icon
		if (CardUtils.getSuit(result) == 5) {
			holder.firstIcon.setImageResource(res);
			holder.secondIcon.setImageResource(res);
			holder.thirdIcon.setImageResource(res);
			holder.fourthIcon.setImageResource(res);
			holder.fifthIcon.setImageResource(res);
			holder.sixthIcon.setImageResource(res);
		} else {
			// Value 7 shows the card image on both icons; below 7 gives lose then win; above 7
			// gives win then lose.
			int value = CardUtils.getValue(result);
			if (value == 7) {
				holder.firstIcon.setImageResource(res);
				holder.secondIcon.setImageResource(res);
			} else if (value < 7) {
				holder.firstIcon.setImageResource(R.drawable.dlg_bren_ico_lose);
				holder.secondIcon.setImageResource(R.drawable.dlg_bren_ico_win);
			} else if (value > 7) {
				holder.firstIcon.setImageResource(R.drawable.dlg_bren_ico_win);
				holder.secondIcon.setImageResource(R.drawable.dlg_bren_ico_lose);
			}

			int suit = CardUtils.getSuit(result);
			// At most one of these four is a win, and exactly one when the suit is 1 to 4. For
			// example, value 9 with suit 2 gives win, lose, lose, lose, win, lose across the row.
			holder.thirdIcon.setImageResource(suit == 4 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
			holder.fourthIcon.setImageResource(suit == 3 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
			holder.fifthIcon.setImageResource(suit == 2 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
			holder.sixthIcon.setImageResource(suit == 1 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView firstIcon;
		ImageView secondIcon;
		ImageView thirdIcon;
		ImageView fourthIcon;
		ImageView fifthIcon;
		ImageView sixthIcon;
	}
}
