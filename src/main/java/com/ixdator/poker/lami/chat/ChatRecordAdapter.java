/*
 * Holds the chat history in one static list shared by every adapter instance and every dialog.
 * addRecord appends a record, trims the list, and asks DialogManager to refresh open dialogs.
 * getView renders each record as a single coloured line: a bracketed sender label followed by the
 * message.
 */
package com.ixdator.poker.lami.chat;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.game.GameInfo;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;

import java.util.ArrayList;

public class ChatRecordAdapter extends BaseAdapter {
    /**
     * Adds the message text to the player fields. sendTime is filled with the game name from
     * GameInfo.getGameName, not with a time.
     */
    public static class ChatRecord extends PlayerInfo {
        public String content;
        String sendTime;
    }

    public static ArrayList<ChatRecord> records = new ArrayList<ChatRecord>();

    /**
     * Returns the new record, or null if any step throws.
     */
    public static ChatRecord addRecord(int userId, String nick, int vip, int sex, int gameId, String content) {
        ChatRecord record = null;
        try {
            record = new ChatRecord();
            record.userId = userId;
            record.nick = nick;
            record.vlevel = vip;
            record.sex = sex;
            record.sendTime = GameInfo.getGameName(gameId);
            record.content = content;

            records.add(record);

            // keep at most 120 records, dropping the oldest
            if (records.size() > 120) {
                // Each call adds exactly one record, so a single removal keeps the size at 120 or
                // less.
                records.remove(0);
            }

            // Lets open dialogs, such as the chat panel, redraw with the new record.
            DialogManager.refreshAll();
        } catch (Exception e) {
            e.printStackTrace();
            record = null;
        }

        return record;
    }

    public ChatRecord getRecord(int i) {
        return records.get(i);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_laba_adapter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.msg);

            view.setTag(holder);
        } else{
            holder = (ViewHolder) view.getTag();
        }
        // If binding throws, the error is printed and a recycled row keeps its previous text.
        try {
            ChatRecord record = getRecord(i);
            bindRecord(holder.textView, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    class ViewHolder {
        TextView textView;
    }

    private static void bindRecord(TextView textView, ChatRecord record) {
        String nick;

        String msg = record.content;

        boolean isSystem = false;
        // Senders with userId under 200000 are labelled System and use the system colours. Others
        // show their nick, prefixed with "VIP " when vlevel is above 0.
        if(record.userId < 200000) {
            nick = "System";
            isSystem = true;
        } else {
            if(record.vlevel > 0) {
                nick = "VIP " + record.nick;
            } else {
                nick = record.nick;
            }
        }

        String prefix = "【" + nick + "】";

        final int offset = 0;
        // Worked offsets: nick "Ann" with vlevel 0 gives a 5-character prefix, so boundLen is 5.
        // Message "hi" then gives end 7. The nick colour covers 0..5 and the message colour covers
        // 5..7. The message colour differs for system senders, for the local player (matched by
        // pid) and for everyone else.
        int prefixLen = prefix.length();
        int boundLen = offset + prefixLen;
        int end = boundLen + msg.length();
        SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + msg);

        // prefix 前景
        ssb.setSpan(new ForegroundColorSpan(isSystem?0xFFFFD04F:0xFF567EE6), offset, offset, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // nick 前景
        ssb.setSpan(new ForegroundColorSpan(isSystem?0xFFFFD04F:record.vlevel > 0 ? 0xFFF54F56 : 0xFFAED6FF), offset, boundLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // msg 前景
        ssb.setSpan(new ForegroundColorSpan(isSystem?0xFFFF3041:record.userId == UserProfile.getInstance().getPid()?0xFF4CB346:0xFFFFFFFF), boundLen, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(ssb);
    }
}
