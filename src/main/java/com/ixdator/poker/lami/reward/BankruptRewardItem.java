/*
 * Shows the bankrupt-subsidy reward table, which is a tip line with the subsidy coin limit and a
 * list of coin amounts for each time. On first selection it parses the cached config from
 * PrefStorage. When that cache's "day" is not today's date key, it also asks the server for a
 * fresh config. Both sources feed onRewardsLoaded, which rebuilds the shared entries list that the
 * adapter reads, then refreshes the tip and the list.
 */
package com.ixdator.poker.lami.reward;

import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.ConfigProtocol;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankruptRewardItem extends Page {
	private TextView tipText;
	private ListView listView;
	private ChannelRewardAdapter adapter;
	
	/**
	 * Set only after a config's list has been parsed, so a failed parse lets the next selection
	 * try again.
	 */
	private boolean loaded5 = false;
	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place and then
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<Entry> entries = new ArrayList<Entry>();
	
	public BankruptRewardItem(BaseDialog owner, LayoutInflater li) {
		super(owner, li);
		tipText = (TextView) view.findViewById(R.id.tip);
		listView = (ListView) view.findViewById(R.id.list);
		
		adapter = new ChannelRewardAdapter(owner.activity, entries);
		listView.setAdapter(adapter);
		
		tipText.setText(GameApp.getInstance().getString(R.string.dlg_reward_tip_bankrupt, 
				 MoneyFormatter.formatWithSeparator(UserProfile.getInstance().subsidyCoinLimit), UserProfile.getInstance().subsidyLimit, UserProfile.getInstance().subsidyLimit));
	}

	private void loadRewards() {
		if (!loaded5) {
			// If reading or parsing throws, day stays 0 and no cached rewards are shown.
			String rewardJSON = PrefStorage.getConfigServer(3);
			int day = 0;
			try {
				JSONObject json = new JSONObject(rewardJSON);
				day = json.optInt("day");
				onRewardsLoaded(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// the cached config is only refreshed when it is not from today
			if (day != DateTimeUtil.getDateKey()) {
				// When the cache is from today, the cached config is all that is shown; otherwise
				// this reply also goes through onRewardsLoaded, so the list may be built twice.
				ConfigProtocol.requestMinConfig(owner.activity, new JsonCallback() {
					@Override
					public void onResult(JSONObject json) {
						onRewardsLoaded(json);
					}
				});
			}
		}
	}

	private void onRewardsLoaded(JSONObject json) {
		UserProfile.getInstance().subsidyCoinLimit = json.optInt("min", UserProfile.getInstance().subsidyCoinLimit);

		// Keyed by each item's "time"; a repeated time keeps the last item.
		HashMap<Integer, JSONObject> rewards = new HashMap<Integer, JSONObject>();
		try {
			JSONArray times = json.optJSONArray("list");
			// A missing "list" makes times null, so this throws and is caught before entries is
			// cleared or loaded5 is set.
			for (int i = 0; i < times.length(); i++) {
				JSONObject time = times.optJSONObject(i);
				rewards.put(time.optInt("time"), time);
			}
			
			entries.clear();
			// Only times 1 through the list's length are shown, in that order; with three items
			// timed 1, 2 and 5, rows appear for 1 and 2 while rewards.size() is 3.
			for (int i = 1; i <= times.length(); i++) {
				JSONObject reward = rewards.get(i);
				if (reward != null) {
					int coin = RewardDialog.getAmountOfType2(reward.optJSONArray("rpid"), reward.optJSONArray("rcount"));
					int tid = reward.optInt("tid");
					Entry entry = new Entry(tid, i, coin);
					entries.add(entry);
				}
			}
			loaded5 = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The third argument here is the number of distinct times, where the constructor passed
		// subsidyLimit.
		tipText.setText(GameApp.getInstance().getString(R.string.dlg_reward_tip_bankrupt, 
				 MoneyFormatter.formatWithSeparator(UserProfile.getInstance().subsidyCoinLimit), UserProfile.getInstance().subsidyLimit, rewards.size()));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_reward_item_pochan;
	}

	
	@Override
	public void onSelected() {
		super.onSelected();

		loadRewards();
	}

	public static class Entry {
		public int tid;
		public int day;
		public int amount;

		public Entry(int tid, int day, int amount) {
			this.tid = tid;
			this.day = day;
			this.amount = amount;
		}
	}
}
