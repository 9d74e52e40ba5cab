/*
 * Offers a one-time first-purchase bonus: the buy button calls PurchaseManager.purchaseFirstBonus
 * and the close button dismisses. Both onSetup and show dismiss the dialog at once when
 * PrefStorage reports that the first recharge is done. Every dismiss asks HallActivity to update
 * its first-charge button, so that button follows the stored flag.
 */
package com.ixdator.poker.lami.dialog.charge;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.billing.PurchaseManager;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;

public class FirstChargeDialog extends BaseDialog implements View.OnClickListener {

	View buyButton;
	View closeButton;

	TextView coinText;

	public FirstChargeDialog(Activity activity) {
		super(activity);
	}

	@Override
	public int getLayoutId() {
		return R.layout.charge_first;
	}

	@Override
	public void initViews() {
		buyButton = findViewById(R.id.buy);
		closeButton = findViewById(R.id.close);
		coinText = (TextView)findViewById(R.id.coin);

		GameApp.getInstance().bindClickWidget(buyButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}
	
	@Override
	public void onSetup() {
		super.onSetup();
		if(PrefStorage.isFirstRechargeDone()) {
			dismiss();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		HallActivity.getInstance().updateFirstButtonVisibility();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();

		} else if (id == buyButton.getId()) {
			PurchaseManager.purchaseFirstBonus(activity);
		}
	}

	@Override
	public void show() {
		super.show();
		
		if(PrefStorage.isFirstRechargeDone()) {
			dismiss();
		}
	}
}
