/*
 * Bank dialog that hosts three pages in a ViewPager (bank, remittance and records), switched by
 * three radio-button tabs, with a header showing the user's coins plus bank balance. initViews
 * builds the pages in a fixed order and opens page 0. onClick maps each tab to a page index, and
 * show refreshes the total and resets the inputs on the first two pages. The indexes used in
 * onClick and show depend on the insertion order in initViews.
 */
package com.ixdator.poker.lami.bank;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.util.ArrayList;

public class BankDialog extends BaseDialog implements View.OnClickListener {

	public BankDialog(Activity activity) {
		super(activity);
	}

	private View closeView;
	private RadioButton bankTab;
	private RadioButton depositTab;
	private RadioButton recordTab;
	private ViewPager pager;
	protected ArrayList<Page> pages = new ArrayList<Page>();
	private TextView totalView;

	/**
	 * Moves the pager without animation, then tells the page it was selected so it can refresh. i
	 * must be 0..2, the positions filled in initViews, or get throws.
	 */
	private void showPage(int i) {
		pager.setCurrentItem(i, false);
		pages.get(i).onSelected();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_bank;
	}

	@Override
	public void initViews() {

		closeView = findViewById(R.id.close);
		bankTab = (RadioButton) findViewById(R.id.bt_bank);
		depositTab = (RadioButton) findViewById(R.id.bt_huikuan);
		recordTab = (RadioButton) findViewById(R.id.bt_record);
		pager = (ViewPager) findViewById(R.id.pager);
		totalView = (TextView) findViewById(R.id.tip_total);

		LayoutInflater inf = LayoutInflater.from(GameApp.getInstance());
		// The insertion order fixes the positions: 0 bank, 1 remittance, 2 records.
		pages.add(new BankTab(this, inf));
		pages.add(new RemittanceTab(this, inf));
		pages.add(new BankRecordDialog(this, inf));
		PageAdapter ad = new PageAdapter(pages);
		pager.setAdapter(ad);

		GameApp.getInstance().bindClickWidget(closeView, this);
		GameApp.getInstance().bindClickAlt(bankTab, this);
		GameApp.getInstance().bindClickAlt(depositTab, this);
		GameApp.getInstance().bindClickAlt(recordTab, this);
		// A limit of 4 is more than the three pages, so every page stays attached and keeps its
		// input while the user switches tabs.
		pager.setOffscreenPageLimit(4);
		
		showPage(0);
	}

	@Override
	public void onSetup() {
		super.onSetup();
		// The total is coin plus bank as a long. For example, 1000 coin and 5000 bank give 6000
		// before formatting.
		long money=UserProfile.getInstance().coin + UserProfile.getInstance().bank;
		totalView.setText(MoneyFormatter.formatAmount(money, true));
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeView.getId()) {
			dismiss();
		} else if (id == bankTab.getId()) {
			showPage(0);
		} else if (id == depositTab.getId()) {
			showPage(1);
		} else if (id == recordTab.getId()) {
			showPage(2);
		}
	}
	
	@Override
	public void show() {
		super.show();
		onSetup();
		// The instanceof guards keep these casts from throwing if the page order in initViews
		// changes.
		if (pages.get(0) instanceof BankTab) {
			((BankTab)pages.get(0)).resetAmount();
		}
		if (pages.get(1) instanceof RemittanceTab) {
			((RemittanceTab)pages.get(1)).reset();
		}
	}
}
