/*
 * Lets the player sell a held gift for chips or, for gift id 4, clear it, after entering a count
 * that is checked against the bag. show fills in the title, icon, price tip and owned count for
 * the gift. The confirm button validates the count and sends the matching wallet request. Either
 * reply dismisses the dialog, updates the profile's charm and the gift's bag count from the
 * server's JSON, and asks the parent dialog passed to the constructor to rebuild through onSetup.
 */
package com.ixdator.poker.lami.profile;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.RewardConfig;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.protocol.ItemNames;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.TextIntParser;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONObject;

public class GiftSellDialog extends BaseDialog implements View.OnClickListener {
	private ImageView iconImage;
	private EditText numInput;
	private TextView ownedCountText;
	private TextView tipText;
	private View closeButton;
	private TextView sureButton;
	private ImageView titleImage;
	private int giftId;
	/**
	 * Parent dialog that is rebuilt after a reply. When it is null, nothing is refreshed.
	 */
	BaseDialog listener;

	public GiftSellDialog(Activity act, int gift, BaseDialog bag) {
		super(act);
		giftId = gift;
		listener = bag;
	}

	private void onSellResult(JSONObject result) {
		dismiss();
		// Keeps the current charm when the reply has no charm key.
		UserProfile.getInstance().charm = result.optLong("charm",
				UserProfile.getInstance().charm);
		// Reads the count stored under the gift's item name, 0 when the key is absent, and hands
		// it to addBag.
		int count = result.optInt(ItemNames.getItemName(giftId), 0);
		UserProfile.getInstance().addBag(giftId, count);

		if (listener != null) {
			listener.onSetup();
		}
	}

	private void onClearResult(JSONObject result) {
		dismiss();
		UserProfile.getInstance().charm = result.optLong("charm",
				UserProfile.getInstance().charm);
		int count = result.optInt(ItemNames.getItemName(giftId), 0);
		UserProfile.getInstance().addBag(giftId, count);

		if (listener != null) {
			listener.onSetup();
		}
	}

	private void refreshView() {
		// Gift id 4 switches the button text and title to the clear variant. onClick uses the same
		// test to choose clearGift over sellGift.
		if (giftId == 4) {
			sureButton.setText("Clear");
			titleImage.setImageResource(R.drawable.dlg_title_gift_clear);
		} else {
			sureButton.setText("Sell");
			titleImage.setImageResource(R.drawable.dlg_title_gift_sell);
		}

		// Ids outside 3 to 7 leave the icon as the layout set it.
		switch (giftId) {
		case 4:
			iconImage.setImageResource(R.drawable.info_gift1);
			break;
		case 3:
			iconImage.setImageResource(R.drawable.info_gift2);
			break;
		case 5:
			iconImage.setImageResource(R.drawable.info_gift3);
			break;
		case 6:
			iconImage.setImageResource(R.drawable.info_gift4);
			break;
		case 7:
			iconImage.setImageResource(R.drawable.info_gift5);
			break;
		}

		if (giftId == 4) {
			// The clear tip shows the gift's full chip value, with no tax deducted.
			tipText.setText(GameApp.getInstance().getString(
					R.string.dlg_gift_tip_clear,
					MoneyFormatter.formatWithSeparator(
							RewardConfig.getChipRewardByDay(giftId))));
		} else {
			// The sell price is the gift's chip value less the tax percentage, computed in integer
			// math that rounds down. For a value of 999 and a tax of 10, 999 * 90 / 100 = 899.
			int price = RewardConfig.getChipRewardByDay(giftId)
					* (100 - RewardConfig.tax) / 100;
			tipText.setText(GameApp.getInstance().getString(
					R.string.dlg_gift_tip_sell,
					MoneyFormatter.formatWithSeparator(price)));
		}
		// Concatenating with an empty string converts the int count to text.
		ownedCountText.setText(""
				+ UserProfile.getInstance().getBagCount(giftId));
	}

	private void clearGift() {
		// A count of 0 or less is rejected first, then a count above the number in the bag. Only a
		// count in between sends a request.
		int count = TextIntParser.parseViewInt(numInput);
		if (count <= 0) {
			TipDialogs.showTipDialog(activity, "Please enter the correct number");
		} else if (count > UserProfile.getInstance().getBagCount(giftId)) {
			TipDialogs.showTipDialog(activity,"The number of inputs exceeds the number of possessing");
		} else {
			// The clear request carries only the count. The gift id is not part of it.
			WalletApi.sendIntRequest(this.activity, count,
					new JsonCallback() {
						@Override
						public void onResult(JSONObject result) {
							onClearResult(result);
						}

					});
		}
	}

	private void sellGift() {
		int count = TextIntParser.parseViewInt(numInput);
		if (count <= 0) {
			TipDialogs.showTipDialog(activity, "Please enter the correct number");
		} else {
			if (count > UserProfile.getInstance().getBagCount(giftId)) {
				TipDialogs.showTipDialog(activity,"The number of inputs exceeds the number of possessing");
			} else {
				// The sell request carries the gift id followed by the count.
				WalletApi.sendTwoIntRequest(activity, giftId, count,
						new JsonCallback() {
							@Override
							public void onResult(JSONObject result) {
								onSellResult(result);
							}

						});
			}
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_gift_sell;
	}

	@Override
	public void initViews() {
		closeButton = (View) findViewById(R.id.close);
		sureButton = (TextView) findViewById(R.id.sure);
		titleImage = (ImageView) findViewById(R.id.title);
		tipText = (TextView) findViewById(R.id.tip);
		iconImage = (ImageView) findViewById(R.id.icon);
		numInput = (EditText) findViewById(R.id.num);
		ownedCountText = (TextView) findViewById(R.id.gift1_num);

		GameApp.getInstance().bindClickWidget(closeButton, this);
		GameApp.getInstance().bindClickWidget(sureButton, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();
		} else if (id == sureButton.getId()) {
			if (giftId == 4) {
				clearGift();
			} else {
				sellGift();
			}
		}
	}

	@Override
	public void show() {
		super.show();
		refreshView();
		// Puts the cursor after any text already in the count field.
		numInput.setSelection(numInput.getText().length());
	}

}
