/*
 * Feeds the grid of money gifts in the table interaction dialog, with one cell per resource id in
 * ChatGifs.moneyGifIds. Each cell shows the gif image and its chip cost and charm gain, read from
 * RewardConfig at position plus 201. Positions 9 and above also show a lock overlay while the
 * player has no noble days left. Cell views are recycled through a GifHolder kept as the view tag.
 */
package com.ixdator.poker.lami.dialog.interact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.RewardConfig;
import com.ixdator.poker.lami.chat2.ChatGifs;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;

public class GifAdapter extends BaseAdapter {
    /**
     * The static array itself is referenced, so its length and order set the grid; position i maps
     * to reward id 201 + i.
     */
    private int[] gifIds = ChatGifs.moneyGifIds;
    class GifHolder {
        ImageView image;
        View lockView;
        TextView chipText;
        TextView charmText;
    }
    @Override
    public int getCount() {
        return gifIds.length;
    }
    @Override
    public Object getItem(int position) {
        return gifIds[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GifHolder gifHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_game_interact_gif_item, null);
            gifHolder = new GifHolder();
            gifHolder.image = (ImageView) convertView.findViewById(R.id.img);
            gifHolder.lockView = convertView.findViewById(R.id.lock);
            gifHolder.charmText = (TextView) convertView.findViewById(R.id.charm);
            gifHolder.chipText = (TextView) convertView.findViewById(R.id.chip);
            convertView.setTag(gifHolder);
        } else {
            gifHolder = (GifHolder) convertView.getTag();
        }
        // Reset first because a recycled cell may still show the lock from an earlier position;
        // only locked noble positions turn it back on.
        gifHolder.lockView.setVisibility(View.GONE);
        if(position >= 9) { // 贵族道具
            if(UserProfile.getInstance().nobleday > 0) {
                gifHolder.lockView.setVisibility(View.GONE);
            } else {
                gifHolder.lockView.setVisibility(View.VISIBLE);
            }
        }

        // Reward ids start at 201, so position 0 reads id 201 and position 9, the first lockable
        // slot, reads id 210.
        long chipValue = RewardConfig.getChipValue(position+201);
        long charmValue = RewardConfig.getCharmValue(position+201);

        gifHolder.chipText.setText(MoneyFormatter.formatWithSeparator(chipValue));
        // Positive charm gets a leading plus, so 500 shows as a plus sign followed by the
        // formatted 500; zero or negative values are shown formatted with no sign added.
        if(charmValue > 0) {
            gifHolder.charmText.setText("+" + MoneyFormatter.formatWithSeparator(charmValue));
        } else {
            gifHolder.charmText.setText(MoneyFormatter.formatWithSeparator(charmValue));
        }

        gifHolder.image.setBackgroundResource(gifIds[position]);
        return convertView;
    }
}
