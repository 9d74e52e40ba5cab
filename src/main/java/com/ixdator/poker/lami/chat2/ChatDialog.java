package com.ixdator.poker.lami.chat2;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.ixdator.poker.lami.chat.ChatRecordAdapter;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

/**
 * Chat panel with three tabs (gif grids, common phrases, chat record). Every send path goes
 * through the table's model, echoes the message locally, then closes the dialog.
 */
public class ChatDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener {
    private View sendButton;
    private View commButton;
    private View gifButton;
    private View recordButton;

    private View gifNormalButton;
    private View gifVipButton;

    private EditText messageInput;
    private GameTable gameScreen;

    private ListView commList;
    private ListView recordList;
    private MessageAdapter commAdapter;
    private ChatRecordAdapter recordAdapter;

    private View gifLayout;
    private GridView gifGridNormal;
    private GridView gifGridVip;
    private GifAdapter gifNormalAdapter;
    private GifAdapter gifVipAdapter;

    public ChatDialog(Activity activity, GameTable gameScreen) {
        super(activity);
        this.gameScreen = gameScreen;
    }

    // 0 = gif tab, 1 = common phrases, 2 = chat record
    private void switchTab(int tabIndex) {
        // Everything is hidden and un-hovered first, so exactly one panel shows. An index outside
        // 0..2 leaves all panels hidden and no tab highlighted.
        gifLayout.setVisibility(View.GONE);
        commList.setVisibility(View.GONE);
        recordList.setVisibility(View.GONE);

        commButton.setHovered(false);
        gifButton.setHovered(false);
        recordButton.setHovered(false);

        switch (tabIndex) {
            case 0:
                gifLayout.setVisibility(View.VISIBLE);
                gifButton.setHovered(true);
                break;
            case 1:
                commList.setVisibility(View.VISIBLE);
                commButton.setHovered(true);
                break;
            case 2:
                recordList.setVisibility(View.VISIBLE);
                recordButton.setHovered(true);
                break;
        }
    }

    private void switchGifGrid(boolean isVipGrid) {
        if (isVipGrid) {
            gifGridNormal.setVisibility(View.GONE);
            gifGridVip.setVisibility(View.VISIBLE);
        } else {
            gifGridNormal.setVisibility(View.VISIBLE);
            gifGridVip.setVisibility(View.GONE);
        }
    }

    /**
     * The normal grid passes isGif=false and the VIP grid passes true. The flag picks which
     * ChatGifs mapping turns the grid position into the id that is sent.
     */
    private void sendGifOrEmoji(final boolean isGif, final int index) {
        final GameTable table = gameScreen;
        // With no table, or a finishing activity, nothing is sent and the dialog stays open.
        if (null == table || table.getActivity().isFinishing()) {
            return;
        }
        // send
        if (isGif) {
            table.getModel().sendEmotion(ChatGifs.toGameId(index));
        } else {
            table.getModel().sendEmotion(ChatGifs.toSlotNumber(index));
        }
        // The local echo uses the same id that was sent. It is posted to the activity, so it runs
        // after dismiss() below.
        table.getActivity().postRunnable(new Runnable() {
            @Override
            public void run() {
                // display local
                if (isGif) {
                    table.onSeatEffect(isGif, ChatGifs.toGameId(index), table.getMySeat().seatIndex);
                } else {
                    table.onSeatEffect(isGif, ChatGifs.toSlotNumber(index), table.getMySeat().seatIndex);
                }
            }
        });
        dismiss();
    }

    private void sendCommonMessage(int position) {
        GameTable table = gameScreen;
        if (null == table || table.getActivity().isFinishing()) {
            return;
        }
        // The list position is used three ways: as the displayed text, as the phrase id sent to
        // the server, and as the sound index. The adapter order must therefore match the phrase
        // numbering.
        String message = (String) commList.getItemAtPosition(position);
        table.getModel().sendCommonPhrase(position);
        table.onChat(true, message, table.getMySeat().seatIndex);
        SoundManager.playSoundOnce(ChatGifs.getChatPhrase(table.getMySeat().playerData.isMale(), position));
        // The record is built from the local profile, since this client is the sender.
        ChatRecordAdapter.addRecord(UserProfile.getInstance().getPid(), UserProfile.getInstance().nick, UserProfile.getInstance().vlevel, UserProfile.getInstance().sex, table.siteId, message);
        scrollRecordToBottom();
        dismiss();
    }

    private void scrollRecordToBottom() {
        try {
            // Guarded because setSelection(-1) on an empty list is meaningless. Any failure here
            // is only logged, so a send is never aborted by the scroll.
            if (recordAdapter.getCount() > 0) {
                recordList.setSelection(recordAdapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息方法
     */
    private void sendChatMessage() {
        GameTable screen = gameScreen;
        if (null == screen || screen.getActivity().isFinishing()) {
            return;
        }
        String message = messageInput.getText().toString();
        // Empty input shows a toast and keeps the dialog open. The text is sent as typed, without
        // trimming.
        if (message.length() > 0) {
            screen.getModel().sendMessage(message);
            screen.onChat(false, message, screen.getMySeat().seatIndex);
            // Cleared before dismiss so the next opening starts with an empty field.
            messageInput.setText("");
            ChatRecordAdapter.addRecord(UserProfile.getInstance().getPid(), UserProfile.getInstance().nick, UserProfile.getInstance().vlevel, UserProfile.getInstance().sex, screen.siteId, message);
            scrollRecordToBottom();
            dismiss();
        } else {
            ToastUtil.showToast("Please enter the message");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_game_chat;
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Docked to the right edge at full screen height; the window animation slides it in
        // horizontally.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dlg_right_left);

        gifButton = findViewById(R.id.bt_gif);
        commButton = findViewById(R.id.bt_comm);
        recordButton = findViewById(R.id.bt_record);

        gifNormalButton = findViewById(R.id.gif_bt_normal);
        gifVipButton = findViewById(R.id.gif_bt_vip);

        sendButton = findViewById(R.id.send);
        messageInput = (EditText) findViewById(R.id.edit_msg);
        gifLayout = findViewById(R.id.gif_lay);
        gifGridNormal = (GridView) findViewById(R.id.gif_grid_normal);
        gifGridVip = (GridView) findViewById(R.id.gif_grid_vip);
        commList = (ListView) findViewById(R.id.comm_list);
        recordList = (ListView) findViewById(R.id.record_list);

        recordAdapter =  new ChatRecordAdapter();
        commAdapter = new MessageAdapter();
        // The constructor argument selects the gif set: 0 for the normal grid, 1 for the VIP grid.
        gifNormalAdapter = new GifAdapter(0);
        gifVipAdapter = new GifAdapter(1);

        recordList.setAdapter(recordAdapter);
        commList.setAdapter(commAdapter);

        gifGridNormal.setAdapter(gifNormalAdapter);
        gifGridNormal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendGifOrEmoji(false, position);
            }
        });
        gifGridVip.setAdapter(gifVipAdapter);
        gifGridVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // VIP gifs need vlevel above 0. Other users get a tip dialog and nothing is sent.
                if(UserProfile.getInstance().vlevel>0){
                    sendGifOrEmoji(true, position);
                }else{
                    TipDialogs.showTipDialog(activity,"VIP function! You can become VIP by purchase or VIP cards");
                }
            }
        });
        commList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sendCommonMessage(position);
            }
        });
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatRecordAdapter.ChatRecord rc = recordAdapter.getRecord(position);
                // Opening a record is forwarded only to a live GameActivity. In any other host the
                // click does nothing.
                if (activity instanceof GameActivity && !activity.isFinishing()) {
                    ((GameActivity) activity).showMessage(rc);
                }
            }
        });

        GameApp.getInstance().bindClickWidget(sendButton, this);
        GameApp.getInstance().bindClickAlt(recordButton, this);
        GameApp.getInstance().bindClickAlt(commButton, this);
        GameApp.getInstance().bindClickAlt(gifButton, this);
        GameApp.getInstance().bindClickAlt(gifNormalButton, this);
        GameApp.getInstance().bindClickAlt(gifVipButton, this);

        // Every opening starts on the gif tab with the normal grid.
        switchTab(0);
        switchGifGrid(false);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onSetup() {
        super.onSetup();
        // Records can be added while the dialog is closed, so the list is refreshed on setup.
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Branches compare view ids, so these buttons need distinct ids. If two shared one, the
        // earlier branch would always win.
        if (vId == sendButton.getId()) {
            sendChatMessage();
        }else if(vId == this.commButton.getId()){
            switchTab(1);
        }else if(vId == this.gifButton.getId()){
            switchTab(0);
        }else if(vId == this.recordButton.getId()){
            switchTab(2);
            // The record tab may have been hidden while records were added, so its list is
            // refreshed on entry.
            recordAdapter.notifyDataSetChanged();
        }else if(vId == this.gifNormalButton.getId()){
            switchGifGrid(false);
        }else if(vId == this.gifVipButton.getId()){
            switchGifGrid(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                this.sendChatMessage();
                break;
            default:
                break;
        }
        // Returns true for every action, so the IME event is consumed even when it is not SEND.
        return true;
    }

    @Override
    public void show() {
        super.show();
        try{
            // Runs after super.show() so the list is laid out before scrolling. Failures are
            // logged and the dialog still shows.
            recordAdapter.notifyDataSetChanged();
            scrollRecordToBottom();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
