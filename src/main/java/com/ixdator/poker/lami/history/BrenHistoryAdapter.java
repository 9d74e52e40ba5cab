/*
 * Turns the dialog's history list into rows of four win or lose icons. It reads dialog.history on
 * every call, so it always reflects whichever list the dialog currently holds.
 */
package com.ixdator.poker.lami.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;

public class BrenHistoryAdapter extends BaseAdapter {

	BrenHistoryDialog dialog;

	public BrenHistoryAdapter(BrenHistoryDialog d) {
		dialog = d;
	}

	public int[] getResultAt(int position) {
		return dialog.history.get(position);
	}

	@Override
	public int getCount() {
		return dialog.history.size();
	}

	@Override
	public Object getItem(int position) {
		return getResultAt(position);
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
					R.layout.dlg_bren_history_adapter, null);
			// The holder caches the four icon lookups on the inflated row, so reused rows skip
			// findViewById.
			holder = new ViewHolder();
			holder.firstIcon = (ImageView) convertView
					.findViewById(R.id.icon1);
			holder.secondIcon = (ImageView) convertView
					.findViewById(R.id.icon2);
			holder.thirdIcon = (ImageView) convertView
					.findViewById(R.id.icon3);
			holder.fourthIcon = (ImageView) convertView
					.findViewById(R.id.icon4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int[] result = getResultAt(position);
		// Only four-entry results are drawn. Any other length leaves the icons as the row already
		// had them, which for a reused row means the previous result.
		if (result.length==4) {
			// An entry above zero shows the win icon, and zero or below shows the lose icon, so
			// {3, 0, -1, 1} gives win, lose, lose, win.
			holder.firstIcon.setImageResource(result[0] > 0 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
			holder.secondIcon.setImageResource(result[1] > 0 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
			holder.thirdIcon.setImageResource(result[2] > 0 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
			holder.fourthIcon.setImageResource(result[3] > 0 ? R.drawable.dlg_bren_ico_win : R.drawable.dlg_bren_ico_lose);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView firstIcon;
		ImageView secondIcon;
		ImageView thirdIcon;
		ImageView fourthIcon;
	}
}
