/*
 * Adapter for pending friend requests held in FriendDataManager's shared pendingList. Each row
 * shows the requester's nickname, verification message and date, with a vip mark. Its accept and
 * reject buttons both call back into FriendRequestPage.removeRequest, differing only in the
 * boolean flag. notifyDataSetChanged shows the page's empty view when no requests remain.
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
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class RequestListAdapter extends BaseAdapter {

    class RequestHolder {
        TextView nick;
        TextView msg;
        TextView date;
        ImageView icon;
        ImageView vip;
        ImageView sex;
        StrokeTextView sureButton;
        StrokeTextView cancelButton;
    }

    public RequestListAdapter(FriendRequestPage page) {
        super();
        this.page = page;
    }

    FriendRequestPage page;

    /**
     * Indexes pendingList directly, so the list must not shrink without a notify, or positions can
     * run past its end.
     */
    public FriendInfo getRequest(int pos) {
        return FriendDataManager.getInstance().pendingList.get(pos);
    }

    @Override
    public int getCount() {
        return FriendDataManager.getInstance().pendingList.size();
    }

    @Override
    public Object getItem(int position) {
        return getRequest(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RequestHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
                    R.layout.friend_item_request_adapter, null);
            holder = new RequestHolder();
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.sureButton = (StrokeTextView) convertView.findViewById(R.id.sure);
            holder.cancelButton = (StrokeTextView) convertView.findViewById(R.id.cancel);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.vip = (ImageView) convertView.findViewById(R.id.vip);
            convertView.setTag(holder);
        } else {
            holder = (RequestHolder) convertView.getTag();
        }
        final FriendInfo entity = getRequest(position);
        holder.nick.setText(entity.nick);
        // verifyDesc and verifyDate are shown as stored; a FriendInfo that never had them set
        // shows their empty-string defaults.
        holder.msg.setText(entity.verifyDesc);
        holder.date.setText(entity.verifyDate);
        holder.sex.setVisibility(View.VISIBLE);
        VipUtil.setVipIconWithRank(holder.vip, holder.nick, entity.vlevel);

        // Listeners are rebound on every bind, so the position and entity they capture match the
        // row's current content after recycling. Accept passes true.
        GameApp.getInstance().bindClickWidget(holder.sureButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                page.removeRequest(position, entity.userId, true);
            }
        });
        // Reject passes false with the same position and user id.
        GameApp.getInstance().bindClickWidget(holder.cancelButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                page.removeRequest(position, entity.userId, false);
            }
        });
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Shows the page's empty view when no requests are left and hides it otherwise.
        if (getCount() == 0) {
            page.emptyView.setVisibility(View.VISIBLE);
        } else {
            page.emptyView.setVisibility(View.GONE);
        }
    }
}
