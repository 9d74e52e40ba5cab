package com.ixdator.poker.lami.friend;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Private chat with a friend. For now it keeps the session's chats: each entry is a JSON array of
 * [sender id, time, text], kept per friend, and a friend's entries count as unread until the chat
 * with that friend is opened.
 */
public class ChatDialog {

    private static final HashMap<Integer, ArrayList<String>> chats = new HashMap<>();
    private static final HashMap<Integer, Integer> unread = new HashMap<>();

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

    public static synchronized int getTotalUnread() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }
}
