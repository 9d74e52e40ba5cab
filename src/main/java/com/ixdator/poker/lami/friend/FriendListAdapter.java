/*
 * Adapter that binds each entry of FriendDataManager's shared friendList to a row showing status,
 * avatar, unread chat count and three actions. Rows are recycled through a FriendHolder stored as
 * the view tag, so getView resets every state-dependent view on each bind. Chat taps go back to
 * the owning FriendPage, and avatar taps route the friend to the current hall or game activity.
 * Chip sending records the friend in the manager's countMap before the request goes out, and
 * following launches the friend's room. notifyDataSetChanged also toggles the page's two empty
 * views.
 */
package com.ixdator.poker.lami.friend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.badlogic.ActivityBase;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameInfo;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.FriendProtocol;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.RoomLauncher;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.util.VipUtil;

import org.json.JSONObject;

public class FriendListAdapter extends BaseAdapter {

    class FriendHolder {
        TextView nick;
        TextView sign;
        TextView site;
        TextView chatNum;
        ImageView icon;
        ImageView vip;
        ImageView sex;
        ImageView followButton;
        View sendChipButton;
        View chatButton;
        View root;
    }

    /**
     * Owning page, used to open chats and to reach its empty views. It must be non-null before
     * notifyDataSetChanged runs.
     */
    FriendPage page;

    public FriendListAdapter(FriendPage page) {
        super();
        this.page = page;
    }

    /**
     * Acts only when there is a live current activity. The hall gets the friend through
     * postResult, the game through showMessage, and any other activity gets nothing.
     */
    private void showFriendInfo(FriendInfo info) {

        ActivityBase currentActivity = GameApp.getInstance().currentActivity;
        if (currentActivity != null && !currentActivity.isFinishing()) {
            if (currentActivity instanceof HallActivity) {
                ((HallActivity) currentActivity).postResult(info);
            } else if (currentActivity instanceof GameActivity) {
                ((GameActivity) currentActivity).showMessage(info);
            }
        }
    }

    /**
     * Positions index straight into the manager's list, so the adapter must be notified whenever
     * that list changes, or positions can run past its end.
     */
    public FriendInfo getFriend(int pos) {
        return FriendDataManager.getInstance().friendList.get(pos);
    }

    @Override
    public int getCount() {
        return FriendDataManager.getInstance().friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not user ids, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendHolder holder;
        // First use of a row inflates the layout and caches its child views; later binds take them
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(GameApp.getInstance()).inflate(
                    R.layout.friend_item_adapter, null);
            holder = new FriendHolder();
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.sex = (ImageView) convertView.findViewById(R.id.sex);
            holder.sign = (TextView) convertView.findViewById(R.id.sign);
            holder.site = (TextView) convertView.findViewById(R.id.site);
            holder.chatNum = (TextView) convertView.findViewById(R.id.chat_num);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.vip = (ImageView) convertView.findViewById(R.id.vip);
            holder.sendChipButton = convertView.findViewById(R.id.send_chip);
            holder.chatButton = convertView.findViewById(R.id.chat_bt);
            holder.followButton = (ImageView) convertView.findViewById(R.id.bt_follow);
            holder.root = convertView.findViewById(R.id.root);
            convertView.setTag(holder);
        } else {
            holder = (FriendHolder) convertView.getTag();
        }
        final FriendInfo entity = getFriend(position);

        // Defaults are reapplied here because a recycled row may still carry the previous friend's
        // text color, background or enabled follow button.
        holder.followButton.setEnabled(false);
        holder.root.setBackgroundResource(R.drawable.friend_item_online);
        holder.site.setTextColor(0xFF3CA161);
        // A site above 0 shows the game name. With no site, online 0 shows "Online", and online
        // below 0 shows "Offline" in grey with the offline background. A FriendInfo left at its
        // defaults (site -1, online -1) lands in the offline case.
        if (entity.site > 0) {
            holder.site.setText(GameInfo.getGameName(entity.site));
        } else {
            if (entity.online == 0) {
                holder.site.setText("Online");
            } else if (entity.online < 0) {
                holder.site.setText("Offline");
                holder.site.setTextColor(0xFF888888);
                holder.root.setBackgroundResource(R.drawable.friend_item_unline);
            }
        }

        // A friend counts as already sent to when countMap holds their user id. That entry is
        // written by the send-chip click below.
        if (FriendDataManager.getInstance().countMap.containsKey(entity.userId)) {
            holder.sendChipButton.setBackgroundResource(R.drawable.dlg_friend_bt_sended);
            holder.sendChipButton.setEnabled(false);
        } else {
            holder.sendChipButton.setBackgroundResource(R.drawable.dlg_friend_bt_send);
            holder.sendChipButton.setEnabled(true);
        }

        holder.nick.setText(entity.nick);
        IconLoader.loadIcon(holder.icon, entity.icon, entity.sex == 1);
        holder.sex.setBackgroundResource(entity.sex == 1 ? R.drawable.icon_sex_m
                : R.drawable.icon_sex_w);
        VipUtil.setVipIconWithRank(holder.vip, holder.nick, entity.vlevel);
        holder.sign.setText(entity.sign);

        holder.chatNum.setOnTouchListener(GameApp.getInstance().touchListener);
        holder.followButton.setOnTouchListener(GameApp.getInstance().touchListener);
        holder.icon.setOnTouchListener(GameApp.getInstance().touchListener);

        // Unread count comes from ChatDialog. When it is 0 the badge is made INVISIBLE, which
        // keeps its space in the layout.
        int num = ChatDialog.getUnread(entity.userId);
        holder.chatNum.setText(num + "");
        if (num > 0)
            holder.chatNum.setVisibility(View.VISIBLE);
        else
            holder.chatNum.setVisibility(View.INVISIBLE);
        // One listener serves both the badge and the chat button. It clears this row's badge at
        // once, then lets the page open the chat with this friend.
        View.OnClickListener chatClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.chatNum.setText("0");
                holder.chatNum.setVisibility(View.INVISIBLE);
                page.openChat(entity);
            }
        };
        GameApp.getInstance().bindClickDefault(holder.chatNum, chatClick);
        GameApp.getInstance().bindClickDefault(holder.chatButton, chatClick);

        holder.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFriendInfo(entity);
            }
        });

        // The button is disabled and the friend recorded in countMap, under DateTimeUtil's date
        // key, before the request is sent. A second tap or a rebind therefore shows the sent state
        // even while the reply is pending.
        GameApp.getInstance().bindClickDefault(holder.sendChipButton, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.sendChipButton.setBackgroundResource(R.drawable.dlg_friend_bt_sended);
                holder.sendChipButton.setEnabled(false);
                FriendDataManager.getInstance().countMap.put(entity.userId,
                        DateTimeUtil.getDateKey());
                FriendProtocol.requestFriendSimple(HallActivity.getInstance(),
                        entity.userId, new JsonCallback() {
                            @Override
                            public void onResult(JSONObject result) {
                                // delta is the amount in the reply. A tip naming the friend and
                                // the amount, formatted with separators, is shown only when delta
                                // is above 0; otherwise nothing is shown.
                                long delta = result.optLong("delta");
                                if (delta > 0) {
                                    TipDialogs
                                            .showTipDialog(HallActivity.getInstance(), GameApp
                                                    .getInstance()
                                                    .getString(R.string.fri_chip_send_ok,
                                                            entity.nick,
                                                            MoneyFormatter
                                                                    .formatWithSeparator(delta)));
                                }
                            }
                        });
            }
        });

        // The follow button is enabled and bound only when site is above 0; otherwise it is
        // disabled with the grey background.
        if (entity.site > 0) {
            holder.followButton.setEnabled(true);
            holder.followButton.setBackgroundResource(R.drawable.dlg_friend_bt_follow);
            GameApp.getInstance().bindClickDefault(holder.followButton, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read at click time, so the checks apply to whichever activity is current
                    // when the button is tapped.
                    Activity activity = GameApp.getInstance().currentActivity;
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (activity instanceof GameActivity) {
                        ToastUtil.showToast("You can't follow friends in games!");
                        return;
                    }
                    // Opens the room for the friend's site, passing their user id along.
                    RoomLauncher.launchRoomByTable(activity, entity.site, entity.userId);
                }
            });
        } else {
            holder.followButton.setEnabled(false);
            holder.followButton.setBackgroundResource(R.drawable.dlg_friend_bt_followgray);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // When the list is empty, both empty views are hidden first and then exactly one is shown,
        // chosen by whether the stored login type equals "facebook". A non-empty list hides both.
        if (getCount() == 0) {
            page.emptyView.setVisibility(View.GONE);
            page.facebookEmptyView.setVisibility(View.GONE);
            if ("facebook".equals(PrefStorage.getLoginType()))
                page.emptyView.setVisibility(View.VISIBLE);
            else
                page.facebookEmptyView.setVisibility(View.VISIBLE);
        } else {
            page.emptyView.setVisibility(View.GONE);
            page.facebookEmptyView.setVisibility(View.GONE);
        }
    }
}
