/*
 * Adapter that lists FriendDataManager's shared historyList of FriendRecord entries, newest first.
 * getRecord reverses the position, and getView renders the type tag, peer nick, message, time and
 * game name. notifyDataSetChanged toggles the page's empty view. Rows are recycled through a
 * RecordHolder kept as the view tag.
 */
package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameInfo;

public class RecordListAdapter extends BaseAdapter {
    class RecordHolder {
        TextView type;
        TextView nick;
        TextView msg;
        TextView date;
        TextView site;
    }

    /**
     * May be null, in which case notifyDataSetChanged skips the empty-view update.
     */
    RecordPage page;

    public RecordListAdapter(RecordPage page) {
        super();
        this.page = page;
    }

    /**
     * Reverses the index so the last appended record shows first. With 5 records, position 0 reads
     * index 4 and position 4 reads index 0.
     */
    public FriendRecord getRecord(int pos) {
        return FriendDataManager.getInstance().historyList.get(getCount() - 1 - pos);
    }

    @Override
    public int getCount() {
        return FriendDataManager.getInstance().historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
                    R.layout.item_record_adapter, null);
            holder = new RecordHolder();
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.site = (TextView) convertView.findViewById(R.id.site);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        FriendRecord entity = getRecord(position);
        holder.nick.setText(entity.nick);
        holder.msg.setText(entity.msg);
        holder.date.setText(entity.time);
        // Repeat suffix: a count of 3 gives "x3". Counts of 1 or less, including 0 from a record
        // stored without a count, add nothing.
        String count = "";
        if (entity.count > 1) {
            count = "x" + entity.count;
        }
        // Type codes map to tags: 0 Game, 1 Gift, 2 Chat, 3 Kick and 4 Chip. Only game entries
        // omit the repeat suffix. Unknown codes clear the tag, so a recycled row doesn't keep an
        // old one.
        switch (entity.type) {
            case 0:
                holder.type.setText("[Game]");
                break;
            case 1:
                holder.type.setText("[Gift]" + count);
                break;
            case 2:
                holder.type.setText("[Chat]" + count);
                break;
            case 3:
                holder.type.setText("[Kick]" + count);
                break;
            case 4:
                holder.type.setText("[Chip]" + count);
                break;

            default:
                holder.type.setText("");
        }
        // The game name is shown only when site is above 0; otherwise the text is cleared so a
        // recycled row drops the previous value.
        if (entity.site > 0) {
            holder.site.setText(GameInfo.getGameName(entity.site));
        } else {
            holder.site.setText("");
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (page == null) {
            return;
        }

        // Shows the page's empty view when there are no records and hides it otherwise.
        if (getCount() == 0) {
            page.emptyView.setVisibility(View.VISIBLE);
        } else {
            page.emptyView.setVisibility(View.GONE);
        }
    }
}
