/*
 * Binds RewardTaskPanel.TaskItem objects to list rows showing icon, progress, description, coin
 * and gem rewards, plus one action button chosen by status. Status 0 gets a "Go to" button that
 * dismisses the owning dialog, status 1 gets a Claim button that sends the task id through
 * PushHandler, and status 2 gets the rewarded stamp. A claim reply marks the item status 2 locally
 * and merges the returned fields into UserProfile, so the row redraws without another list
 * request.
 */
package com.ixdator.poker.lami.reward;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskListAdapter extends BaseAdapter {
    private Activity activity;

    private BaseDialog dialog;

    /**
     * Shared with the panel or dialog that fills it; the adapter reads it and changes only an
     * item's status.
     */
    private ArrayList<RewardTaskPanel.TaskItem> items;

    public TaskListAdapter(Activity activity, BaseDialog dialog, ArrayList<RewardTaskPanel.TaskItem> items) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    private void requestClaim(final RewardTaskPanel.TaskItem task) {
        PushHandler.sendRequestWithIntArg2(activity, task.taskId, new JsonCallback() {
            @Override
            public void onResult(JSONObject json) {
                onClaimed(task, json);
            }
        });
    }

    /**
     * status is set to 2 before the redraw so the Claim button turns into the stamp at once, and
     * the list is not re-sorted. The popup only appears when msg is non-empty.
     */
    private void onClaimed(RewardTaskPanel.TaskItem task, JSONObject json) {
        task.status = 2;
        String msg = json.optString("msg");
        if (msg.length() > 0) {
            RewardDialog dlg = new RewardDialog(activity);
            dlg.showReward(GameApp.getInstance().getString(R.string.dlg_reward_tip_comm_receive, msg));
        }
        notifyDataSetChanged();

        UserProfile.getInstance().applyProfile(json);
    }

    /**
     * Only closes the owning dialog; the task argument is not used.
     */
    private void goToTask(RewardTaskPanel.TaskItem task) {
        dialog.dismiss();
    }

    public RewardTaskPanel.TaskItem getTaskAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTaskAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_reward_adapter_task, null);
            holder = new TaskHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.progress = (TextView) convertView.findViewById(R.id.progress);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.rewardCoinText = (TextView) convertView.findViewById(R.id.reward_coin);
            holder.rewardGemText = (TextView) convertView.findViewById(R.id.reward_gem);
            holder.actionButton = (StrokeTextView) convertView.findViewById(R.id.bt_reward);
            convertView.setTag(holder);
        } else {
            holder = (TaskHolder) convertView.getTag();
        }

        final RewardTaskPanel.TaskItem task = getTaskAt(position);
        holder.icon.setTag(task.icon);

        IconLoader.loadIconFromUrl(holder.icon, task.icon, true);
        holder.progress.setText(task.current + "/" + task.total);
        // Progress at or above the total, for example 5/5, switches to the highlight color;
        // anything less uses the muted color.
        if (task.current >= task.total) {
            holder.progress.setTextColor(0xFFD46933);
        } else {
            holder.progress.setTextColor(0xFFD5BEA1);
        }
        holder.desc.setText(task.desc);

        holder.rewardCoinText.setText(MoneyFormatter.formatWithSeparator(task.rewardCoin));
        holder.rewardGemText.setText(MoneyFormatter.formatWithSeparator(task.rewardGem));
        // Both reward texts are made visible first because a recycled view may have hidden them; a
        // zero or negative amount then hides its text.
        holder.rewardCoinText.setVisibility(View.VISIBLE);
        holder.rewardGemText.setVisibility(View.VISIBLE);
        if (task.rewardCoin <= 0) {
            holder.rewardCoinText.setVisibility(View.GONE);
        }
        if (task.rewardGem <= 0) {
            holder.rewardGemText.setVisibility(View.GONE);
        }

        // Drops listeners from the row this view showed before, so a rewarded row does not keep
        // another task's click.
        holder.actionButton.setOnClickListener(null);
        holder.actionButton.setOnTouchListener(null);
        // A status other than 0, 1 or 2 leaves the button's text and background as the recycled
        // view had them.
        if (task.status == 0) {
            holder.actionButton.setText("Go to");
            holder.actionButton.setTextColor(0xFFFFFFFF);
            holder.actionButton.setStroke(0xFF4271A7);
            holder.actionButton.setBackgroundResource(R.drawable.bt_blue_min);
            GameApp.getInstance().bindClickWidget(holder.actionButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToTask(task);
                }
            });
        } else if (task.status == 1) {
            holder.actionButton.setText("Claim");
            holder.actionButton.setTextColor(0xFFFFFFFF);
            holder.actionButton.setStroke(0xFFD6601D);
            holder.actionButton.setBackgroundResource(R.drawable.bt_yellow_min);
            GameApp.getInstance().bindClickWidget(holder.actionButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestClaim(task);
                }
            });
        } else if (task.status == 2) {
            holder.actionButton.setText("");
            holder.actionButton.setBackgroundResource(R.drawable.task_rewarded);
        }
        return convertView;
    }

    class TaskHolder {
        ImageView icon;
        TextView desc;
        TextView progress;
        TextView rewardCoinText;
        TextView rewardGemText;
        StrokeTextView actionButton;
    }
}
