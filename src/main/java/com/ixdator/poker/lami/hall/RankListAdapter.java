/*
 * Feeds ranking rows to a ListView from an externally owned list of RankEntry. Each row shows a
 * VIP badge, an avatar and a rank marker, and recycled rows are refreshed in full so nothing stale
 * carries over.
 */
package com.ixdator.poker.lami.hall;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.rank.RankEntry;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.StrokeTextView;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {

    /**
     * Shared with its owner, which refills it and then calls notifyDataSetChanged.
     */
    public ArrayList<RankEntry> items;
    public int type;

    public RankListAdapter(ArrayList<RankEntry> items, int type) {
        this.items = items;
        this.type = type;
    }

    public RankEntry getRankItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRankItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is refilled.
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        StrokeTextView rankText;
        ImageView iconImage;
        ImageView vipImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        final ViewHolder holder;
        if (convertView == null) {
            v = LayoutInflater.from(GameApp.getInstance()).
                    inflate(R.layout.act_hall_rank_adapter, null);

            holder = new ViewHolder();
            holder.rankText = (StrokeTextView) v.findViewById(R.id.rank);
            holder.iconImage = (ImageView) v.findViewById(R.id.icon);
            holder.vipImage = (ImageView) v.findViewById(R.id.vip);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        final RankEntry entry = getRankItem(position);
        VipUtil.setVipIcon(holder.vipImage, entry.vlevel);
        // Tags the avatar view with the icon it was last asked to show.
        holder.iconImage.setTag(entry.icon);
        IconLoader.loadIcon(holder.iconImage, entry.icon, entry.isMale());

        // Clears the background and text first because a recycled row may still carry another
        // entry's marker.
        holder.rankText.setBackground(null);
        holder.rankText.setText("");
        // Ranks 1 to 3 use dedicated images with no text. Any other index, for example 7, gets the
        // plain background with a stroked "7" drawn on it.
        switch (entry.index) {
            case 1:
                holder.rankText.setBackgroundResource(R.drawable.rank_num_1);
                break;
            case 2:
                holder.rankText.setBackgroundResource(R.drawable.rank_num_2);
                break;
            case 3:
                holder.rankText.setBackgroundResource(R.drawable.rank_num_3);
                break;
            default:
                holder.rankText.setBackgroundResource(R.drawable.hall_rank_numbg);
                holder.rankText.setStroke();
                holder.rankText.setText(""+entry.index);
                break;
        }

        // Rebinds the listener on every call so a recycled row posts the entry it now shows, not
        // the one it showed before.
        GameApp.getInstance().bindClickDefault(holder.vipImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HallActivity.getInstance().postResult(entry);
            }
        });
        return v;
    } // end getView

}
