/*
 * Level-up reward page that shows the player's VIP badge, avatar, level and progress toward the
 * next level, plus a claim button. A reward counts as claimable while the rank level is above
 * spinCount. A claim sends a request, and its reply updates the profile and records the current
 * level in spinCount when code is 1. The reply also shows any returned message, then the button is
 * redrawn.
 */
package com.ixdator.poker.lami.reward;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.LevelConfig;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.StrokeTextView;

import org.json.JSONObject;

public class LevelRewardItem extends Page implements View.OnClickListener {
	private ListView listView;
	private LevelRewardAdapter adapter;
	private ImageView vipIcon;
	private ImageView iconView;
	private ProgressBar progressBar;
	private TextView levelExpText;
	private TextView levelText;
	private StrokeTextView claimButton;
	
	private View helpButton;
	
	public LevelRewardItem(BaseDialog owner, LayoutInflater li) {
		super(owner, li);
		listView = (ListView) view.findViewById(R.id.list);
		adapter = new LevelRewardAdapter();
		listView.setAdapter(adapter);
		
		vipIcon = (ImageView) view.findViewById(R.id.vip);
		iconView = (ImageView) view.findViewById(R.id.icon);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		levelExpText = (TextView) view.findViewById(R.id.level_exp);
		levelText = (TextView) view.findViewById(R.id.level);
		claimButton = (StrokeTextView)view.findViewById(R.id.reward);
		helpButton = view.findViewById(R.id.help);
		
		VipUtil.setOtherInfoVipIcon(vipIcon, UserProfile.getInstance().vlevel);
		IconLoader.loadIcon(iconView, UserProfile.getInstance().icon, UserProfile.getInstance().isMale());
		
		int level = UserProfile.getInstance().getRankLevel();
		levelText.setText(GameApp.getInstance().getString(R.string.dlg_info_level, level));
		// From level 60 the bar is simply full and the experience text is left unset.
		if (level >= 60) {
			progressBar.setProgress(100);
		} else {
			try {
				// Shows current experience over the requirement stored for level + 1; any
				// exception from this lookup is caught and printed, leaving the bar as it was.
				levelExpText.setText(UserProfile.getInstance().ecount + "/" + String.valueOf(LevelConfig.levelExp.get(level + 1)));
				float exp = UserProfile.getInstance().ecount;
				// exp is a float, so the division is not truncated: 250 out of 1000 gives 0.25,
				// times 100, so progress 25.
				progressBar.setProgress((int) (exp / LevelConfig.levelExp.get(level + 1).intValue() * 100.0F));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		GameApp.getInstance().bindClickWidget(claimButton, this);
		GameApp.getInstance().bindClickWidget(helpButton, this);
	}

	private void claimReward() {
		PushHandler.sendRequest(owner.activity, new JsonCallback() {
			@Override
			public void onResult(JSONObject json) {
				onClaimed(json);
			}
		});
	}

	private void onClaimed(JSONObject json) {
		

		// The profile is updated from the reply whatever its code.
		UserProfile.getInstance().applyProfile(json);
		if (json.optInt("code") == 1) {
			// Setting spinCount to the current level makes refreshClaimButton see level <=
			// spinCount and show the claimed state.
			UserProfile.getInstance().spinCount = UserProfile.getInstance().getRankLevel();
		}

		String msg = json.optString("msg");
		// optString gives an empty string when "msg" is absent, so no dialog appears then.
		if (msg.length() > 0) {
			new RewardDialog(owner.activity)
					.showReward(GameApp.getInstance().getString(R.string.dlg_reward_tip_comm_receive, msg));
		}

		refreshClaimButton();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_reward_item_shengji;
	}

	@Override
	public void onSelected() {
		super.onSelected();

		refreshClaimButton();
		adapter.notifyDataSetChanged();
	}

	private void refreshClaimButton() {
		// Claimed means the rank level is at or below spinCount; the upgrade red dot in the
		// dialog's showTab uses the opposite test.
		if (UserProfile.getInstance().getRankLevel() <= UserProfile.getInstance().spinCount) {
			claimButton.setEnabled(false);
			claimButton.clearStroke();
			claimButton.setTextColor(0xFFBDBDBD);
			claimButton.setBackgroundResource(R.drawable.bt_gray_big);
			claimButton.setText("Claimed");
		} else {
			claimButton.setEnabled(true);
			claimButton.setBackgroundResource(R.drawable.bt_yellow_big);
			claimButton.setStroke();
			claimButton.setText("Claime");
			claimButton.setTextColor(0xFFFAF9F6);
			// This second call replaces the colour set just above, so the text ends up white.
			claimButton.setTextColor(Color.WHITE);
		}
		adapter.notifyDataSetChanged();
	}

	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// Help opens a new LevelDescDialog on each click.
		if (id == claimButton.getId()) {
			claimReward();
		} else if (id == helpButton.getId()) {
			LevelDescDialog dlg = new LevelDescDialog(owner.activity);
			dlg.show();
		}
	}
}
