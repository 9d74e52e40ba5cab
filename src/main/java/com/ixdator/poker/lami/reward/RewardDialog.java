/*
 * Reward dialog hosting four pages in a ViewPager, each with a radio tab and a red dot: login at
 * index 0, tasks at 1, bankrupt subsidy at 2 and level-up at 3. selectTab checks the matching tab,
 * hides its red dot, moves the pager and calls the page's onSelected. That call is where each page
 * loads or refreshes its data. getAmountOfType2 reads a coin count from parallel rpid/rcount
 * arrays and is used by the login and bankrupt pages.
 */
package com.ixdator.poker.lami.reward;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class RewardDialog extends BaseDialog implements View.OnClickListener {
	private View closeButton;

	private ViewPager pager;

	private RadioButton loginTab;

	private RadioButton taskTab;

	private RadioButton pochanTab;

	/** 升级tab */
	private RadioButton shengjiTab;

	/** 登录奖励红点 */
	private View loginRedDot;

	/** 任务奖励红点 */
	private View taskRedDot;

	/** 破产奖励红点 */
	private View bankRedDot;

	/** 升级奖励红点 */
	private View upgradeRedDot;

	/**
	 * The order here must match the tab indices used in selectTab, updateTabState and onClick.
	 */
	protected ArrayList<Page> items = new ArrayList<Page>();

	public RewardDialog(Activity act) {
		super(act);
	}

	/**
	 * Returns the count at the first index whose rpid is 2, or 0 when there is none; e.g. rpids
	 * [1, 2] with rcount [500, 3000] gives 3000. A null rpids throws inside the try and also
	 * yields 0.
	 */
	public static int getAmountOfType2(JSONArray rpids, JSONArray rcount) {
		int result = 0;
		try {
			for (int i = 0; i < rpids.length(); i++) {
				int type = rpids.optInt(i);
				if (type == 2) {
					result = rcount.optInt(i);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The same lookup for rpid 1; the example arrays above give 500.
	 */
	public static int getAmountOfType1(JSONArray rpids, JSONArray rcount) {
		int result = 0;
		try {
			for (int i = 0; i < rpids.length(); i++) {
				int type = rpids.optInt(i);
				if (type == 1) {
					result = rcount.optInt(i);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private void selectTab(int index) {
		// Out-of-range indices fall back to the login tab.
		if (index > 3 || index < 0) {
			index = 0;
		}
		updateTabState(index);
		
		// Passing false switches pages without the scroll animation.
		pager.setCurrentItem(index, false);
		items.get(index).onSelected();
	}
	
	private void updateTabState(int index) {
		// All four tabs are cleared first, so exactly one tab stays checked.
		loginTab.setChecked(false);
		taskTab.setChecked(false);
		pochanTab.setChecked(false);
		shengjiTab.setChecked(false);

		switch (index) {
		case 0: {
			loginTab.setChecked(true);
			// The login red dot is only ever hidden in this dialog, never shown.
			loginRedDot.setVisibility(View.INVISIBLE);
			break;
		}
		case 1: {
			taskTab.setChecked(true);
			taskRedDot.setVisibility(View.INVISIBLE);
			break;
		}
		case 2: {
			pochanTab.setChecked(true);
			bankRedDot.setVisibility(View.INVISIBLE);
			break;
		}
		case 3: {
			shengjiTab.setChecked(true);
			upgradeRedDot.setVisibility(View.INVISIBLE);
			break;
		}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_reward;
	}

	public void showTab(int index) {
		super.show();
		// Red dots are set here before selectTab, which then hides the dot of the tab being
		// opened.
		if (UserProfile.getInstance().spinLimit > 0) {
			taskRedDot.setVisibility(View.VISIBLE);
		} else {
			taskRedDot.setVisibility(View.INVISIBLE);
		}

		if (UserProfile.getInstance().canClaimSubsidy()) {
			bankRedDot.setVisibility(View.VISIBLE);
		} else {
			bankRedDot.setVisibility(View.INVISIBLE);
		}

		int ulevel = UserProfile.getInstance().getRankLevel();
		// Same rule as LevelRewardItem's claim button: the dot shows while the rank level is above
		// spinCount.
		if (ulevel > UserProfile.getInstance().spinCount) {
			upgradeRedDot.setVisibility(View.VISIBLE);
		} else {
			upgradeRedDot.setVisibility(View.INVISIBLE);
		}

		selectTab(index);
	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		pager = (ViewPager) findViewById(R.id.pager);
		loginTab = (RadioButton) findViewById(R.id.bt_login);
		taskTab = (RadioButton) findViewById(R.id.bt_task);
		pochanTab = (RadioButton) findViewById(R.id.bt_pochan);
		shengjiTab = (RadioButton) findViewById(R.id.bt_shengji);
		loginRedDot = findViewById(R.id.red_login);
		taskRedDot = findViewById(R.id.red_task);
		bankRedDot = findViewById(R.id.red_bank);
		upgradeRedDot = findViewById(R.id.red_upgrade);

		LayoutInflater inflater = LayoutInflater.from(GameApp.getInstance());

		items.add(new LoginRewardItem(this, inflater));
		items.add(new RewardTaskPanel(this, inflater));
		items.add(new BankruptRewardItem(this, inflater));
		items.add(new LevelRewardItem(this, inflater));

		PageAdapter adapter = new PageAdapter(items);
		pager.setAdapter(adapter);
		
		
		GameApp.getInstance().bindClickAlt(loginTab, this);
		GameApp.getInstance().bindClickAlt(taskTab, this);
		GameApp.getInstance().bindClickAlt(pochanTab, this);
		GameApp.getInstance().bindClickAlt(shengjiTab, this);

		// A limit of 4 keeps all pages alive while another is shown, so their views and loaded
		// flags persist between tab switches.
		pager.setOffscreenPageLimit(4);

		// Opening on the login tab triggers its first config request.
		selectTab(0);

		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Clears the task page's static loaded flag so the next dialog reloads tasks, then
		// refreshes the hall's reward red dot.
		RewardTaskPanel.loaded6 = false;
		
		HallActivity.getInstance().updateRewardRedDot();
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == closeButton.getId()) {
			this.dismiss();
		} else if (id == loginTab.getId()) {
			 selectTab(0);
		}else if (id == taskTab.getId()) {
			 selectTab(1);
		}else if (id == pochanTab.getId()) {
			selectTab(2);
		}else if (id == shengjiTab.getId()) {
			selectTab(3);
		}
	}
}
