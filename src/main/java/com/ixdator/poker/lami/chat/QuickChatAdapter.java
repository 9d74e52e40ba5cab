/*
 * Supplies the fixed quick-chat phrases, loaded once from a string array resource when the adapter
 * is built. Each phrase becomes one grid cell in ChatDialog.
 */
package com.ixdator.poker.lami.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;

public class QuickChatAdapter extends BaseAdapter {

    private final String[] phrases;

    public QuickChatAdapter() {
        phrases = GameApp.getInstance().getResources().getStringArray(R.array.game_chat_bren);
    }


    @Override
    public int getCount() {
        return phrases.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the phrase string itself, which ChatDialog casts to String when a cell is
        // tapped.
        return phrases[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates a cell only when none is recycled, caching its TextView in a ViewHolder tag for
        // reuse.
        if(view == null) {
            view = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_bren_chat_msg_item, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.chat_msg_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(phrases[i]);
        return view;
    }

    class ViewHolder {
        TextView textView;
    }
}
