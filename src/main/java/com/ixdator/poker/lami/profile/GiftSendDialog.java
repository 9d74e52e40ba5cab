/*
 * Confirms sending a gift to another player, either one or ten at a time. showGift opens the
 * dialog: it records the target and the gift, then fills in the name, icon, chip price and charm
 * value. Inside a game, the gift goes through the table model, and this dialog and the owning
 * UserInfoDialog both close immediately. Elsewhere, it is sent as a wallet request. On reply, the
 * dialog closes, the UserInfoDialog's user applies the bag change and the gift counts are
 * refreshed.
 */
package com.ixdator.poker.lami.profile;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.RewardConfig;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONObject;

public class GiftSendDialog extends BaseDialog implements View.OnClickListener {
	public View closeButton;
	public View onceButton;
	public View tenButton;

	private TextView priceText;
	private TextView charmText;
	private TextView nameText;
	private ImageView iconImage;

	private int giftId;
	/**
	 * Set only by showGift, so the dialog must be opened through showGift rather than through
	 * plain show for a send to carry a real target and gift.
	 */
	private int targetId;

	UserInfoDialog userDialog;

	public GiftSendDialog(Activity act, UserInfoDialog user) {
		super(act);
		userDialog = user;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_gift_send;
	}

	private void onSent(JSONObject result) {
		dismiss();
		userDialog.user.applyBagChange(result);
		userDialog.refreshGiftCounts();
	}

	private void sendGift(int count) {
		// In a game, both dialogs close before the send and no reply is awaited here. If the table
		// or its model is null, the gift is dropped without a message.
		if (activity instanceof GameActivity) {
			userDialog.dismiss();
			dismiss();

			GameTable table = ((GameActivity) activity).getTable();
			if (table != null && table.getModel() != null) {
				table.getModel().sendGift(targetId, giftId, count);
			}
		} else {
			// Arguments go in the order target, gift, count. The bag update waits for the reply in
			// onSent.
			WalletApi.sendThreeIntRequest(activity, targetId, giftId, count,
					new JsonCallback() {
						@Override
						public void onResult(JSONObject result) {
							onSent(result);
						}

					});
		}
	}

	private void sendOnce() {
		sendGift(1);
	}

	private void sendTen() {
		sendGift(10);
	}

	public void showGift(int target, int gift) {
		super.show();

		targetId = target;
		giftId = gift;

		// Ids outside 3 to 7 leave the name and icon unchanged. The icon order differs from the id
		// order: 3 uses info_gift2 and 4 uses info_gift1.
		switch (gift) {
		case 3:
			nameText.setText("Diamond ring");
			iconImage.setImageResource(R.drawable.info_gift2);
			break;
		case 4:
			nameText.setText("Soap");
			iconImage.setImageResource(R.drawable.info_gift1);
			break;
		case 5:
			nameText.setText("Sports car");
			iconImage.setImageResource(R.drawable.info_gift3);
			break;
		case 6:
			nameText.setText("Villa");
			iconImage.setImageResource(R.drawable.info_gift4);
			break;
		case 7:
			nameText.setText("Luxury yacht");
			iconImage.setImageResource(R.drawable.info_gift5);
			break;
		}

		// Price and charm are shown for a single gift and are not multiplied by the one or ten
		// that is finally sent.
		priceText.setText(MoneyFormatter
				.formatWithSeparator(RewardConfig
						.getChipRewardByDay(gift)));
		charmText.setText(MoneyFormatter
				.formatWithSeparator(RewardConfig
						.getCharmRewardByDay(gift)));
	}

	@Override
	public void initViews() {
		closeButton = (View) findViewById(R.id.close);
		onceButton = (View) findViewById(R.id.once);
		tenButton = (View) findViewById(R.id.ten);
		iconImage = (ImageView) findViewById(R.id.icon);
		nameText = (TextView) findViewById(R.id.name);
		priceText = (TextView) findViewById(R.id.price);
		charmText = (TextView) findViewById(R.id.charm);

		GameApp.getInstance().bindClickWidget(tenButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
		GameApp.getInstance().bindClickWidget(onceButton, this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view id, so each bound button must have a distinct id.
		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();
		} else if (id == onceButton.getId()) {
			sendOnce();
		} else if (id == tenButton.getId()) {
			sendTen();
		}
	}

}
