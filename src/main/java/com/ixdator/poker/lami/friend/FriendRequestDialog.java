/*
 * Dialog that confirms a friend request to a given user id and nickname, with an editable message.
 * The id, nickname and fallback message come from the constructor, and initViews puts the nickname
 * into the tip and binds the three buttons. The confirm button sends the request over the default
 * GameSocket and closes the dialog.
 */
package com.ixdator.poker.lami.friend;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class FriendRequestDialog extends BaseDialog implements View.OnClickListener {

    public FriendRequestDialog(Activity context, int friend, String nick, String defaultMsg) {
        super(context);
        this.uid = friend;
        this.nick = nick;
        this.defaultMsg = defaultMsg;
    }

    private View close;
    private EditText editText;
    private StrokeTextView cancelButton;
    private StrokeTextView sureButton;
    private TextView addTip;
    private int uid;
    private String nick;
    private String defaultMsg = "";

    /**
     * Takes the uid as a parameter rather than reading the field; onClick passes the field's
     * value.
     */
    private void sendRequest(int uid, String msg) {
        // 发送加好友申请
        GameSocket.getDefault().sendText(uid, msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_item_add_sure;
    }

    @Override
    public void initViews() {
        close = findViewById(R.id.close);
        editText = (EditText) findViewById(R.id.edit);
        cancelButton = (StrokeTextView) findViewById(R.id.cancel);
        sureButton = (StrokeTextView) findViewById(R.id.sure);
        addTip = (TextView) findViewById(R.id.add_tip);

        GameApp.getInstance().bindClickWidget(cancelButton, this);
        GameApp.getInstance().bindClickWidget(sureButton, this);
        GameApp.getInstance().bindClickWidget(close, this);

        // The nickname from the constructor fills the tip string's format argument.
        addTip.setText(GameApp.getInstance()
                .getString(R.string.dlg_friend_add_tip, nick));
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();
        if (vid == close.getId()) {
            dismiss();
        } else if (vid == sureButton.getId()) {
            // An empty message falls back to defaultMsg, which the add dialog supplies from its
            // default request string.
            String msg = editText.getText().toString();
            if (msg == null || msg.length() == 0) {
                msg = defaultMsg;
            }
            sendRequest(uid, msg);
            // The dialog closes right after sending, without waiting for any reply.
            dismiss();

        } else if (vid == cancelButton.getId()) {
            // Cancel, like close, only dismisses and sends nothing.
            dismiss();
        }
    }

}
