/*
 * Offers a daily noble reward described by the JSON passed to the constructor. The reward button
 * sends that JSON's "tid" through PushHandler; optInt gives 0 when it is absent. The reply closes
 * the dialog, removes the Integer 3 entry from the profile's jsonCache, applies the returned
 * profile data and, if the reply has a message, shows it in a reward dialog.
 */
package com.ixdator.poker.lami.dialog2;

import android.app.Activity;
import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONObject;

public class NobleDailyDialog extends BaseDialog implements View.OnClickListener {
    private JSONObject rewardData;
    private View rewardButton;
    private View closeButton;

    public NobleDailyDialog(Activity activity, JSONObject rewardData) {
        super(activity);
        this.rewardData = rewardData;
    }

    private void claimReward(int taskId) {
        PushHandler.sendRequestWithIntArg(activity, taskId, new JsonCallback() {
            @Override
            public void onResult(JSONObject data) {
                NobleDailyDialog.this.onClaimed(data);
            }
        });
    }

    /**
     * The dialog is dismissed before the profile update, so the reward dialog opens on its own.
     */
    private void onClaimed(JSONObject data) {
        dismiss();
        UserProfile.getInstance().jsonCache.remove(Integer.valueOf(3));
        UserProfile.getInstance().applyProfile(data);

        String message = data.optString("msg");
        // optString returns an empty string when "msg" is absent, so no reward dialog appears
        // then.
        if (message.length() > 0) {
            RewardDialog dialog = new RewardDialog(activity);
            String tip = GameApp.getInstance().getString(R.string.dlg_reward_tip_comm_receive, message);
            dialog.showReward(tip);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_noble_daily;
    }

    @Override
    public void initViews() {
        rewardButton = findViewById(R.id.reward);
        closeButton = findViewById(R.id.close);

        GameApp.getInstance().bindClickWidget(closeButton, this);
        GameApp.getInstance().bindClickWidget(rewardButton, this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == rewardButton.getId()) {
            claimReward(rewardData.optInt("tid"));
        } else if (id == closeButton.getId()) {
            dismiss();
        }
    }
}
