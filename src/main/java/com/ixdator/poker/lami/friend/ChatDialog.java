package com.ixdator.poker.lami.friend;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Private chat with a friend. The session's chats are kept here: each entry is a JSON array of
 * [sender id, time, text], kept per friend, and a friend's entries count as unread until the chat
 * with that friend is on show.
 */
public class ChatDialog extends BaseDialog implements View.OnClickListener {

    private static final HashMap<Integer, ArrayList<String>> chats = new HashMap<>();
    private static final HashMap<Integer, Integer> unread = new HashMap<>();

    /**
     * The chat on show, if any; FriendDataManager.handleResult hands it new lines.
     */
    public static ChatDialog instance;

    /**
     * Entries sent by the friend (sender id = friendId) count as unread; the player's own do not.
     */
    public static synchronized void appendChat(int friendId, String json) {
        ArrayList<String> list = chats.get(friendId);
        if (list == null) {
            list = new ArrayList<>();
            chats.put(friendId, list);
        }
        list.add(json);
        try {
            if (new JSONArray(json).optInt(0) == friendId) {
                Integer count = unread.get(friendId);
                unread.put(friendId, count == null ? 1 : count + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized int getUnread(int friendId) {
        Integer count = unread.get(friendId);
        return count == null ? 0 : count;
    }

    public static synchronized int getTotalUnread() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }

    public final FriendInfo friend;
    private View closeView;
    private View sendView;
    private EditText editText;
    private ListView listView;
    private final ArrayList<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public ChatDialog(Activity activity, FriendInfo friend) {
        super(activity);
        this.friend = friend;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_friend_chat;
    }

    @Override
    public void initViews() {
        closeView = findViewById(R.id.close);
        sendView = findViewById(R.id.send);
        editText = (EditText) findViewById(R.id.edit_msg);
        listView = (ListView) findViewById(R.id.list);
        ((TextView) findViewById(R.id.nick)).setText(friend.nick);
        adapter = new ArrayAdapter<>(activity, R.layout.dlg_bren_chat_msg_item, R.id.chat_msg_item, lines);
        listView.setAdapter(adapter);
        GameApp.getInstance().bindClickWidget(closeView, this);
        GameApp.getInstance().bindClickDefault(sendView, this);
    }

    /**
     * Shows the chat with the friend, last line at the bottom, and marks it read.
     */
    @Override
    public void onSetup() {
        super.onSetup();
        lines.clear();
        synchronized (ChatDialog.class) {
            unread.remove(friend.userId);
            ArrayList<String> list = chats.get(friend.userId);
            if (list != null) {
                for (String json : list) {
                    lines.add(formatLine(json));
                }
            }
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(lines.size() - 1);
    }

    private String formatLine(String json) {
        try {
            JSONArray line = new JSONArray(json);
            String nick = line.optInt(0) == friend.userId ? friend.nick : UserProfile.getInstance().nick;
            return nick + "  " + line.optString(1) + "\n" + line.optString(2);
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }
    }

    /**
     * The line goes to the friend (263) and joins the chat as the player's own.
     */
    private void sendLine() {
        String text = editText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        JSONArray line = new JSONArray();
        line.put(UserProfile.getInstance().getPid());
        line.put(DateTimeUtil.formatCurrentDateTime());
        line.put(text);
        GameSocket.getDefault().sendRecord(friend.userId, text, line);
        editText.setText("");
        onSetup();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeView.getId()) {
            dismiss();
        } else if (id == sendView.getId()) {
            sendLine();
        }
    }

    @Override
    public void show() {
        instance = this;
        super.show();
        onSetup();
    }

    /**
     * The read lines leave the hall's friend dot and the list's unread counts.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (instance == this) {
            instance = null;
        }
        FriendDataManager.getInstance().refreshHallViews();
    }
}
