/*
 * Runs the login screen: it shows guest and Facebook buttons, swaps them for a spinning loading
 * view while a login request runs, and closes once the profile accepts the server's reply. Guest
 * login (loginFast) and Facebook login (loginWithCredentials) both send through RequestSender,
 * sleep loadingDelay on the request side and hand the raw reply to onLoginResponse, which parses
 * it and calls applyLoginResult. The facebookLogin and tokenCleared flags carry state from a
 * rejected Facebook attempt to the next one. show() can also start a login by itself, based on the
 * login type saved in PrefStorage.
 */
package com.ixdator.poker.lami.login;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.d;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.NetConfig;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.protocol.api.LoginApi;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.util.DeviceInfo;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.NetworkUtil;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 登录选择对话框
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set after a rejected Facebook login so that the next loginWithFacebook call goes straight to
     * startFacebookLogin instead of reusing AccessToken's values; that call and dismiss both reset
     * it.
     */
    public boolean tokenCleared = false;

    private TextView versionText;

    private View guestButton;
    private View facebookButton;

    private View buttonLayout;

    private View loadingLayout;
    private View loadingImage;
    private ImageView eyeIcon;

    private TextView facebookTip;

    /**
     * Starts 3000 ms in the past so the first flashEye call passes its more-than-3000-ms check at
     * once.
     */
    private long lastEyeFlash = System.currentTimeMillis() - 3000;

    /**
     * Marks whether the current attempt is a Facebook one; applyLoginResult reads it to decide
     * whether a rejection sets tokenCleared.
     */
    private boolean facebookLogin = false;

    /**
     * Milliseconds each login request sleeps before contacting the server. Either button in
     * onClick sets it to 0, so only logins started without a click, such as from show, keep the
     * 1000 ms pause.
     */
    private long loadingDelay = 1000;

    public LoginDialog(HallActivity activity) {
        super(activity, R.style.fscreen_gray_pop);
        this.getWindow().setWindowAnimations(R.style.dlg_login_anim);
    }

    /**
     * Any parse failure, including a null or empty reply, leaves success false.
     */
    private void onLoginResponse(String resp) {

        boolean success = false;
        try {
            JSONObject json = new JSONObject(resp);
            success = applyLoginResult(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure the buttons come back. A tip is shown here only when there is no network or
        // the reply is empty; server rejections get their message from applyLoginResult, and a
        // non-empty reply that fails to parse shows no tip.
        if (false == success) {
            showLoading(false);

            if (false == NetworkUtil.isNetworkAvailable()) {
                TipDialogs.showTipDialog(activity,
                        GameApp.getInstance().getString(R.string.tip_net_error));
            } else if (resp == null || resp.length() == 0) {
                TipDialogs.showTipDialog(activity,
                        "Unable to connect to the server, please try again later");
            }

        }

    }

    /**
     * true restarts the loadingbar animation with a linear interpolator so it spins at an even
     * speed and hides the buttons; false only swaps the layouts back.
     */
    private void showLoading(boolean enable) {
        if (enable) {
            loadingImage.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(activity,
                    R.anim.loadingbar);
            LinearInterpolator lir = new LinearInterpolator();
            anim.setInterpolator(lir);
            loadingImage.setAnimation(anim);
            buttonLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_login;
    }

    /**
     * UserProfile.applyLogin decides success. On success the dialog closes and the hall reloads
     * its data. On a rejection with a non-empty profile message the message is shown, and for a
     * Facebook attempt tokenCleared is set.
     */
    private boolean applyLoginResult(JSONObject json) {
        boolean success = UserProfile.getInstance().applyLogin(json);

        if (success) {
            dismiss();
            HallActivity.getInstance().refreshHallData();
        } else {
            if (UserProfile.getInstance().message.length() > 0) {
                TipDialogs.showTipDialog(
                        activity,
                        UserProfile.getInstance().message);

                if (facebookLogin) {
                    AccessToken.a(null);
                    tokenCleared = true;
                }
            }
        }

        return success;
    }

    private void startFacebookLogin() {
        d.c().a(activity,
                Arrays.asList("public_profile"));
    }

    /**
     * 使用facebook登陆
     * 
     * @param identifier
     * @param credential
     */
    public void loginWithCredentials(final String identifier,
            final String credential) {
        showLoading(true);
        RequestSender.sendByText(activity, null, false,
                new Request() {
                    @Override
                    public Object getResult() {

                        // Runs inside getResult before the HTTP call, and parse then receives the
                        // returned string. facebookLogin is not set here; it keeps the caller's
                        // value, which is true when this is reached through loginWithFacebook.
                        waitLoadingDelay();

                        return LoginApi.loginFacebook(identifier,
                                credential);
                    }

                    @Override
                    public void parse(String result) {
                        onLoginResponse(result);
                    }
                });
    }

    @Override
    public void initViews() {
    	guestButton = findViewById(R.id.bt_guest);
    	facebookButton = findViewById(R.id.bt_facebook);
        GameApp.getInstance().bindClickWidget(guestButton, this);
        GameApp.getInstance().bindClickWidget(facebookButton, this);
        facebookTip = (TextView) findViewById(R.id.tip_facebook);
        buttonLayout = findViewById(R.id.bt_lay);
        loadingLayout = findViewById(R.id.loading_lay);
        eyeIcon = ((ImageView) findViewById(R.id.eye));
        loadingLayout.setVisibility(View.GONE);
        versionText = ((TextView) findViewById(R.id.version));
        loadingImage = findViewById(R.id.loading_img);
        versionText.setText("Version:"
                + DeviceInfo.getInstance().versionName);
    }

    /**
     * Shows the eye icon for 200 ms at most once per 3000 ms; calls inside that window do nothing.
     * The hide is posted on the app handler so this method returns at once.
     */
    public void flashEye() {
        if (System.currentTimeMillis() - lastEyeFlash > 3000) {
            eyeIcon.setVisibility(View.VISIBLE);
            GameApp.getInstance().handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            eyeIcon.setVisibility(View.INVISIBLE);
                        }
                    }, 200);
            lastEyeFlash = System.currentTimeMillis();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close resets the flag, so the fresh Facebook start applies only while this dialog
        // stays open after a rejection.
        tokenCleared = false;
    }

    /**
     * 游客登陆
     */
    public void loginFast() {
        // Cleared so that a rejected guest login does not set tokenCleared.
        facebookLogin = false;
        showLoading(true);

        RequestSender.sendByText(activity, null, true,
                new Request() {

                    @Override
                    public Object getResult() {

                        waitLoadingDelay();

                        return LoginApi.loginFast();
                    }

                    @Override
                    public void parse(String result) {
                        onLoginResponse(result);
                    }
                });
    }

    /**
     * facebook登陆
     */
    public void loginWithFacebook() {
        facebookLogin = true;

        // After a rejected Facebook login the flow always goes to startFacebookLogin, and the flag
        // is used up.
        if (tokenCleared) {
            AccessToken.a(null);
            startFacebookLogin();
            tokenCleared = false;
            return;
        }

        // Credentials go straight to the server only when AccessToken.a() and Profile.a() are both
        // non-null and AccessToken.a().j() is false; every other case runs startFacebookLogin.
        boolean validToken = AccessToken.a() != null
                && Profile.a() != null;
        if (validToken) {
            if (!AccessToken.a().j()) {
                loginWithCredentials(
                        AccessToken.a().i(),
                        AccessToken.a().b());
            } else {
                startFacebookLogin();
            }
        } else {
            startFacebookLogin();
        }
    }

    /**
     * Sleeps on whichever thread calls getResult; an interrupt is only printed, and the login
     * carries on.
     */
    private void waitLoadingDelay() {
        try {
            Thread.sleep(loadingDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Backing out while the profile has no valid pid quits the game when the host is a
        // HallActivity.
        if (!UserProfile.getInstance().isPidValid()) {
            if (activity instanceof HallActivity) {
                HallActivity hall = (HallActivity) activity;
                hall.quitGame();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == guestButton.getId()) {
            // The guest choice opens GuestLoginDialog with this as its listener, and that dialog
            // calls loginFast or loginWithFacebook back.
            loadingDelay = 0;
            GuestLoginDialog guestLoginDialog = new GuestLoginDialog(activity, this);
            guestLoginDialog.show();
            
        } else if (id == facebookButton.getId()) {
            loadingDelay = 0;
            // Any exception in the token checks falls back to startFacebookLogin.
            try {
                loginWithFacebook();
            } catch (Exception e) {
                e.printStackTrace();
                startFacebookLogin();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The Facebook tip is refilled on each show with NetConfig.timeout formatted with
        // separators.
        facebookTip
                .setText(GameApp.getInstance().getString(R.string.dlg_tip_facebook_free,
                        MoneyFormatter.formatWithSeparator(NetConfig.timeout)));
        // With no valid pid, a saved login type of facebook or fast starts that login at once with
        // the current loadingDelay; any other value leaves the buttons for the user. With a valid
        // pid the buttons are shown.
        if (!UserProfile.getInstance().isPidValid()) {
            if ("facebook".equals(PrefStorage.getLoginType())) {
                loginWithFacebook();
            } else if ("fast".equals(PrefStorage.getLoginType())) {
                loginFast();
            }
        } else {
            showLoading(false);
        }
    }
}
