/*
 * Dialog for finding a player by numeric user id and starting a friend request to them. The search
 * button parses the id field, asks the wallet API for that user's info through RequestSender, and
 * showSearchResult either fills the info panel and remembers the id in searchedUid or resets it.
 * The add button proceeds only when searchedUid is positive, handing that id and the shown
 * nickname to FriendRequestDialog. show() resets the panel and searchedUid, so each opening starts
 * with no result.
 */
package com.ixdator.poker.lami.friend;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.TextIntParser;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendAddDialog extends BaseDialog implements View.OnClickListener {

    public FriendAddDialog(Activity context) {
        super(context);
    }

    private View close;
    private EditText uidEdit;
    private View searchButton;
    private View addButton;
    private View infoPanel;
    private TextView emptyTip;
    private ImageView avatar;
    private ImageView vip;
    private TextView nick;
    /**
     * Id of the last successful search. 0 means there is no usable result, and the add button
     * checks this before opening the request dialog.
     */
    private int searchedUid = 0;

    /**
     * A result counts as found only when its "code" is 1. Any other code, including a missing one
     * that optInt reads as 0, hides the panel, resets searchedUid and shows the error tip.
     */
    private void showSearchResult(int uid, JSONObject result) {
        if (result.optInt("code") == 1) {
            searchedUid = uid;
            String nickStr = result.optString("nick");
            String iconUrl = result.optString("icon");
            int vipLevel = result.optInt("vlevel");
            int sex = result.optInt("sex");

            infoPanel.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
            // sex 1 is passed as true, the same sex test the friend list uses to pick the male sex
            // icon.
            IconLoader.loadIcon(avatar, iconUrl, sex == 1);
            this.nick.setText(nickStr);
            VipUtil.setVipIconWithRank(vip, this.nick, vipLevel);
        } else {
            searchedUid = 0;
            infoPanel.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
            TipDialogs.showTipDialog(activity, GameApp.getInstance()
                    .getString(R.string.fri_add_tip_error));
        }
    }

    private void searchUser() {
        // Only ids above 0 are searched; anything else shows the empty-id tip in the else branch.
        final int uid = TextIntParser.parseViewInt(uidEdit);
        if (uid > 0) {
            RequestSender.sendByResId(activity, R.string.tip_net_loading, true,
                    new Request() {

                        @Override
                        public Object getResult() {
                            // Fetches the user info for the captured uid; the response text later
                            // arrives in parse.
                            return WalletApi.getUserInfo(uid);
                        }

                        @Override
                        public void parse(String text) throws JSONException {
                            JSONObject result = new JSONObject(text);
                            // The uid captured before sending is what gets stored, not the current
                            // field text, so editing the field after a search does not change who
                            // is added.
                            showSearchResult(uid, result);
                        }
                    });
        } else {
            TipDialogs.showTipDialog(activity,
                    GameApp.getInstance().getString(R.string.fri_add_tip_empty));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_item_add;
    }

    @Override
    public void initViews() {
        close = findViewById(R.id.close);
        uidEdit = (EditText) findViewById(R.id.uid_edit);
        searchButton = findViewById(R.id.bt_search);
        addButton = findViewById(R.id.bt_add);
        infoPanel = findViewById(R.id.info_info);
        emptyTip = (TextView) findViewById(R.id.info_empty);
        avatar = (ImageView) findViewById(R.id.icon);
        vip = (ImageView) findViewById(R.id.vip);
        nick = (TextView) findViewById(R.id.nick);

        GameApp.getInstance().bindClickWidget(addButton, this);
        GameApp.getInstance().bindClickWidget(searchButton, this);
        GameApp.getInstance().bindClickWidget(close, this);
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();
        if (vid == close.getId()) {
            dismiss();
        } else if (vid == searchButton.getId()) {
            searchUser();
        } else if (vid == addButton.getId()) {

            // Uses the nickname currently displayed, which showSearchResult set from the same
            // response as searchedUid.
            if (searchedUid > 0) {
                new FriendRequestDialog(activity, searchedUid, nick.getText().toString(),
                        GameApp.getInstance().getString(R.string.fri_req_msg_def_search)).show();
            } else {
                ToastUtil.showToast(R.string.fri_add_info_empty);
            }

        }
    }

    @Override
    public void show() {
        // Clears any previous result after showing, so a stale id from an earlier search can't be
        // sent by the add button.
        super.show();
        emptyTip.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.GONE);
        searchedUid = 0;

    }

}
