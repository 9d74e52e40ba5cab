/*
 * Remittance page of the bank dialog. The VIP icon opens FriendSelectDialog with this page, and
 * setTarget records the chosen recipient. A NumberPad reports the typed amount through
 * onAmountChanged. submit checks the amount locally and sends it through WalletApi, and the JSON
 * reply updates UserProfile and the balances. onSelected shows the fee for the user's VIP level,
 * and reset returns the page to empty each time the bank dialog opens.
 */
package com.ixdator.poker.lami.bank;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendInfo;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.StrokeTextView;

import org.json.JSONObject;

public class RemittanceTab extends Page implements View.OnClickListener,
		NumberPad.AmountListener {

	/**
	 * Field initializers run after super() and before this body. That means view must already be
	 * set by the Page constructor for the findViewById lookups below and for these bindings.
	 */
	public RemittanceTab(BaseDialog owner, LayoutInflater inflater) {
		super(owner, inflater);
		GameApp.getInstance().bindClickWidget(helpView, this);
		// The VIP icon, not the avatar, is the tap target for choosing the recipient.
		GameApp.getInstance().bindClickDefault(vipView, this);
		GameApp.getInstance().bindClickWidget(submitView, this);
		input = new NumberPad(view, this);
	}

	private View helpView = view.findViewById(R.id.help);
	private TextView amountView = (TextView) view
			.findViewById(R.id.number_view_huikuan);
	private StrokeTextView submitView = (StrokeTextView) view
			.findViewById(R.id.bt_sure_huikuan);
	private ImageView avatarView = (ImageView) view
			.findViewById(R.id.hkuan_right_icon);
	private ImageView vipView = (ImageView) view
			.findViewById(R.id.hkuan_right_vip);
	private TextView feeView = (TextView) view
			.findViewById(R.id.tip_inout_center);
	private TextView balanceView = (TextView) view
			.findViewById(R.id.tip_hkuan_left);
	private TextView targetNameView = (TextView) view
			.findViewById(R.id.tip_hkuan_right);
	public NumberPad input;
	/**
	 * amount and note change only through onAmountChanged. note is the display text shown in
	 * amountView.
	 */
	private long amount;
	private String note;

	/**
	 * Null until setTarget runs and again after reset. submit refuses to send while it is null.
	 */
	private FriendInfo target;

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_bank_item_give;
	}

	@Override
	public void onSelected() {
		super.onSelected();
		refreshBalance();
		// Levels 10 and up are free. Levels 4 through 9 show (10 - level)% (level 7 shows 3%,
		// level 4 shows 6%). Below 4 the feature is shown as locked.
		if(UserProfile.getInstance().vlevel>=10){
			feeView.setText("Free");
		}else if(UserProfile.getInstance().vlevel == 9){
			feeView.setText("Fee: 1%");
		}else if(UserProfile.getInstance().vlevel == 8){
			feeView.setText("Fee: 2%");
		}else if(UserProfile.getInstance().vlevel == 7){
			feeView.setText("Fee: 3%");
		}else if(UserProfile.getInstance().vlevel == 6){
			feeView.setText("Fee: 4%");
		}else if(UserProfile.getInstance().vlevel == 5){
			feeView.setText("Fee: 5%");
		}else if(UserProfile.getInstance().vlevel == 4){
			feeView.setText("Fee: 6%");
		}else{
			feeView.setText("VIP4 Open");
		}
	}

	/**
	 * Clears the pad, the recipient and its icons, and rewrites the coin balance. Unlike
	 * refreshBalance, it does not call owner.onSetup.
	 */
	public void reset() {
		input.clear();
		target = null;
		targetNameView.setText("Select User");
		avatarView.setBackgroundResource(R.drawable.bank_bt_select);
		vipView.setBackgroundResource(R.drawable.info_vip0_rank);
		balanceView
				.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().coin));
	}

	private void refreshBalance() {
		balanceView
				.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().coin));
		// Also refreshes the owning dialog so its coin-plus-bank total matches the new balance.
		owner.onSetup();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == submitView.getId()) {
			submit();
		} else if (id == vipView.getId()) {
			new FriendSelectDialog(owner.activity, this).show();
		} else if (id == helpView.getId()) {
			new BankHelpDialog(owner.activity).show();
		}
	}

	public void submit() {
		// Checks run in order and only the first failure is reported: VIP below 4, no recipient,
		// amount not positive, then amount above coin. Bank funds do not count toward the balance.
		if (UserProfile.getInstance().vlevel < 4) {
			TipDialogs.showTipDialog(owner.activity, "VIP4 can open Remittance function!");
		} else if (target == null) {
			TipDialogs.showTipDialog(owner.activity, "Please select the player");
		} else if (amount <= 0) {
			TipDialogs
					.showTipDialog(owner.activity, "Please enter the correct remittance amount");
		} else if (amount > UserProfile.getInstance().coin) {
			TipDialogs.showTipDialog(owner.activity, "Insufficient balance");
		} else {
			// 发送请求
			WalletApi.sendIntLongStringRequest(HallActivity.getInstance(),
					target.userId, amount, UserProfile.getInstance().password,
					new JsonCallback() {
						@Override
						public void onResult(JSONObject object) {
							// The reply is applied to the profile first so refreshBalance reads
							// the updated coin. A toast appears only when the reply's delta is
							// positive.
							UserProfile.getInstance().applyProfile(object);
							refreshBalance();
							long delta = object.optLong("delta");
							if (delta > 0) {
								ToastUtil.showToast(GameApp.getInstance()
										.getString(
												R.string.dlg_bank_tip_give,
												MoneyFormatter
														.formatWithSeparator(delta)));
							}
						}
					});
		}
	}

	@Override
	public void onAmountChanged(long amount, String note) {
		this.amount = amount;
		this.note = note;
		amountView.setText(this.note);
	}

	public void setTarget(FriendInfo person) {
		target = person;
		IconLoader.loadIcon(avatarView, person.icon, person.isMale());
		VipUtil.setVipIconWithRank(vipView, null, person.vlevel);
		// A nick of only whitespace falls back to the id, shown as "ID:" plus userId. The trim
		// call requires nick to be non-null.
		if(("".equals(person.nick.trim()))){
			targetNameView.setText("ID:"+person.userId);
		}else{
			targetNameView.setText(person.nick);
		}
	}
}
