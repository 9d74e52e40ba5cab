/*
 * Shows the feedback conversation and lets the player send a new question. On send, the message is
 * appended at once to the shared noticeList as a player entry and posted to the server through
 * RankHandler together with a question category. The reply callback clears the input and refreshes
 * again. refreshList scrolls to the newest entry, notifies the adapter and hides the hall's
 * feedback red dot. Showing the dialog stores it in the static instance field and refreshes, so
 * the list includes anything added while it was closed.
 */
package com.ixdator.poker.lami.feedback;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.feedback.FeedbackAdapter.FeedbackItem;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.RankHandler;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

import org.json.JSONObject;

/**
 * 反馈对话框
 * 
 */
public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
	/**
	 * Set on every show and never cleared here, so it refers to the last dialog shown, even after
	 * that dialog is dismissed.
	 */
	public static FeedbackDialog instance;
	View closeButton;
	// 反馈列表
	public ListView listView;

	private EditText editText;
	// 发送按钮
	private StrokeTextView sendButton;

	private RadioButton question1Radio;// 反馈问题
	private RadioButton question2Radio;
	private RadioButton question3Radio;
	private RadioButton question4Radio;
	private RadioButton question5Radio;

	/**
	 * refreshList dereferences this, so initViews must have run before refreshList or show.
	 */
	public FeedbackAdapter adapter;

	public FeedbackDialog(Activity act) {
		super(act);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_fankui;
	}

	@Override
	public void initViews() {
		closeButton = (View) findViewById(R.id.close);
		question1Radio = (RadioButton) findViewById(R.id.question1);
		question2Radio = (RadioButton) findViewById(R.id.question2);
		question3Radio = (RadioButton) findViewById(R.id.question3);
		question4Radio = (RadioButton) findViewById(R.id.question4);
		question5Radio = (RadioButton) findViewById(R.id.question5);
		editText = (EditText) findViewById(R.id.edit);
		listView = (ListView) findViewById(R.id.list);
		sendButton = (StrokeTextView) findViewById(R.id.send);
		// The adapter takes this dialog because its notifyDataSetChanged scrolls listView, which
		// is assigned just above.
		adapter = new FeedbackAdapter(this);
		listView.setAdapter(adapter);

		GameApp.getInstance().bindClickWidget(closeButton, this);
		sendButton.setStroke();
		GameApp.getInstance().bindClickWidget(sendButton, this);
	}

	// 发送数据
	private void sendFeedback() {
		// Defaults to category 5, the same value the fifth radio gives, so a group with nothing
		// checked still sends a category. The checks run in order and the first checked radio
		// wins.
		int questionType = 5;
		String msg = editText.getText().toString();

		if (question1Radio.isChecked()) {
			questionType = 1;
		} else if (question2Radio.isChecked()) {
			questionType = 2;
		} else if (question3Radio.isChecked()) {
			questionType = 3;
		} else if (question4Radio.isChecked()) {
			questionType = 4;
		} else if (question5Radio.isChecked()) {
			questionType = 5;
		}

		// Empty text is rejected with a tip. Whitespace-only text passes, since only the length is
		// checked.
		if (0 < msg.length()) {
			// Type 2 is the player's own entry. It is added before the request goes out, so it
			// stays in the list even if no reply arrives.
			FeedbackItem item = new FeedbackItem(2, msg,
					DateTimeUtil.formatNowDateTime());
			FriendDataManager.getInstance().noticeList.add(item);
			RankHandler.requestFeedback(activity, questionType, msg,
					new JsonCallback() {
						@Override
						public void onResult(JSONObject result) {
							onSent(result);
						}

					});
			// Runs right after the request is issued, ahead of the callback, so the new entry
			// appears immediately. onSent refreshes a second time.
			refreshList();
		} else {
			TipDialogs.showTipDialog(activity, "Please enter your question");
		}
	}

	public void onSent(JSONObject result) {
		// The reply's content is not read. The input is cleared only once the callback fires.
		editText.setText("");
		refreshList();
	}

	public void refreshList() {
		// Scrolls before notifying. The adapter's notifyDataSetChanged override then scrolls to
		// the last row again, after the data change.
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
		adapter.notifyDataSetChanged();
		// A failure while hiding the hall's red dot is printed and ignored, so the list refresh
		// above still stands.
		try {
			HallActivity.getInstance().feedbackRedDot.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();
		} else if (id == sendButton.getId()) {
			sendFeedback();
		}
	}

	@Override
	public void show() {
		super.show();
		instance = this;
		refreshList();
	}

}
