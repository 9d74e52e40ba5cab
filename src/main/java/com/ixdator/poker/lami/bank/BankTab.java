/*
 * Drives the bank page. Two radio buttons set deposit or withdraw mode, a NumberPad feeds the
 * entered amount back through onAmountChanged, and the confirm button calls deposit or withdraw
 * according to the mode. Each request goes through WalletApi with the profile password. Its
 * callback applies the returned JSON to UserProfile, redraws the coin and bank totals, and shows a
 * toast for a positive delta. onSelected redraws the totals and sets the centre hint text.
 */
package com.ixdator.poker.lami.bank;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.StrokeTextView;

import org.json.JSONObject;

/**
 * 银行弹窗
 * 
 */
public class BankTab extends Page implements View.OnClickListener,
										   NumberPad.AmountListener {
	/**
	 * Starts true, which matches deposit mode; only setMode changes it.
	 */
	private boolean isSave = true;
	private RadioButton saveRadio;
	private RadioButton getRadio;
	private TextView amountEdit;
	private StrokeTextView confrim;
	private ImageView inoutImage;
	private TextView tipCenter;
	private TextView tipLeft;
	private TextView tipRight;
	public NumberPad keypad;
	/**
	 * Holds the keypad's numeric value from onAmountChanged, and is passed as the first argument
	 * of both wallet requests.
	 */
	private long targetUid;
	private String targetName;

	public BankTab(BaseDialog owner, LayoutInflater inflater) {
		super(owner, inflater);
		saveRadio = (RadioButton) view.findViewById(R.id.bank_radio_cun);
		getRadio = (RadioButton) view.findViewById(R.id.bank_radio_qu);
		amountEdit = (TextView) view.findViewById(R.id.number_view_bank);
		confrim = (StrokeTextView) view.findViewById(R.id.bt_sure_bank);
		inoutImage = (ImageView) view.findViewById(R.id.bank_inout_center);
		tipCenter = (TextView) view.findViewById(R.id.tip_inout_center);
		tipLeft = (TextView) view.findViewById(R.id.tip_inout_left);
		tipRight = (TextView) view.findViewById(R.id.tip_inout_right);
		GameApp.getInstance().bindClickWidget(confrim, this);
		GameApp.getInstance().bindClickAlt(saveRadio, this);
		GameApp.getInstance().bindClickAlt(getRadio, this);
		keypad = new NumberPad(view, this);
	}

	/**
	 * Withdraw mode hides the centre hint and flips the arrow image on both axes by scaling it by
	 * -1.
	 */
	private void setMode(boolean isSave) {
		this.isSave = isSave;
		if (isSave) {
			confrim.setText(R.string.dlg_bank_bt_cun);
			tipCenter.setVisibility(View.VISIBLE);
			inoutImage.setScaleX(1);
			inoutImage.setScaleY(1);
		} else {
			confrim.setText(R.string.dlg_bank_bt_qu);
			tipCenter.setVisibility(View.INVISIBLE);
			inoutImage.setScaleX(-1);
			inoutImage.setScaleY(-1);
		}
	}

	private void refreshAssets() {
		tipLeft.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().coin));
		tipRight.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().bank));
	}

	public void deposit() {
		// Checks the sum of coin and bank against 10,000,000. For example, 6,000,000 coin plus
		// 3,000,000 bank is below it, so the tip dialog shows and no request is sent.
		if(UserProfile.getInstance().coin + UserProfile.getInstance().bank < 10000000L){
			TipDialogs.showTipDialog(owner.activity, "Asset over 1 Crore can be deposited");
			return;
		}
		
		long userId = targetUid;
		String psw = UserProfile.getInstance().password;
		WalletApi.sendLongStringRequest(HallActivity.getInstance(), userId, psw, new JsonCallback() {

			@Override
			public void onResult(JSONObject json) {
				UserProfile.getInstance().applyProfile(json);
				refreshAssets();
				// A delta of zero or a missing delta skips the toast; the profile and totals are
				// still refreshed.
				long delta = json.optLong("delta");
				if(delta > 0){
					ToastUtil.showToast(GameApp.getInstance().getString(R.string.dlg_bank_tip_cun,
							        MoneyFormatter.formatWithSeparator(delta)));
				}
			}
		});
	}

	@Override
	public void onAmountChanged(long amount, String text) {
		// text is the separator-formatted form built by NumberPad and is shown unchanged in the
		// amount field.
		targetUid = amount;
		targetName = text;
		amountEdit.setText(targetName);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_bank_item_save;
	}
	
	@Override
	public void onSelected() {
		super.onSelected();
		refreshAssets();
		tipCenter.setText("Asset over 1Cr can be deposited");
	}

	/**
	 * Unlike deposit, no asset threshold is checked before the request.
	 */
	public void withdraw() {
		long userId = targetUid;
		String psw = UserProfile.getInstance().password;
		WalletApi.sendTransferRequest(HallActivity.getInstance(), userId, psw, new JsonCallback() {

			@Override
			public void onResult(JSONObject json) {
				UserProfile.getInstance().applyProfile(json);
				refreshAssets();
				long delta = json.optLong("delta");
				if(delta > 0){
					ToastUtil.showToast(GameApp.getInstance().getString(R.string.dlg_bank_tip_qu,
						        MoneyFormatter.formatWithSeparator(delta)));
				}
			}
		});
	}

	/**
	 * keypad.clear calls back onAmountChanged with 0, so the amount field resets as well.
	 */
	public void resetAmount() {
		keypad.clear();
		refreshAssets();
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == saveRadio.getId()){
			setMode(true);
		}
		else if(viewId == getRadio.getId()){
			setMode(false);
		}else if(viewId == confrim.getId()){
			if(isSave){
				deposit();
			} else {
				withdraw();
			}
		}
	}
}
