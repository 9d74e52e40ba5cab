/*
 * Lists the feedback conversation held in FriendDataManager's shared noticeList, showing each
 * entry as a row with a sender label, a date and a message. The adapter keeps no copy of the data:
 * its count and rows are read live from that list. Whoever adds to the list must then call
 * notifyDataSetChanged, which also scrolls the owning FeedbackDialog's list to the last row.
 * FeedbackItem keeps its public fields and a JSONObject form in step, whether it is built from
 * values or from parsed JSON.
 */
package com.ixdator.poker.lami.feedback;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendDataManager;

import org.json.JSONObject;

public class FeedbackAdapter extends BaseAdapter {
	/**
	 * Owning dialog. Its listView must already be assigned before notifyDataSetChanged runs on a
	 * non-empty list, because that method scrolls it.
	 */
	private FeedbackDialog dialog;

	public FeedbackAdapter(FeedbackDialog feedbackDialog) {
		this.dialog = feedbackDialog;
	}

	public FeedbackItem getFeedback(int position) {
		return FriendDataManager.getInstance().noticeList.get(position);
	}

	@Override
	public int getCount() {
		return FriendDataManager.getInstance().noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return getFeedback(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView dateView;
		TextView typeView;
		TextView questionView;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its three TextViews are looked up and cached in a holder
		// stored as the view's tag. Recycled rows reuse that holder, so the inflate and lookups
		// happen once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
					R.layout.dlg_fankui_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.type);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
			viewHolder.questionView = (TextView) convertView.findViewById(R.id.question);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FeedbackItem feedbackItem = getFeedback(position);
		// Type 1 marks a system reply. Any other value, including the 2 that FeedbackDialog uses
		// for the player's own messages, is shown as the player's. Both branches set the label,
		// the background and the colour, so a recycled row never keeps the other style.
		if (feedbackItem.type == 1) {
			viewHolder.typeView.setText("System");
			viewHolder.typeView.setBackgroundResource(R.drawable.fankui_system_bg);
			viewHolder.questionView.setTextColor(Color.parseColor("#4D74A8"));
		} else {
			viewHolder.typeView.setText("Me");
			viewHolder.typeView.setBackgroundResource(R.drawable.fankui_player_bg);
			viewHolder.questionView.setTextColor(Color.parseColor("#AA6A32"));
		}
		viewHolder.dateView.setText(feedbackItem.date);
		viewHolder.questionView.setText(feedbackItem.msg);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Jumps to the newest entry after the refresh. This is skipped on an empty list, where
		// getCount() - 1 would be -1.
		if (getCount() > 0) {
			this.dialog.listView.setSelection(getCount() - 1);
		}
	}

	public static class FeedbackItem {
		public String date;
		public String msg;
		public int type;
		/**
		 * Starts as an empty object and is replaced when the item is built from JSON, so toJson
		 * then returns the very object that was passed in.
		 */
		private JSONObject json = new JSONObject();

		public JSONObject toJson() {
			return json;
		}

		public FeedbackItem(int type, String msg, String date) {
			this.type = type;
			this.msg = msg;
			this.date = date;
			// A failed put is printed and swallowed. The public fields are already set, so only
			// the JSON form could lack a key.
			try {
				json.put("type", type);
				json.put("msg", msg);
				json.put("date", date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public FeedbackItem(JSONObject json) {
			this.json = json;
			fromJson(this.json);
		}

		private void fromJson(JSONObject json) {
			// Missing keys fall back to the opt defaults. For type that is 0, which renders as the
			// player's entry.
			this.type = json.optInt("type");
			this.date = json.optString("date");
			this.msg = json.optString("msg");
		}
	}
}
