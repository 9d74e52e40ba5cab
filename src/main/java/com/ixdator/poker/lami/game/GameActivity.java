/*
 * Hosts a libGDX game view for one card table together with the Android dialogs around it.
 * onCreate parses the JSON string extra act_args, picks one of four TableScreen classes by
 * room_type and embeds it as a full-screen view. The table then calls back into the show and
 * dismiss methods, most of which post to the UI thread and lazily build a dialog that is then
 * reused. A 12-second watchdog exits the table when it fails to start, and the memory callbacks
 * exit the app when memory runs low while the activity is paused.
 */
package com.ixdator.poker.lami.game;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.dialog.charge.ChargeDialog;
import com.ixdator.poker.lami.chat3.ChatMessage;
import com.ixdator.poker.lami.chat3.TrumpetDialog;
import com.ixdator.poker.lami.dialog.interact.InteractDialog;
import com.ixdator.poker.lami.market.MarketDialog;
import com.ixdator.poker.lami.profile.UserInfoDialog;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameActivity extends AndroidApplication{
    /**
     * Null whenever no loading dialog is meant to be up. dismissLoadingBar clears it, so the next
     * showLoading builds a new dialog carrying the newest message.
     */
    private LoadingDialog loadingBar;//show 'loading...'
    /**
     * Set once in onCreate from room_type; most methods null-check it before use.
     */
    private GameTable table;//游戏桌面
    /**
     * This dialog and those below are created on first use on the UI thread and reused afterwards.
     */
    private TrumpetDialog noticeDialog; //展示房间的 聊天信息（小喇叭）
    private UserInfoDialog messageDialog;
    private InteractDialog chatPanel;
    private ChargeDialog chipsDialog;

    private MarketDialog tipView;

    public GameTable getTable(){
        return table;
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. The panel is built with the
     * table once and reused for later positions.
     */
    public void showChatPanel(final int pos){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatPanel == null) {
                    chatPanel = new InteractDialog(GameActivity.this, table);
                }
                chatPanel.showAt(pos);
            }
        });
    }

    /**
     * Dismisses an open dialog before showUser, so one instance is reused for whichever player is
     * shown. Any exception from building or showing it is printed and swallowed.
     */
    public void showMessage(final PlayerInfo user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (messageDialog == null) {
                        messageDialog = new UserInfoDialog(GameActivity.this);
                    }
                    if (messageDialog.isShowing()) {
                        messageDialog.dismiss();
                    }
                    messageDialog.showUser(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles only ChatMessage objects and ignores everything else. The message goes to the
     * table's info view when there is one, and an open trumpet dialog is refreshed to include it.
     * Unlike the show methods, this runs on the caller's thread.
     */
    @Override
    public void addBroad(Object obj){
        if(obj instanceof ChatMessage){
            ChatMessage msg=(ChatMessage) obj;
            if(null != table.tableInfo){
                table.tableInfo.showNotice(msg);
            }
            if(null!=noticeDialog && noticeDialog.isShowing()){
                noticeDialog.refresh();
            }
        }
    }

    /**
     * Skips show while the dialog is already visible, so repeated calls do not reopen it.
     */
    public void showNotice(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noticeDialog == null) {
                    noticeDialog = new TrumpetDialog(GameActivity.this);
                }
                if (!noticeDialog.isShowing()) {
                    noticeDialog.show();
                }
            }
        });
    }

    /**
     * Opens the market dialog through show2(0) on every call, reusing the same instance.
     */
    public void showTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipView == null) {
                    tipView = new MarketDialog(GameActivity.this);
                }
                tipView.show2(0);
            }
        });
    }

    public void showChips() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chipsDialog == null) {
                    chipsDialog = new ChargeDialog(GameActivity.this);
                }
                chipsDialog.show();
            }
        });
    }

    /**
     * Clears the field after dismiss so that showLoading creates a fresh dialog. If nothing is
     * showing, the field is left unchanged.
     */
    @Override
    public void dismissLoadingBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingBar != null && loadingBar.isShowing()) {
                    loadingBar.dismiss();
                    loadingBar = null;
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike showChips, which posts to the UI thread.
     */
    public void dismissChips() {
        if (chipsDialog != null && chipsDialog.isShowing()) {
            chipsDialog.dismiss();
        }
    }

    /**
     * Chooses one of three responses. If a subsidy can be claimed, it shows the bankruptcy dialog
     * for the table. Otherwise, with at least 5 diamonds it opens the market dialog, and below
     * that the charge dialog. Example: no subsidy and 4 diamonds gives the toast and the charge
     * dialog.
     */
    public void checkChips(){
        if(UserProfile.getInstance().canClaimSubsidy()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(table != null){
                        TipDialogs.showBankruptDialog(table);
                    }
                }
            });
        }else if(UserProfile.getInstance().diamond >= 5){
            ToastUtil.showToast("Lack of chips");
            showTip();
        }else{
            ToastUtil.showToast("Lack of chips");
            showChips();
        }
    }

    /**
     * Turns off the accelerometer and compass. Immersive mode follows the app's wide-screen flag,
     * and the wakelock keeps the screen on during play.
     */
    public AndroidApplicationConfiguration createConfiguration() {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

        config.useAccelerometer = false;
        config.useCompass = false;
        config.useImmersiveMode = GameApp.getInstance().isWideScreen;
        config.useWakelock = true;
        return config;
    }

    /**
     * Does not call super, so back never closes the activity directly; the table decides how to
     * leave.
     */
    @Override
    public void onBackPressed() {
        if(table!=null){
            table.onBackPressed();
        }
    }

    /**
     * After the superclass handling, sends status byte 0 through the table's model. Failures are
     * printed and ignored.
     */
    @Override
    public void onCoinChanged(){
        super.onCoinChanged();
        if(table!=null){
            try {
                table.getModel().sendStatus((byte) 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_game);
        String args = getIntent().getStringExtra("act_args");
        // The default of 1 applies only when parsing throws. For JSON that parses but lacks
        // room_type, optInt returns 0, which matches none of the branches below.
        int type = 1;
        JSONObject arg = new JSONObject();
        try {
            arg = new JSONObject(args);
            type = arg.optInt("room_type");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Types 1, 2, 3 and 4 select the TableScreen from the table4, table3, table2 and table
        // packages, in that order. Each receives the parsed arguments.
        if(type==1){
            table = new com.ixdator.poker.lami.table4.TableScreen(GameActivity.this, arg);
        }else if(type==2){
            table = new com.ixdator.poker.lami.table3.TableScreen(GameActivity.this, arg);
        }else if(type==3){
            table = new com.ixdator.poker.lami.table2.TableScreen(GameActivity.this, arg);
        }else if(type==4){
            table = new com.ixdator.poker.lami.table.TableScreen(GameActivity.this, arg);
        }

        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // initializeForView wraps the table in a view using the configuration above, and the view
        // is added to fill the root layout.
        root.addView(initializeForView(table, createConfiguration()),lp); //添加游戏视图
        Logger.printObject("GameActivity  onCreate");

        // If the table has not reported started within 12000 ms and the activity is not finishing,
        // the table is exited and a retry message is shown over the hall activity.
        GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(table != null && !table.started && !isFinishing()){
                    table.exitNow();
                    TipDialogs.showTipDialog(HallActivity.getInstance(), "The table is loaded over time, please try again!");
                }
            }
        }, 12000);
        hideBottomUIMenu(GameApp.getInstance().isWideScreen);
    }


    /**
     * Dismisses the dialogs tied to this activity before the superclass tears it down.
     */
    @Override
    protected void onDestroy() {
        DialogManager.dismissAll(this);
        super.onDestroy();
    }

    /**
     * Low memory ends the table and the whole app only while the activity is paused; in the
     * foreground only super runs.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(isPaused){
            if(table != null)
                table.exitNow();
            GameApp.getInstance().exitApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.pauseMusic();
    }

    /**
     * Registers this as the app's current activity and resumes music. 500 ms later, if the table
     * is missing or not yet started, it shows a cancellable loading dialog with the enter-game
     * text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GameApp.getInstance().currentActivity = this;
        SoundManager.resumeMusic();
        GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (table == null || !table.started) {
                    showLoading(GameApp.getInstance().getString(R.string.game_tip_enter), true);
                    if(table != null && table.started){
                        dismissLoadingBar();
                    }
                }
            }
        }, 500);
    }

    /**
     * Levels at or above TRIM_MEMORY_BACKGROUND trigger the same exit as onLowMemory, again only
     * while paused.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(level>=TRIM_MEMORY_BACKGROUND){
            if(isPaused){
                if(table != null)
                    table.exitNow();
                GameApp.getInstance().exitApp();
            }
        }
    }

    /**
     * Finishes the table's model. An exception, including one from a null table, is caught and
     * printed.
     */
    @Override
    public void on_runable_clear() {
        try {
            table.getModel().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted through the app handler. If a dialog is already showing, the call is ignored and the
     * old message stays. With allow_cancel set, cancelling runs dismissLoadingBar, which also
     * clears the field.
     */
    @Override
    public void showLoading(final String message, final boolean allow_cancel) {
        GameApp.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingBar == null || !loadingBar.isShowing()) {
                    loadingBar = new LoadingDialog(GameActivity.this, message);
                    if (allow_cancel) {
                        loadingBar.setCancelListener(new LoadingDialog.CancelListener() {
                            @Override
                            public void onCancel() {
                                dismissLoadingBar();
                            }
                        });
                    }
                    loadingBar.show();
                }
            }
        });
    }

    /**
     * Passes the call to the superclass unchanged.
     */
    @Override
    public void tipFriendChat(int type, JSONArray arg) {
        super.tipFriendChat(type, arg);
    }
}
