/*
 * Runs the broadcast panel: a history list backed by ChatHistoryAdapter, an input box and the
 * player's remaining trumpet count. Sending goes out through the shared GameSocket, and the dialog
 * never adds the message to the list itself; refresh redraws the list once the shared message list
 * has changed. Tapping a history row forwards a PlayerInfo to the hosting HallActivity or
 * GameActivity. Tapping the panel with no trumpets left closes it and, in the hall, opens a reward
 * dialog.
 */
package com.ixdator.poker.lami.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

/**
 * Broadcast dialog.
 */
public class TrumpetDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView trumpetCountText;
    protected ChatHistoryAdapter chatAdapter;
    private EditText inputText;
    private ListView historyList;
    private View trumpetLayout;
    private View closeButton;
    private View sendButton;

    public TrumpetDialog(Activity activity) {
        super(activity, R.style.fscreen_pop);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_laba;
    }

    @Override
    public void initViews() {
        getWindow().setWindowAnimations(R.style.dlg_up_down);
        trumpetLayout = findViewById(R.id.laba_lay);
        closeButton = findViewById(R.id.close);
        sendButton = (Button) findViewById(R.id.chat_send);
        inputText = (EditText) findViewById(R.id.text_content);
        inputText.setOnEditorActionListener(this);
        trumpetCountText = (TextView) findViewById(R.id.laba_num);
        historyList = (ListView) findViewById(R.id.broad_history);
        chatAdapter = new ChatHistoryAdapter();
        historyList.setAdapter(chatAdapter);
        GameApp.getInstance().bindClickWidget(closeButton, this);
        GameApp.getInstance().bindClickDefault(sendButton, this);
        // System messages open their target player's profile and other messages the sender's; any
        // failure, such as a stale position, is caught and logged.
        historyList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long itemId) {
                try {
                    ChatMessage message = chatAdapter.getMessage(pos);
                    if (message.isSystem()) {
                        showProfile(message.targetId, message.targetName);
                    } else {
                        showProfile(message.senderId, message.senderName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        trumpetLayout.setOnClickListener(this);
    }

    /**
     * Does nothing once the activity is gone or finishing, or for player ids below 10. The
     * PlayerInfo holds only id and nick, and a host activity of any other type ignores it.
     */
    private void showProfile(int pid, String nick) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (pid < 10) {
            return;
        }
        PlayerInfo info = new PlayerInfo();
        info.userId = pid;
        info.nick = nick;
        if (activity instanceof HallActivity) {
            HallActivity hall = (HallActivity) activity;
            hall.postResult(info);
        } else if (activity instanceof GameActivity) {
            GameActivity ga = (GameActivity) activity;
            ga.showMessage(info);
        }
    }
    
    /**
     * 聊天内容多时定位到最后一行
     */
    private void scrollToBottom() {
        if (chatAdapter.getCount() > 0) {
            historyList.setSelection(historyList.getCount() - 1);
        }
    }

    /**
     * After redrawing, jumps to the last row when the newest message is the local player's own;
     * otherwise moves the selection down one row. With nothing selected, getSelectedItemPosition
     * returns -1, so row 0 is chosen.
     */
    public void refresh() {
        chatAdapter.notifyDataSetChanged();
        try {
            ChatMessage message = GameApp.getInstance().getLastMessage();
            if (message != null && message.senderId == UserProfile.getInstance().getPid()) {
                scrollToBottom();
            } else {
                int position = historyList.getSelectedItemPosition() + 1;
                if (position < chatAdapter.getCount()) {
                    historyList.setSelection(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == sendButton.getId()) {
            sendMessage();
        } else if (vid == closeButton.getId()) {
            dismiss();
        } else if (vid == trumpetLayout.getId()) {
            // The panel tap only acts when the count is zero or less; with one or more trumpets it
            // is ignored.
            int labaCount = UserProfile.getInstance().labaCount;
            if (labaCount <= 0) {
                dismiss();
                if (activity instanceof HallActivity) {
                    HallActivity.getInstance().showRewardDialog(1);
                }
            }
        }

    }

    /**
     * Needs at least one trumpet and non-blank text, then sends with target id 0, an empty target
     * name and the color saved in preferences. The shown count drops by one on screen only,
     * clamped at zero, while UserProfile.labaCount is left as it is; players with vlevel 6 or more
     * keep their text in the box.
     */
    private void sendMessage() {
        if (UserProfile.getInstance().hasLaba()) {
            String inputString = this.inputText.getText().toString();
            if (inputString == null || TextUtils.isEmpty(inputString.trim())) {
                ToastUtil.showToast("Please Input The Content");
                return;
            }
            String content = inputText.getText().toString();
            int sendId = 0;
            int textColor = PrefStorage.getLabaColor();
            if (content != null && !"".equals(content)) {
                GameSocket.getDefault().sendRoomAction(content, textColor, sendId, "");
            }
            if (UserProfile.getInstance().vlevel < 6) {
                inputText.setText("");
            }
            int count = UserProfile.getInstance().labaCount - 1;
            if (count < 0) {
                count = 0;
            }
            trumpetCountText.setText(MoneyFormatter.formatWithSeparator(count));
            GameApp.hideKeyboard(inputText);
            scrollToBottom();
        } else {
            ToastUtil.showToast("No enough Trumpet Cards");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.logError("", actionId + "");
        switch (actionId) {
        case EditorInfo.IME_ACTION_SEND:
            sendMessage();
            break;
        case EditorInfo.IME_ACTION_DONE:
            sendMessage();
            break;
        default:
            break;
        }
        // Send and done actions both send; returning false reports the action as not consumed.
        return false;
    }

    /**
     * Shows the stored trumpet count, then refreshes and scrolls so the dialog opens on the newest
     * message.
     */
    @Override
    public void show() {
        super.show();
        trumpetCountText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().labaCount));
        refresh();
        scrollToBottom();
    }

}
