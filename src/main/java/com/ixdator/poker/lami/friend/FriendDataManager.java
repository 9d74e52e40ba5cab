package com.ixdator.poker.lami.friend;

import android.app.Activity;

import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.feedback.FeedbackAdapter;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.mail.MailItem;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's friend data for the session: friends and requests from the hall socket, mails,
 * feedback notices, the friend history and the chips sent today. The stored lists belong to the
 * logged-in pid and are reloaded in place by refreshData, so adapters can keep reading them.
 */
public class FriendDataManager {

    private static FriendDataManager instance;

    public final ArrayList<FriendInfo> friendList = new ArrayList<>();
    public final ArrayList<FriendInfo> pendingList = new ArrayList<>();
    public final ArrayList<MailItem> resultList = new ArrayList<>();
    public final ArrayList<FeedbackAdapter.FeedbackItem> noticeList = new ArrayList<>();
    public final ArrayList<FriendRecord> historyList = new ArrayList<>();
    /**
     * Friend id to the date key of the day chips were last sent to that friend.
     */
    public final HashMap<Integer, Integer> countMap = new HashMap<>();

    public static synchronized FriendDataManager getInstance() {
        if (instance == null) {
            instance = new FriendDataManager();
        }
        return instance;
    }

    /**
     * Called after each login: loads the new pid's stored lists. Friends and requests come from
     * the hall socket's friend list.
     */
    public void refreshData() {
        friendList.clear();
        pendingList.clear();
        resultList.clear();
        resultList.addAll(PrefStorage.getMailList());
        noticeList.clear();
        noticeList.addAll(PrefStorage.getFankuiList());
        historyList.clear();
        historyList.addAll(PrefStorage.getGameLog());
        countMap.clear();
        countMap.putAll(PrefStorage.getFriendChipSend());
    }

    /**
     * Stores the history and the chips sent; mails and notices are stored where they change.
     */
    public void saveHistory() {
        PrefStorage.saveGameLog(historyList);
        PrefStorage.saveFriendChipSend(countMap);
    }

    /**
     * Table threads hand records in; they join the list on the UI thread the history list is
     * drawn on.
     */
    public void addHistory(Activity activity, final FriendRecord record) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyList.add(record);
            }
        });
    }

    private FriendDialog dialog;

    /**
     * Opens the friends dialog on the given page (-1 keeps the page it shows).
     */
    public void showHallDialog(Activity activity, int page) {
        if (dialog == null || dialog.activity != activity) {
            dialog = new FriendDialog(activity);
        }
        dialog.show();
        if (page >= 0) {
            dialog.showPage(page);
        }
    }

    /**
     * Returns true when the open chat with that friend took the messages; otherwise the hall
     * marks them with the friend dot, and an open friends dialog shows the unread count.
     */
    public boolean handleResult(Activity activity, int friendId, JSONArray messages) {
        ChatDialog chat = ChatDialog.instance;
        if (chat != null && chat.isShowing() && chat.friend.userId == friendId) {
            chat.onSetup();
            return true;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.onSetup();
        }
        return false;
    }

    /**
     * Friends or their states changed: the dialogs on show set themselves up again.
     */
    public void refreshGameViews() {
        DialogManager.refreshAll();
    }

    /**
     * Friend requests changed: the hall's friend dot follows them.
     */
    public void refreshHallViews() {
        final HallActivity hall = HallActivity.getInstance();
        if (hall != null) {
            hall.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hall.updateFriendRedDot();
                }
            });
        }
        refreshGameViews();
    }
}
