/*
 * Shows a small choice dialog with Facebook, guest and close buttons and passes the user's choice
 * back to the LoginDialog that created it. initViews looks up the three views and binds them to
 * this click handler, so it must run before onClick can compare ids. The Facebook and guest
 * choices call back into the listener and then dismiss; close only dismisses.
 */
package com.ixdator.poker.lami.login;

import android.app.Activity;
import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

/**
 * 游客登陆或者Facebook登陆选择对话框
 */
public class GuestLoginDialog extends BaseDialog implements View.OnClickListener {

    private LoginDialog listener;

    public GuestLoginDialog(Activity activity, LoginDialog listener) {
        super(activity);
        this.listener = listener;
    }

    public View facebookButton;
    public View guestButton;
    private View closeButton;

    @Override
    public int getLayoutId() {
        return R.layout.dlg_login_guest_tip;
    }

    @Override
    public void initViews() {
    	facebookButton = findViewById(R.id.bt_facebook);
    	guestButton = findViewById(R.id.bt_guest);
    	closeButton = findViewById(R.id.close);
        GameApp.getInstance().bindClickWidget(facebookButton, this);
        GameApp.getInstance().bindClickWidget(guestButton, this);
        GameApp.getInstance().bindClickWidget(closeButton, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared against the bound views rather than constants, so each button view must
        // be non-null when a click arrives.
        if (id == facebookButton.getId()) {
            listener.loginWithFacebook();
            dismiss();
        } else if(id == guestButton.getId()){
            listener.loginFast();
            dismiss();
        } else if (id == closeButton.getId()) {
            dismiss();
        }
    }
}
