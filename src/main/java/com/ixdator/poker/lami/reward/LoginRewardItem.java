/*
 * Daily login reward page with seven day slots. Each slot is made of a coin label, a background, a
 * day label and a claimed mark, held in four parallel lists indexed by day minus one. The day
 * config is requested on selection until a reply has arrived, and stored by day number.
 * refreshView paints the slots from the profile's conday and naward. Claiming sends the tid of the
 * config entry for conday; the reply's profile update and a zeroed naward then switch the page to
 * the claimed state.
 */
package com.ixdator.poker.lami.reward;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.ConfigProtocol;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRewardItem extends Page implements View.OnClickListener {
	private ArrayList<TextView> dayCoinViews = new ArrayList<TextView>();
	private ArrayList<View> dayClaimedViews = new ArrayList<View>();
	
	private ArrayList<View> dayBackgroundViews = new ArrayList<View>();
	private ArrayList<TextView> dayLabelViews = new ArrayList<TextView>();
	
	private StrokeTextView claimButton;
	
	/**
	 * Set when the day config reply arrives, after which loadRewards sends no more requests.
	 */
	private boolean loaded4 = false;

	public LoginRewardItem(BaseDialog owner, LayoutInflater li) {
		super(owner, li);
		
		dayCoinViews.clear();
		dayClaimedViews.clear();
		// The add order here and below must run day1 to day7, since every lookup uses index day -
		// 1.
		dayCoinViews.add((TextView) view.findViewById(R.id.day1_coin));
		dayCoinViews.add((TextView) view.findViewById(R.id.day2_coin));
		dayCoinViews.add((TextView) view.findViewById(R.id.day3_coin));
		dayCoinViews.add((TextView) view.findViewById(R.id.day4_coin));
		dayCoinViews.add((TextView) view.findViewById(R.id.day5_coin));
		dayCoinViews.add((TextView) view.findViewById(R.id.day6_coin));
		dayCoinViews.add((TextView) view.findViewById(R.id.day7_coin));
		
		dayBackgroundViews.add(view.findViewById(R.id.day1));
		dayBackgroundViews.add(view.findViewById(R.id.day2));
		dayBackgroundViews.add(view.findViewById(R.id.day3));
		dayBackgroundViews.add(view.findViewById(R.id.day4));
		dayBackgroundViews.add(view.findViewById(R.id.day5));
		dayBackgroundViews.add(view.findViewById(R.id.day6));
		dayBackgroundViews.add(view.findViewById(R.id.day7));
		
		dayLabelViews.add((TextView) view.findViewById(R.id.day1_day));
		dayLabelViews.add((TextView) view.findViewById(R.id.day2_day));
		dayLabelViews.add((TextView) view.findViewById(R.id.day3_day));
		dayLabelViews.add((TextView) view.findViewById(R.id.day4_day));
		dayLabelViews.add((TextView) view.findViewById(R.id.day5_day));
		dayLabelViews.add((TextView) view.findViewById(R.id.day6_day));
		dayLabelViews.add((TextView) view.findViewById(R.id.day7_day));
		
		dayClaimedViews.add(view.findViewById(R.id.day1_ed));
		dayClaimedViews.add(view.findViewById(R.id.day2_ed));
		dayClaimedViews.add(view.findViewById(R.id.day3_ed));
		dayClaimedViews.add(view.findViewById(R.id.day4_ed));
		dayClaimedViews.add(view.findViewById(R.id.day5_ed));
		dayClaimedViews.add(view.findViewById(R.id.day6_ed));
		dayClaimedViews.add(view.findViewById(R.id.day7_ed));
		
		claimButton = (StrokeTextView)view.findViewById(R.id.reward);
		GameApp.getInstance().bindClickWidget(claimButton, this);
	}

	private void claimReward(int tid) {
		PushHandler.sendRequestWithIntArg(owner.activity, tid, new JsonCallback() {
			@Override
			public void onResult(JSONObject json) {
				onClaimed(json);
			}
		});
	}

	private void onClaimed(JSONObject json) {
		UserProfile.getInstance().jsonCache.remove(Integer.valueOf(1));
		UserProfile.getInstance().applyProfile(json);
		// naward at zero is what refreshView reads as already claimed, so the button greys out
		// below.
		UserProfile.getInstance().naward = 0;

		String msg = json.optString("msg");
		if (msg.length() > 0) {
			new com.ixdator.poker.lami.dialog.tip.RewardDialog(owner.activity)
					.showReward(GameApp.getInstance().getString(R.string.dlg_reward_tip_comm_receive, msg));
		}

		refreshView();
	}

	

	/**
	 * Maps day number to config entry; entries are replaced per day and never removed, and onClick
	 * reads this map by conday.
	 */
	HashMap<Integer, JSONObject> rewards = new HashMap<Integer, JSONObject>();
	public void loadRewards() {
		if (!loaded4) {
			ConfigProtocol.requestDayConfig(owner.activity, new JsonCallback() {
				@Override
				public void onResult(JSONObject json) {
					onRewardsLoaded(json);
				}
			});
		}
	}
	
	private void onRewardsLoaded(JSONObject json) {
		// refreshView runs before the list is parsed because it draws only from the profile; the
		// coin labels are filled by the loop below.
		refreshView();
		loaded4 = true;

		JSONArray list = json.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject day = list.optJSONObject(i);
				rewards.put(day.optInt("day"), day);
			}
		}

		// Days missing from the config keep whatever text their coin label already had.
		for (int i = 1; i < 8; i++) {
			JSONObject day = rewards.get(i);
			if (day != null) {
				// The coin amount is the count paired with reward type 2 in the rpid/rcount
				// arrays.
				int coin = RewardDialog.getAmountOfType2(day.optJSONArray("rpid"), day.optJSONArray("rcount"));
				dayCoinViews.get(i-1).setText(MoneyFormatter.formatWithSeparator(coin));
			}
		}
	}

	private void refreshView() {
		// naward is reset to 0 once today's reward has been taken
		boolean claimed = (UserProfile.getInstance().naward <= 0);
		try {
			// conday is clamped to 1..7 and written back to the profile, which keeps the get(i-1)
			// calls and onClick's lookup within the seven slots.
			if (UserProfile.getInstance().conday < 1) {
				UserProfile.getInstance().conday = 1;
			}
			if (UserProfile.getInstance().conday > 7) {
				UserProfile.getInstance().conday = 7;
			}
			
			// For conday 3 with the reward not yet taken, days 1 and 2 show the claimed mark, day
			// 3 gets the today background with its mark hidden, and days 4 to 7 have no mark.
			for (int i = 1; i < 8; i++) {
				if (i < UserProfile.getInstance().conday){
					dayLabelViews.get(i-1).setTextColor(Color.WHITE);
					dayBackgroundViews.get(i-1).setBackgroundResource(R.drawable.reward_bg_other);
					dayClaimedViews.get(i-1).setVisibility(View.VISIBLE);
					
				} else if (i > UserProfile.getInstance().conday) {
					dayLabelViews.get(i-1).setTextColor(Color.WHITE);
					dayBackgroundViews.get(i-1).setBackgroundResource(R.drawable.reward_bg_other);
					dayClaimedViews.get(i-1).setVisibility(View.GONE);
					
				} else {
					dayLabelViews.get(i-1).setTextColor(0xFF852D0C);
					dayBackgroundViews.get(i-1).setBackgroundResource(R.drawable.reward_bg_today);
					if(claimed) {
						dayClaimedViews.get(i-1).setVisibility(View.VISIBLE);
					} else {
						dayClaimedViews.get(i-1).setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (claimed) {
			// Only this branch sets the StrokeTextView's disabled field and the "Claimed" label;
			// the other branch enables the button and restores the yellow background and stroke.
			claimButton.disabled = true;
			claimButton.setEnabled(false);
			claimButton.clearStroke();
			claimButton.setTextColor(0xFFBDBDBD);
			claimButton.setBackgroundResource(R.drawable.bt_gray_big);
			claimButton.setText("Claimed");
		} else {
			claimButton.setEnabled(true);
			claimButton.setBackgroundResource(R.drawable.bt_yellow_big);
			claimButton.setStroke();
			
			claimButton.setTextColor(0xFFFAF9F6);
			// This call overrides the colour set just above, so the text is white.
			claimButton.setTextColor(Color.WHITE);
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_reward_item_login;
	}

	@Override
	public void onSelected() {
		super.onSelected();

		// loadRewards only sends a request and its reply lands later in onRewardsLoaded, so
		// refreshView here paints the day state from the profile straight away.
		loadRewards();
		refreshView();
		
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == claimButton.getId()) {
			// Nothing happens if the day config has not arrived yet or has no entry for the
			// current conday.
			JSONObject data = rewards.get(UserProfile.getInstance().conday);
			if (data != null) {
				claimReward(data.optInt("tid"));
			}
		}
	}
}
