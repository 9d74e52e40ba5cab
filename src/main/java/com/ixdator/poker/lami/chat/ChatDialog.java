/*
 * Runs the in-game chat side panel: a grid of quick phrases, the shared chat history list, and a
 * text input. A phrase tap maps the grid position to an emote id, sends it through the game model,
 * shows it on the player's seat, appends it to the static ChatRecordAdapter history, plays its
 * sound and closes the panel. Typed text takes the same path without the sound and is limited to
 * one send per 3 seconds. Both paths do nothing when there is no game or its activity is
 * finishing.
 */
package com.ixdator.poker.lami.chat;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.chat2.ChatGifs;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

public class ChatDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private View sendButton;
    private EditText inputEdit;
    private GridView phraseGrid;
    private ListView recordList;
    private QuickChatAdapter phraseAdapter;
    private ChatRecordAdapter recordAdapter;
    private GameTable game;
    /**
     * Time of the last typed message that was actually sent. It starts at 0, so the first send is
     * never throttled.
     */
    private long lastSendTime;

    public ChatDialog(Activity activity, GameTable game) {
        super(activity);
        this.game = game;
    }

    private void sendPhrase(int index) {
        if(game == null || game.getActivity().isFinishing())
            return;
        // The text comes from QuickChatAdapter, whose items are the phrase strings.
        String msg = (String) phraseGrid.getItemAtPosition(index);
        int emoteId = index;
        // Positions 2, 3, 4 and 5 are remapped to emote ids 5, 6, 2 and 12, and all other
        // positions send their own index. Example: tapping position 4 sends emote 2 and plays the
        // sound for emote 2.
        switch(index) {
            case 2:
                emoteId = 5;
                break;
            case 3:
                emoteId = 6;
                break;
            case 4:
                emoteId = 2;
                break;
            case 5:
                emoteId = 12;
                break;
            default:
                break;
        }
        game.getModel().sendCommonPhrase(emoteId);
        game.onChat(true, msg, game.getMySeat().seatIndex);
        // Adding the record also triggers DialogManager.refreshAll inside addRecord.
        ChatRecordAdapter.addRecord(UserProfile.getInstance().getPid(), UserProfile.getInstance().nick, UserProfile.getInstance().vlevel, UserProfile.getInstance().sex, game.siteId, msg);
        SoundManager.playSoundOnce(ChatGifs.getChatPhrase(game.getMySeat().playerData.isMale(), emoteId));
        scrollToLatest();
        dismiss();
    }

    /**
     * Selects the last history row so the newest message is visible. Any exception is printed and
     * ignored.
     */
    private void scrollToLatest() {
        try {
            if (recordAdapter.getCount() > 0) {
                recordList.setSelection(recordAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendText() {
        // The throttle check runs before the empty check, so even empty input gets the wait toast
        // within the window. Example: last send at 10000 ms and a retry at 12500 ms gives 2500 <
        // 3000, so the wait toast is shown.
        if(System.currentTimeMillis() - lastSendTime < 3000)
        {
            ToastUtil.showToast(R.string.game_tip_chat_msg_wait);
            return;
        }
        if(game == null || game.getActivity().isFinishing())
            return;
        String msg = inputEdit.getText().toString();
        if(msg.length() > 0) {
            // Updated only for non-empty messages, so rejected attempts do not restart the
            // 3-second window.
            lastSendTime = System.currentTimeMillis();
            game.getModel().sendMessage(msg);
            game.onChat(false, msg, game.getMySeat().seatIndex);
            ChatRecordAdapter.addRecord(UserProfile.getInstance().getPid(), UserProfile.getInstance().nick, UserProfile.getInstance().vlevel, UserProfile.getInstance().sex, game.siteId, msg);
            scrollToLatest();
            dismiss();
        } else {
            ToastUtil.showToast("Please enter the message");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_bren_chat;
    }

    @Override
    public void initViews() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the window to the left edge at full height, with a slide animation.
        wl.gravity= Gravity.CENTER_VERTICAL | Gravity.LEFT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        window.setWindowAnimations(R.style.dlg_left_right);

        sendButton = findViewById(R.id.send);
        inputEdit = (EditText) findViewById(R.id.edit_msg);
        inputEdit.setOnEditorActionListener(this);

        phraseGrid = (GridView) findViewById(R.id.chat_grid);
        phraseAdapter = new QuickChatAdapter();
        phraseGrid.setAdapter(phraseAdapter);

        recordList = (ListView) findViewById(R.id.record_list);
        recordAdapter = new ChatRecordAdapter();
        recordList.setAdapter(recordAdapter);

        phraseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sendPhrase(i);
            }
        });

        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChatRecordAdapter.ChatRecord record = recordAdapter.getRecord(i);
                // Checks the host type before casting, and skips the row tap if the activity is
                // finishing.
                if(!(activity instanceof GameActivity)) {
                    return;
                }
                if(activity.isFinishing())
                    return;
                ((GameActivity)activity).showMessage(record);
            }
        });

        GameApp.getInstance().bindClickWidget(sendButton, this);

        // A touch outside the panel closes it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onSetup() {
        super.onSetup();
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == sendButton.getId()) {
            sendText();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        switch (id) {
            case EditorInfo.IME_ACTION_SEND:
                sendText();
                break;
            default:
                break;
        }
        // Returns true for every editor action, so actions other than send are consumed without
        // effect.
        return true;
    }

    @Override
    public void show() {
        super.show();

        // The history is static and may have grown while the panel was hidden, so it is redrawn
        // and scrolled on every show.
        recordAdapter.notifyDataSetChanged();
        scrollToLatest();
    }
}
