/*
 * Shows GameApp's shared recent-message list in a ListView, one line of colored text per message.
 * The adapter keeps no copy of its own: getCount, getItem and getView read recentMessages at the
 * moment they run, so notifyDataSetChanged has to follow any change to that list. getView reuses
 * rows through a ViewHolder and hands all text building to the static applyMessageStyle.
 */
package com.ixdator.poker.lami.chat3;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;

/**
 * 大喇叭 聊天记录的适配器。
 */
public class ChatHistoryAdapter extends BaseAdapter {
    
    /**
     * Reads the shared list directly, so the position has to be valid for its size at call time.
     */
    public ChatMessage getMessage(int position) {
        return GameApp.getInstance().recentMessages.get(position);
    }

    @Override
    public int getCount() {
        return GameApp.getInstance().recentMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Ids are plain positions, so an id stops matching its message when messages are added or
     * removed ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView messageText;
    }

    /**
     * A row is inflated only when no recycled view is passed in; a recycled row already holds its
     * ViewHolder as its tag, so findViewById runs once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null){
            v = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_laba_adapter,
                    null);
            holder =new ViewHolder();
            holder.messageText = (TextView)v.findViewById(R.id.msg);
            v.setTag(holder);
        }else
        {
            holder =(ViewHolder) v.getTag();
        }
        ChatMessage msg = getMessage(position);
        applyMessageStyle(holder.messageText, msg);
        return v;
    }

    /**
     * Builds a bracketed tag followed by the content: System for system kinds, VIP plus the name
     * when vipLevel is above zero, otherwise the bare name. content must be non-null because its
     * length is taken.
     */
    public static void applyMessageStyle(TextView contentText, ChatMessage msg) {
        String tip = "";
        String sender = msg.senderName;
        String msgContent = msg.content;
        if (msg.isSystem()) {
            tip = "【" + "System" + "】";
        } else {
            if (msg.vipLevel > 0) {
                tip = "【" + "VIP "+sender + "】";
            } else {
                tip = "【" + sender + "】";
            }
        }
        // index is zero, so the tag spans [0, tipEnd) and the content [tipEnd, contentEnd). For
        // sender Ann with no VIP and content hi, tip 【Ann】 has length 5, so tipEnd is 5 and
        // contentEnd is 7.
        int index = "".length();
        String content = tip + msgContent;
        
        int tipEnd = index + tip.length();
        int contentEnd = tipEnd + msgContent.length();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        if (msg.isSystem()) {
            style.setSpan(new ForegroundColorSpan(0xFFFFD04F), 0, index,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            style.setSpan(new ForegroundColorSpan(0xFF567EE6), 0, index,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        
        if (msg.isSystem()) {   //发话者【】的颜色
            style.setSpan(new ForegroundColorSpan(0xFFFF3041), index, tipEnd,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            if (msg.vipLevel > 0) {
                style.setSpan(new ForegroundColorSpan(0xFFF54F56), index, tipEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                style.setSpan(new ForegroundColorSpan(0xffffffff), index, tipEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
    
        // Content colors are the same ones ChatMessage.resolveColor picks: one for kind 1, one for
        // the other system kind, one for the local player's own messages, and white for everyone
        // else.
        if (msg.isSystem()) {
            if (msg.kind == 1) {
                style.setSpan(new ForegroundColorSpan(0xFFFFD04F), tipEnd, contentEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
            } else {
                style.setSpan(new ForegroundColorSpan(0xFFFF7143), tipEnd, contentEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
            }
        } else {
            if (msg.senderId == UserProfile.getInstance().getPid()) {
                style.setSpan(new ForegroundColorSpan(0xFF4CB346), tipEnd, contentEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //内容颜色
            } else {
                style.setSpan(new ForegroundColorSpan(0xffffffff), tipEnd, contentEnd,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //内容颜色
            }
        }

        contentText.setText(style);
    }


}
