/*
 * Fills a fixed 60-row list with the level-up rewards for levels 1 to 60. Each row reads its
 * experience threshold from LevelConfig.levelExp and its chip reward from
 * LevelConfig.rewardConfig, falling back to level times 100. It picks a status icon by comparing
 * the level with the profile's spinCount and rank level.
 */
package com.ixdator.poker.lami.reward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.LevelConfig;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelRewardAdapter extends BaseAdapter {
    /**
     * Overwritten with the config "aid" (default 5) by each drawn row that has a config entry, so
     * it holds the value from the most recently rendered such row.
     */
    public int awardId = 5;

    /**
     * Returns the zero-based position; the level shown for that row is position + 1.
     */
    public Integer getLevel(int position) {
        return position;
    }

    // One row for each of the levels 1 to 60
    @Override
    public int getCount() {
        return 60;
    }

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LevelRewardHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_reward_adapter_shengji, null);
            holder = new LevelRewardHolder();
            holder.levelText = (TextView) convertView.findViewById(R.id.level);
            holder.expText = (TextView) convertView.findViewById(R.id.exp);
            holder.chipText = (TextView) convertView.findViewById(R.id.chip);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (LevelRewardHolder) convertView.getTag();
        }

        int level = position + 1;
        holder.levelText.setText(GameApp.getInstance().getString(R.string.dlg_info_level, level));
        if (LevelConfig.levelExp.containsKey(level)) {
            // Thresholds below ten million use digit separators and larger ones go through
            // formatAmount; a level missing from the table shows "??".
            long amount = LevelConfig.levelExp.get(level).intValue();
            if (amount < 10000000)
                holder.expText.setText(MoneyFormatter.formatWithSeparator(amount));
            else
                holder.expText.setText(MoneyFormatter.formatAmount(amount, true));
        } else {
            holder.expText.setText("??");
        }

        // Default used when the config gives nothing; level 7, for example, gives 700. It is
        // replaced only when the level's entry has both "gid" and "gnum" arrays, and any exception
        // while reading keeps the default.
        int chipAmount = level * 100;

        try {
            if (LevelConfig.rewardConfig != null) {
                JSONObject ljson = LevelConfig.rewardConfig.optJSONObject("" + level);
                if (ljson != null) {
                    awardId = ljson.optInt("aid", 5);
                    JSONArray rewardIds = ljson.optJSONArray("gid");
                    JSONArray rewardCounts = ljson.optJSONArray("gnum");
                    if (rewardIds != null && rewardCounts != null) {
                        chipAmount = RewardDialog.getAmountOfType2(rewardIds, rewardCounts);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        holder.chipText.setText(MoneyFormatter.formatWithSeparator(chipAmount));

        // A level at or below spinCount shows the claimed icon. Otherwise, a level already reached
        // by rank level shows the gift icon. The rest show none, which also clears any image a
        // recycled view carried.
        if (UserProfile.getInstance().spinCount >= level) {
            holder.statusIcon.setImageResource(R.drawable.reward_shengji_ed);
        } else {
            if (UserProfile.getInstance().getRankLevel() >= level) {
                holder.statusIcon.setImageResource(R.drawable.market_libao);
            } else {
                holder.statusIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    class LevelRewardHolder {
        TextView levelText;
        TextView expText;
        TextView chipText;
        ImageView statusIcon;
    }
}
