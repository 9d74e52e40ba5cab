/*
 * Static help dialog for the bank. initViews fills the tip with the help string resource followed
 * by the VIP fee table, and the close view dismisses it.
 */
package com.ixdator.poker.lami.bank;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

public class BankHelpDialog extends BaseDialog implements View.OnClickListener {

	public BankHelpDialog(Activity activity) {
		super(activity);
	}
	/**
	 * Appended directly after the resource text with no separator. The rates match the per-level
	 * fee labels in RemittanceTab.onSelected.
	 */
	private String feesText="5. Fees: VIP4\u20136% VIP5\u20135% VIP6\u20134% VIP7\u20133% VIP8\u20132% VIP9\u20131% VIP10\u2013Free";
	private View closeView;
	private TextView tipView;

	@Override
	public int getLayoutId() {
		return R.layout.dlg_bank_help;
	}

	@Override
	public void initViews() {

		closeView = findViewById(R.id.close);
		tipView = (TextView) findViewById(R.id.tip);
		tipView.setText(GameApp.getInstance().getString(R.string.dlg_bank_help_content)+feesText);
		GameApp.getInstance().bindClickWidget(closeView, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeView.getId()) {
			dismiss();
		}
	}
}
