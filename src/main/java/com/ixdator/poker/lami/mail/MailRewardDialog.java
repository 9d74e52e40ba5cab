/*
 * Shows one MailItem with its reward list and a claim button. show fills the text views and calls
 * refreshRewards. Pressing the claim button sends a request carrying the mail's rid. The result
 * sets the mail's state to 2, applies the returned data to UserProfile, shows a tip when it has a
 * msg, and refreshes again so the button greys out. The MailItem is the one MailDialog took from
 * the shared list, so the state change shows in that list and is saved when MailDialog closes.
 */
package com.ixdator.poker.lami.mail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.b.ItemInfo;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

import org.json.JSONObject;

public class MailRewardDialog extends BaseDialog implements View.OnClickListener
{

	private View closeButton;
	private TextView titleView;
	private TextView contentView;
	private TextView fromView;
	private ImageView giftIcon;
	private TextView rewardContentView;
	public StrokeTextView rewardButton;
	private MailItem mail;
	
	public MailRewardDialog(Activity activity, MailItem mail) {
		super(activity);
		
		this.mail = mail;
	}
	
	private void onRewardReceived(JSONObject data) {
		// This must be set before refreshRewards below, which checks for 2 to disable the button.
		mail.state = 2;
		UserProfile.getInstance().applyProfile(data);
		
		String msg = data.optString("msg");
		if (msg.length() > 0) {
			new RewardDialog(activity)
        	.showReward(GameApp.getInstance().getString(R.string.dlg_reward_tip_comm_receive, msg));
		}
		
		refreshRewards();
	}
	
	private void refreshRewards() {
		rewardContentView.setText("");
		
		String msg = "";
		if (mail.rewards != null && mail.rewards.length() > 0) {
			// Each entry becomes a line "name +count". Entries whose gid or count is missing, 0 or
			// less are skipped; for example, gid 5 with count 0 adds nothing.
			for (int i = 0; i < mail.rewards.length(); i++) {
				JSONObject reward = mail.rewards.optJSONObject(i);
				int gid = reward.optInt("gid", 0);
				int delta = reward.optInt("count", 0);
				
				if (gid > 0 && delta > 0) {
					String itemName = ItemInfo.getItemName(gid);
					msg += itemName + " +" + delta + "\n";
				}
			}
		}
		rewardContentView.setText(msg);
		// Only state 2 disables the button; otherwise it keeps whatever state its layout gave it.
		if (mail.state == 2) {
			rewardButton.setEnabled(false);
			rewardButton.clearStroke();
			rewardButton.setBackgroundResource(R.drawable.bt_gray_big);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_mail_reward;
	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		titleView = (TextView) findViewById(R.id.title);
		contentView = (TextView) findViewById(R.id.content);
		fromView = (TextView) findViewById(R.id.from);
		giftIcon = (ImageView) findViewById(R.id.gift);
		rewardContentView = (TextView) findViewById(R.id.reward_content);
		rewardButton = (StrokeTextView) findViewById(R.id.reward);
		
		GameApp.getInstance().bindClickWidget(rewardButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == closeButton.getId()) {
			dismiss();
		}
		else if (id == rewardButton.getId()) {
			// The callback runs onRewardReceived, which relies on rewardContentView and
			// rewardButton already set by initViews.
			PushHandler.sendRequestWithIntArg(activity, mail.rid, new JsonCallback() {
				@Override
				public void onResult(JSONObject data) {
					onRewardReceived(data);
				}
			});
		}
	}
	
	@Override
	public void show() {
		super.show();
		titleView.setText(mail.title);
		contentView.setText(mail.content);
		fromView.setText("From: "+mail.from);
		refreshRewards();
	}
}
