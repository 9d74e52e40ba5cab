/*
 * Shows the daily subsidy ladder as list rows, one per BankruptRewardItem.Entry, and lets the
 * player claim the next day in line. getView compares each entry's day with the shared UserProfile
 * counters. Days up to subsidyCount show as rewarded, and the day right after it gets an active
 * Claim button when canClaimSubsidy allows. Later days get a disabled gray button. A tap sends the
 * entry's tid through PushHandler, and onClaimResponse bumps subsidyCount and redraws, so the
 * claimable row moves on by one day.
 */
package com.ixdator.poker.lami.reward;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.StrokeTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChannelRewardAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * Owned by the caller and read directly; the adapter never copies or edits it, so whoever
     * changes it must call notifyDataSetChanged.
     */
    private ArrayList<BankruptRewardItem.Entry> items;

    public ChannelRewardAdapter(Activity activity, ArrayList<BankruptRewardItem.Entry> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Runs when the claim request answers. subsidyCount is raised before notifyDataSetChanged so
     * the redraw marks the just-claimed day as rewarded. The reward popup only appears when the
     * server sends a non-empty msg, and the returned fields are then merged into the profile.
     */
    private void onClaimResponse(JSONObject json) {
        UserProfile.getInstance().subsidyCount++;
        String msg = json.optString("msg");
        if (msg.length() > 0) {
            RewardDialog dlg = new RewardDialog(activity);
            dlg.showReward(GameApp.getInstance().getString(R.string.dlg_reward_tip_comm_receive, msg));
        }
        notifyDataSetChanged();
        UserProfile.getInstance().applyProfile(json);
    }

    private void claimReward(int tid) {
        PushHandler.sendRequestWithIntArg3(activity, tid, new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                onClaimResponse(json);
            }
        });
    }

    public BankruptRewardItem.Entry getEntry(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelRewardHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_reward_pchan_adapter, null);
            holder = new ChannelRewardHolder();
            holder.lockView = convertView.findViewById(R.id.suo);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.rewardText = (TextView) convertView.findViewById(R.id.txt_reward);
            holder.rewardButton = (StrokeTextView) convertView.findViewById(R.id.bt_reward);
            holder.vipLockText = (TextView) convertView.findViewById(R.id.suo_vip);
            holder.vipTitleText = (TextView) convertView.findViewById(R.id.title_vip);
            holder.titleLayout = convertView.findViewById(R.id.title_lay);
            convertView.setTag(holder);
        } else {
            holder = (ChannelRewardHolder) convertView.getTag();
        }
        final BankruptRewardItem.Entry entry = getEntry(position);
        holder.rewardText.setText(MoneyFormatter.formatWithSeparator(entry.amount));
        holder.nameText.setText("" + entry.day);

        // Days beyond subsidyLimit carry the lock overlay; visibility is set in both branches
        // because a recycled row view keeps its last state.
        if (entry.day > UserProfile.getInstance().subsidyLimit) {
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }

        // The VIP tier is three below the day and capped at 10. Only its sign is used here, so
        // days 1 to 3 hide all VIP labels, while day 5, for example, shows VIP2.
        int vipLevel = entry.day - 3;
        if (vipLevel > 10)
            vipLevel = 10;

        if (vipLevel <= 0) {
            holder.titleLayout.setVisibility(View.GONE);
            holder.vipLockText.setVisibility(View.GONE);
            holder.vipTitleText.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.vipLockText.setVisibility(View.VISIBLE);
            holder.vipTitleText.setVisibility(View.VISIBLE);
            holder.vipLockText.setText("VIP" + (entry.day - 3));
            holder.vipTitleText.setText("VIP" + (entry.day - 3));
        }

        // Clears listeners left on a recycled view so that a rewarded or gray row cannot fire the
        // claim bound to another row's tid.
        holder.rewardButton.setOnClickListener(null);
        holder.rewardButton.setOnTouchListener(null);
        holder.rewardButton.setVisibility(View.VISIBLE);
        // Example with subsidyCount 2: days 1 and 2 show the rewarded stamp. Day 3 gets the live
        // Claim button if canClaimSubsidy is true. Day 3 without it, and every later day, gets the
        // gray disabled button.
        if (entry.day < UserProfile.getInstance().subsidyCount + 1) {
            holder.rewardButton.setText("");
            holder.rewardButton.setBackgroundResource(R.drawable.task_rewarded);
        } else if (entry.day == UserProfile.getInstance().subsidyCount + 1
                && UserProfile.getInstance().canClaimSubsidy()) {
            holder.rewardButton.setText("Claim");
            holder.rewardButton.setTextColor(0xFFFFFFFF);
            holder.rewardButton.setStroke();
            holder.rewardButton.setEnabled(true);
            holder.rewardButton.setBackgroundResource(R.drawable.bt_yellow_min);
            GameApp.getInstance().bindClickWidget(holder.rewardButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    claimReward(entry.tid);
                }
            });
        } else {
            holder.rewardButton.setText("Claim");
            holder.rewardButton.setTextColor(0xFFFFFFFF);
            holder.rewardButton.clearStroke();
            holder.rewardButton.setEnabled(false);
            holder.rewardButton.setBackgroundResource(R.drawable.bt_gray_min);
        }
        return convertView;
    }

    class ChannelRewardHolder {
        View lockView;
        TextView nameText;
        TextView vipLockText;
        TextView vipTitleText;
        View titleLayout;
        TextView rewardText;

        StrokeTextView rewardButton;
    }
}
