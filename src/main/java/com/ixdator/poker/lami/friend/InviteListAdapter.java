/*
 * Adapter that shows the invite page's items list as rows with nickname, avatar and sex icon. It
 * reads FriendInvitePage.items directly for both count and items, and reuses inflated rows through
 * an InviteHolder kept as the view tag.
 */
package com.ixdator.poker.lami.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.util.IconLoader;

public class InviteListAdapter extends BaseAdapter {

    class InviteHolder {
        TextView nick;
        ImageView icon;
        ImageView sex;
        View inviteButton;
    }

    /**
     * The page must be non-null, with its items list set, before the list view asks for a count.
     */
    public InviteListAdapter(FriendInvitePage page) {
        super();
        this.page = page;
    }

    FriendInvitePage page;

    /**
     * Positions map directly into page.items, so the adapter must be notified whenever that list
     * changes.
     */
    public FriendInfo getInvite(int pos) {
        return page.items.get(pos);
    }

    @Override
    public int getCount() {
        return page.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInvite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InviteHolder holder;
        // Inflates and caches child views only for a new row; recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
                    R.layout.friend_yqing_adapter, null);
            holder = new InviteHolder();
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.inviteButton = convertView.findViewById(R.id.yqing);
            convertView.setTag(holder);
        } else {
            holder = (InviteHolder) convertView.getTag();
        }
        final FriendInfo entity = getInvite(position);
        holder.nick.setText(entity.nick);
        // sex 1 is passed to IconLoader as true and picks icon_sex_m. Any other value picks
        // icon_sex_w.
        IconLoader.loadIcon(holder.icon, entity.icon, entity.sex == 1);
        holder.sex.setBackgroundResource(entity.sex == 1 ? R.drawable.icon_sex_m
                : R.drawable.icon_sex_w);

        GameApp.getInstance().bindClickWidget(holder.inviteButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

}
