/*
 * Drives the shared behaviour of the card-game hall screen. bindViews looks up the widgets and
 * routes their clicks to this activity's onClick, and the layout must already be set from
 * onCreate. The update methods then switch red dots and the first-recharge button on or off from
 * UserProfile, FriendDataManager, PrefStorage and chat state. The rank list first shows cached
 * JSON and is then refilled from a server reply. Activity results are forwarded to the Facebook
 * CallbackManager and the profile dialog. The lifecycle methods manage the device-state receiver
 * and sound effects.
 */
package com.ixdator.poker.lami.hall;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.dialog.charge.ChargeProduct;
import com.ixdator.poker.lami.friend.ChatDialog;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.profile.ProfileDialog;
import com.ixdator.poker.lami.rank.RankEntry;
import com.ixdator.poker.lami.rank.RankPage;
import com.ixdator.poker.lami.reward.RewardDialog;
import com.ixdator.poker.lami.login.LoginDialog;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.net.handler.MarketHandler;
import com.ixdator.poker.lami.net.handler.RankHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.widget.DeviceStateReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract, so a concrete hall activity must supply onClick and the rest of the hall logic; most
 * fields stay null until bindViews runs.
 */
public abstract class HallBaseActivity extends HallActivitySdkBase implements View.OnClickListener {

    public TextView labaText;

    public TextView nickText;
    public Button gemButton;
    public Button coinButton;
    protected ImageView eyeImage;
    public TextView levelText;
    protected ImageView iconImage;
    protected ImageView vipImage;

    protected Button bhuaLockButton;
    protected Button hheiLockButton;
    protected View rummyChooseView;
    protected View jhuaChooseView;
    protected ListView rankListView;
    protected RankListAdapter rankAdapter;
    protected View leftRankButton;

    public View settingButton;
    public View feedbackButton;
    public View rankButton;
    public View friendButton;
    public View mailButton;
    protected View rewardRedDot;
    protected View settingRedDot;
    public View feedbackRedDot;
    public View mailRedDot;
    public View friendRedDot;
    public View magicRedDot;
    public View bankButton;
    public View rewardButtonView;
    public View marketButtonView;

    public Button jhuaSiteButton;
    public Button rummySiteButton;
    public Button bhuaSiteButton;
    public Button hheiSiteButton;

    public View chestButton;
    public View nobleButton;
    public View firstButton;
    public View vipButton;

    protected View bhuaNumLeftView;
    protected View hheiNumLeftView;

    protected RewardDialog rewardDialog;

    protected LoginDialog loginDialog;
    public ProfileDialog resultDialog;
    /**
     * Created with the activity. In onHallSetup it is registered with LoginManager, and
     * onActivityResult feeds it results only while loginDialog is showing.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Refills the adapter's own list from a server reply, with the last argument true; cached data
     * is loaded with false instead. notifyDataSetChanged makes the ListView redraw the changed
     * rows.
     */
    private void updateRankList(JSONObject json) {
        RankListAdapter adapter = rankAdapter;
        RankPage.fillList(adapter.items, adapter.type, adapter, json, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * This same list instance is handed to RankListAdapter in bindViews, so RankPage.fillList
     * edits exactly what the ListView displays.
     */
    private ArrayList<RankEntry> rankItems = new ArrayList<>();
    /**
     * Registered by registerDeviceStateReceiver and unregistered in onDestroy.
     */
    private DeviceStateReceiver deviceStateReceiver = new DeviceStateReceiver();

    /**
     * Resets the first-recharge flag to false before scanning, so a reply with no product "8", or
     * a missing or empty list, leaves it false. For product "8" the flag is set to the opposite of
     * firstCharge: firstCharge false stores true. Products "10" and "9" store their JSON through
     * saveNobleMagic with true and false. The method always ends by recomputing the first-recharge
     * button.
     */
    private void handleBroadcastList(JSONObject json) {
        PrefStorage.setFirstRecharge(false);
        JSONArray list = json.optJSONArray("list");
        if (list != null && list.length() > 0) {
            for (int k = 0; k < list.length(); k++) {
                JSONObject jsChgItem = list.optJSONObject(k);
                ChargeProduct chargeProduct = new ChargeProduct();
                chargeProduct.parse(jsChgItem);
                // Comparing from the literal side means a null productId simply fails the match
                // instead of throwing.
                if ("8".equals(chargeProduct.productId)) {
                    if(chargeProduct.firstCharge){
                        PrefStorage.setFirstRecharge(false);
                    }else {
                        PrefStorage.setFirstRecharge(true);
                    }
                } else if ("10".equals(chargeProduct.productId)) {
                    PrefStorage.saveNobleMagic(true, chargeProduct.json);
                } else if ("9".equals(chargeProduct.productId)) {
                    PrefStorage.saveNobleMagic(false, chargeProduct.json);
                }
            }
        }
        updateFirstButtonVisibility();
    }

    /**
     * Hides the dot first, and each later check can only turn it back on, so the order of the
     * checks does not matter. For example, with naward 0, spinLimit 0, no subsidy, rank level 3
     * and spinCount 2, only the last check fires and the dot shows.
     */
    public void updateRewardRedDot(){
        rewardRedDot.setVisibility(View.GONE);
        if (UserProfile.getInstance().naward > 0 || UserProfile.getInstance().spinLimit > 0) {
            rewardRedDot.setVisibility(View.VISIBLE);
        }
        if (UserProfile.getInstance().canClaimSubsidy()) {
            rewardRedDot.setVisibility(View.VISIBLE);
        }
        if (UserProfile.getInstance().getRankLevel() > UserProfile.getInstance().spinCount) {
            rewardRedDot.setVisibility(View.VISIBLE);
        }
        showRewardPopupIfNeeded();
    }

    /**
     * Opens tab 0 only while rewardDialog is still null. After showRewardPopup has created the
     * dialog, this automatic popup stops firing until the field is set back to null.
     */
    public void showRewardPopupIfNeeded(){
        if (UserProfile.getInstance().naward > 0 && rewardDialog == null) {
            showRewardPopup(0);
        }
    }

    /**
     * Shown when there is at least one pending friend request or any unread chat message across
     * chats.
     */
    public void updateFriendRedDot(){
        friendRedDot.setVisibility(View.GONE);
        if(FriendDataManager.getInstance().pendingList.size() >0 ){
            friendRedDot.setVisibility(View.VISIBLE);
        }
        if(ChatDialog.getTotalUnread() > 0){
            friendRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the button invisible until its state is known. With a stored record it decides right
     * away; otherwise it asks for the pay order list, and the reply goes through
     * handleBroadcastList, which ends in updateFirstButtonVisibility.
     */
    public void refreshFirstButton(){
        firstButton.setVisibility(View.INVISIBLE);
        if(PrefStorage.hasFirstRechargeRecord()){
            updateFirstButtonVisibility();
        }else {
            MarketHandler.requestPayOrder(this, null, new JsonCallback() {
                @Override
                public void onResult(JSONObject data) {
                    handleBroadcastList(data);
                }
            });
        }
    }

    public void updateFirstButtonVisibility(){
        if(PrefStorage.isFirstRechargeDone()){
            firstButton.setVisibility(View.INVISIBLE);
        }else {
            firstButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listens for battery, connectivity and Wi-Fi changes. This must have run before onDestroy,
     * because Android's unregisterReceiver throws IllegalArgumentException for a receiver that was
     * never registered.
     */
    protected void registerDeviceStateReceiver(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);	// battery
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);	// network
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // wifi
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);	// wifi on/off
        mFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);			// wifi signal strength
        registerReceiver(deviceStateReceiver, mFilter);
    }

    /**
     * Sends the logout, runs the normal back handling, then posts exitApp on the app handler to
     * run 500 ms later rather than at once.
     */
    public void quitGame(){
        GameSocket.getDefault().sendLogout();
        super.onBackPressed();
        GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GameApp.getInstance().exitApp();
            }
        }, 500);
    }

    /**
     * Does nothing when loginDialog is null. tokenCleared is set after show, so the dialog records
     * whether the login screen was reached through a token failure.
     */
    public void showLoginDialog(boolean tokenFailed){
        if (loginDialog != null) {
            loginDialog.show();
            loginDialog.tokenCleared = tokenFailed;
        }
    }

    /**
     * Creates the reward dialog on first use and reuses it afterwards, switching it to the tab at
     * the given index.
     */
    public void showRewardPopup(int index){
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
        }
        rewardDialog.showTab(index);
    }

    /**
     * A single result can reach both targets. The Facebook manager gets it only while the login
     * dialog is visible, and resultDialog only while it is showing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(loginDialog != null) {
            if(loginDialog.isShowing()) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
        if(resultDialog != null){
            if(resultDialog.isShowing()){
                resultDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hall);
        hideBottomUIMenu(GameApp.getInstance().isWideScreen);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(deviceStateReceiver);
        DialogManager.dismissAll(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        deviceStateReceiver.startListening();
        SoundManager.pauseEffect();
    }

    /**
     * Marks this activity as current, which HallRefreshTimer checks before flashing the hall.
     * Sound resumes one second later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        deviceStateReceiver.stopListening();
        final GameApp app = GameApp.getInstance();
        app.currentActivity = this;
        app.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecks the pause state when the delayed task runs, so leaving the screen
                // within that second keeps effects silent.
                if (!isPaused) {
                    SoundManager.resumeEffect();
                }
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundManager.stopEffect();
    }

    @Override
    public void onHallSetup(){
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Logger.logError("","fb   xx  cancel ");
            }

            @Override
            public void onError(FacebookException arg0) {
                Logger.logError(" fb  onError",arg0);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // A null token or a missing login dialog ends the login silently.
                if(token != null && loginDialog != null) {
                    loginDialog.loginWithCredentials(token.i(), token.b());
                }
            }
        });
        super.onHallSetup();
    }

    @Override
    public void tipFriendChat(final int friendId, final JSONArray messages) {
        super.tipFriendChat(friendId, messages);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!FriendDataManager.getInstance().handleResult(HallBaseActivity.this, friendId, messages)){
                    friendRedDot.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Must run after setContentView, otherwise every lookup returns null. bindClickWidget and
     * bindClickDefault both route clicks to this activity's onClick.
     */
    protected void bindViews() {
        labaText = (TextView) findViewById(R.id.laba);
        nickText = (TextView) findViewById(R.id.nick);
        coinButton = (Button) findViewById(R.id.coin);
        gemButton = (Button) findViewById(R.id.gem);
        eyeImage = (ImageView) findViewById(R.id.eye);
        levelText = (TextView) findViewById(R.id.level);
        rankListView = (ListView) findViewById(R.id.rank_list);
        iconImage = (ImageView) findViewById(R.id.icon);
        vipImage = (ImageView) findViewById(R.id.vip);
        bhuaLockButton = (Button) findViewById(R.id.icon_suo_bhua);
        hheiLockButton = (Button) findViewById(R.id.icon_suo_hhei);
        rummyChooseView = findViewById(R.id.bt_choose_rummy);
        jhuaChooseView = findViewById(R.id.bt_choose_jhua);
        settingButton = findViewById(R.id.hall_bt_set);
        feedbackButton = findViewById(R.id.hall_bt_fankui);
        rankButton = findViewById(R.id.hall_bt_rank);
        friendButton = findViewById(R.id.hall_bt_friend);
        mailButton = findViewById(R.id.hall_bt_mail);
        bankButton = findViewById(R.id.hall_bt_bank);
        rewardButtonView =  findViewById(R.id.hall_bt_reward);
        marketButtonView = findViewById(R.id.hall_bt_market);
        jhuaSiteButton = (Button) findViewById(R.id.bt_site_jhua);
        rummySiteButton = (Button) findViewById(R.id.bt_site_rummy);
        hheiSiteButton = (Button) findViewById(R.id.bt_site_hhei);
        bhuaSiteButton = (Button) findViewById(R.id.bt_site_bhua);
        bhuaNumLeftView = findViewById(R.id.num_left_bhua);
        hheiNumLeftView = findViewById(R.id.num_left_hhei);
        chestButton = findViewById(R.id.bt_chest);
        nobleButton = findViewById(R.id.bt_noble);
        firstButton = findViewById(R.id.bt_first);
        vipButton = findViewById(R.id.bt_vip);
        friendRedDot = findViewById(R.id.red_friend);
        mailRedDot = findViewById(R.id.red_mail);
        rewardRedDot = findViewById(R.id.red_reward);
        settingRedDot = findViewById(R.id.red_setting);
        feedbackRedDot = findViewById(R.id.red_fankui);
        magicRedDot = findViewById(R.id.red_magic);
        leftRankButton = findViewById(R.id.hall_left_rank_bt);
        // Builds the adapter over rankItems with type 2; setupRankList uses that type for both the
        // cache key and the server request.
        rankAdapter = new RankListAdapter(rankItems, 2);

        GameApp.getInstance().bindClickWidget(settingButton, this);
        GameApp.getInstance().bindClickWidget(feedbackButton, this);
        GameApp.getInstance().bindClickWidget(rankButton, this);
        GameApp.getInstance().bindClickWidget(friendButton, this);
        GameApp.getInstance().bindClickWidget(mailButton, this);
        GameApp.getInstance().bindClickWidget(bankButton, this);
        GameApp.getInstance().bindClickWidget(rewardButtonView, this);
        GameApp.getInstance().bindClickWidget(marketButtonView, this);
        GameApp.getInstance().bindClickDefault(labaText, this);
        GameApp.getInstance().bindClickDefault(jhuaSiteButton, this);
        GameApp.getInstance().bindClickDefault(rummySiteButton, this);
        GameApp.getInstance().bindClickDefault(hheiSiteButton, this);
        GameApp.getInstance().bindClickDefault(bhuaSiteButton, this);
        GameApp.getInstance().bindClickDefault(vipImage, this);
        GameApp.getInstance().bindClickWidget(chestButton, this);
        GameApp.getInstance().bindClickWidget(nobleButton, this);
        GameApp.getInstance().bindClickWidget(firstButton, this);
        GameApp.getInstance().bindClickWidget(vipButton, this);
        GameApp.getInstance().bindClickWidget(gemButton, this);
        GameApp.getInstance().bindClickWidget(coinButton, this);
        GameApp.getInstance().bindClickDefault(jhuaChooseView, this);
        GameApp.getInstance().bindClickDefault(rummyChooseView, this);
        GameApp.getInstance().bindClickDefault(leftRankButton, this);
        // The feedback dot starts hidden each time the views are bound.
        feedbackRedDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Needs bindViews first, for rankListView and rankAdapter. Cached JSON is shown at once, and
     * an empty cache string skips that step. A parse failure is printed and the list stays as it
     * was. The server request goes out only for a valid player id, and its reply goes to
     * updateRankList.
     */
    public void setupRankList() {
        final RankListAdapter adapter = rankAdapter;
        rankListView.setAdapter(adapter);

        int type = adapter.type;
        String ranksJson = PrefStorage.getRankItem(type);
        if (ranksJson.length() > 0) {
            try {
                JSONObject json = new JSONObject(ranksJson);
                RankPage.fillList(adapter.items, type, adapter, json, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (UserProfile.getInstance().isPidValid()) {
            RankHandler.requestOnlineState(this, type, new JsonCallback() {
                public void onResult(JSONObject json) {
                    updateRankList(json);
                }
            });
        }
    }

    /**
     * The dot shows while the first-setting tip is pending or the profile remark is non-empty. The
     * tip flag is cleared in the same call that shows the dot, so later calls depend on the remark
     * and on whatever shouldShowFirstSettingTip returns after clearing.
     */
    public void updateSettingRedDot(){
        if(PrefStorage.shouldShowFirstSettingTip() || UserProfile.getInstance().remark.length() > 0){
            PrefStorage.clearFirstSettingTip();
            settingRedDot.setVisibility(View.VISIBLE);
        }else {
            settingRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Any positive magic count shows the dot; zero or negative hides it.
     */
    public void updateMagicRedDot(){
        if(UserProfile.getInstance().magic > 0){
            magicRedDot.setVisibility(View.VISIBLE);
        }else {
            magicRedDot.setVisibility(View.GONE);
        }
    }
}
