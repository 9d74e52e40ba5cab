/*
 * Drives the lobby screen: it opens dialogs from the hall buttons, keeps coins, level, nickname
 * and per-table player counts on screen, and handles the press-back-twice exit. onCreate stores
 * the static instance, may open the login dialog and starts the refresh timer. onResume copies the
 * profile into the views and, for a logged-in player, refreshes level locks, the last broadcast
 * and stale table counts. Server callbacks feed handleBroadcastList and updateRankList, which
 * write static counts on SiteDialog and state on UserProfile and then redraw the views that show
 * them. Most dialogs are cached in fields and reused until releaseDialogs clears several of them.
 */
package com.ixdator.poker.lami.hall;

import android.os.Bundle;
import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.b.LevelConfig;
import com.ixdator.poker.lami.b.RewardConfig;
import com.ixdator.poker.lami.bank.BankDialog;
import com.ixdator.poker.lami.dialog.charge.ChargeDialog;
import com.ixdator.poker.lami.dialog.charge.FirstChargeDialog;
import com.ixdator.poker.lami.chat3.ChatHistoryAdapter;
import com.ixdator.poker.lami.chat3.ChatMessage;
import com.ixdator.poker.lami.chat3.TrumpetDialog;
import com.ixdator.poker.lami.feedback.FeedbackDialog;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.mail.MailDialog;
import com.ixdator.poker.lami.market.MarketDialog;
import com.ixdator.poker.lami.dialog2.MagicBoxDialog;
import com.ixdator.poker.lami.dialog2.NobleDailyDialog;
import com.ixdator.poker.lami.dialog2.NobleDialog;
import com.ixdator.poker.lami.profile.ProfileDialog;
import com.ixdator.poker.lami.profile.UserInfoDialog;
import com.ixdator.poker.lami.rank.RankDialog;
import com.ixdator.poker.lami.dialog.settings.SettingsDialog;
import com.ixdator.poker.lami.dialog.site.SiteDialog;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.vip.VipDialog;
import com.ixdator.poker.lami.login.LoginDialog;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.ConfigProtocol;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.net.handler.RankHandler;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.RoomLauncher;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.util.VipUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HallActivity extends HallBaseActivity {
    /**
     * Set in onCreate and read by other classes, such as HallActivitySdkBase.uploadAvatar, through
     * getInstance; holds the most recently created hall.
     */
    private static HallActivity instance;

    /**
     * Starts 3000 ms in the past, so the first flashView call passes its "more than 3000 ms" check
     * as soon as any time has gone by.
     */
    private long lastFlashTime = System.currentTimeMillis() - 3000L;
    /**
     * Starts a full minute back, so the first refreshStatsIfStale call always passes its 30000 ms
     * check and requests counts right away.
     */
    private long lastRefreshTime = System.currentTimeMillis() - 60000L; // stats stale threshold: 30s
    private UserInfoDialog resultPopup;
    TrumpetDialog broadcastDialog;
    public MailDialog rankingDialog;
    private RankDialog missionDialog;
    private BankDialog helpDialog;
    private ChargeDialog promoDialog;
    private SiteDialog coinDialog;
    private MarketDialog rewardDialog;
    private MagicBoxDialog shopDialog;
    private NobleDailyDialog nobleDailyDialog;
    private NobleDialog inviteDialog;
    private SettingsDialog noticeDialog;

    /**
     * One timer serves the whole activity; onExitRequested puts each reset task on it, and
     * onDestroy cancels it.
     */
    private Timer exitTimer = new Timer();
    private ExitResetTask exitTask = new ExitResetTask();

    private void showMainDialog() {
        if (resultDialog == null) {
            resultDialog = new ProfileDialog(this);
        }

        resultDialog.show();
    }

    public static HallActivity getInstance() {
        return instance;
    }

    /**
     * Styles the hall's broadcast label from the message, then copies the label's colour and text
     * into SiteDialog's label while that dialog is open, so both show the same line. A null
     * message changes nothing.
     */
    private void applyBroadcast(ChatMessage msg) {
        if (msg != null) {
            ChatHistoryAdapter.applyMessageStyle(labaText, msg);

            if (coinDialog != null && coinDialog.isShowing()) {
                coinDialog.labaText.setTextColor(labaText.getTextColors());
                coinDialog.labaText.setText(labaText.getText());
            }
        }
    }

    private void updateRankList(JSONObject json) {
        // Drops cached entry 2, the one claimReward reads its tid from, before the response is
        // applied to the profile.
        UserProfile.getInstance().jsonCache.remove(Integer.valueOf(2));
        UserProfile.getInstance().applyProfile(json);

        String msg = json.optString("msg");

        // optString returns an empty string when "msg" is missing, so the reward popup appears
        // only when the server sent text.
        if (msg.length() > 0) {
            new RewardDialog(this).showReward(GameApp.getInstance().getString(R.string.dlg_reward_tip_vip_receive, msg));
        }
    }

    private void showResultDialog(final PlayerInfo info) {
        try {
            // The popup is created once and reused; if it is already open it is dismissed first,
            // so showUser always starts from a closed dialog.
            if (resultPopup == null) {
                resultPopup = new UserInfoDialog(this);
            }

            if (resultPopup.isShowing()) {
                resultPopup.dismiss();
            }

            resultPopup.showUser(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys "1" to "3" hold the rummy table tiers, "11" to "13" the jhua tiers, and "21" and "22"
     * the two extra tables; optInt gives 0 for a missing key. The counts are static on SiteDialog
     * so the dialog can read them too.
     */
    private void handleBroadcastList(JSONObject args) {
        SiteDialog.rummyChuCount = args.optInt("1");
        SiteDialog.rummyZhoCount = args.optInt("2");
        SiteDialog.rummyGaoCount = args.optInt("3");

        SiteDialog.jhuaChuCount = args.optInt("11");
        SiteDialog.jhuaZhoCount = args.optInt("12");
        SiteDialog.jhuaGaoCount = args.optInt("13");

        // Extra table player counts
        SiteDialog.extraCountB = args.optInt("22");
        SiteDialog.extraCountA = args.optInt("21");

        // Each button shows the sum of its three tiers; for example rummy counts 10, 5 and 2
        // display as "17".
        rummySiteButton.setText("" + (SiteDialog.rummyChuCount + SiteDialog.rummyZhoCount + SiteDialog.rummyGaoCount));
        jhuaSiteButton.setText("" + (SiteDialog.jhuaChuCount + SiteDialog.jhuaZhoCount + SiteDialog.jhuaGaoCount));

        // The extra-table buttons show extraCountA and extraCountB only when unlocked, so the lock
        // check runs again after the counts change.
        refreshLevelLocks();

        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.refreshCounts();
        }
    }

    private void showCoinDialog(int level) {
        if (coinDialog == null) {
            coinDialog = new SiteDialog(this);
        }

        coinDialog.showType(level);
    }

    /**
     * The argument is passed straight to MarketDialog.show2; onClick passes -1 from the market
     * button and 0 from the coin button.
     */
    public void showRewardDialog(final int call) {
        if (rewardDialog == null) {
            rewardDialog = new MarketDialog(this);
        }
        rewardDialog.show2(call);
    }

    public void postResult(final PlayerInfo info) {
        // Dialogs must be shown on the UI thread, so a call from a network or other thread is
        // posted through runOnUiThread.
        if (GameApp.getInstance().isMainThread()) {
            showResultDialog(info);
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    showResultDialog(info);
                }
            });
        }
    }

    /**
     * The first back press sets the static pending flag, shows the exit toast and schedules
     * ExitResetTask for 2000 ms later. A second press before that task runs calls quitGame on the
     * given activity. Any earlier pending task is cancelled before a new one is scheduled. The
     * method always returns true.
     */
    public boolean onExitRequested(HallActivity activity) {
        if (!ExitFlag.getExitPending()) {
            ExitFlag.setExitPending(Boolean.valueOf(true));
            ToastUtil.showToast(R.string.game_exit_tip);

            if (exitTimer != null) {
                if (exitTask != null) {
                    exitTask.cancel();
                }

                exitTask = new ExitResetTask();
                exitTimer.schedule(exitTask, 2000L);
            }
        } else if (activity != null) {
            activity.quitGame();
        }

        return true;
    }

    @Override
    public void addBroad(Object obj) {
        if (obj instanceof ChatMessage) {
            applyBroadcast((ChatMessage) obj);
            if ((broadcastDialog != null) && broadcastDialog.isShowing()) {
                broadcastDialog.refresh();
            }
        }
    }

    /**
     * Shows the eye image for 200 ms at most once every 3000 ms. The timestamp is updated right
     * away, so calls inside that window do nothing.
     */
    public void flashView() {
        if (System.currentTimeMillis() - lastFlashTime > 3000) {
            eyeImage.setVisibility(View.VISIBLE);
            GameApp.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    eyeImage.setVisibility(View.INVISIBLE);
                }
            }, 200);
            lastFlashTime = System.currentTimeMillis();
        }
    }

    /**
     * Reloads friends, redraws the coin area, reconnects the socket, reloads the avatar and
     * nickname and plays the hall sound. It also fetches the Facebook avatar when the stored login
     * type is "facebook".
     */
    public void refreshHallData() {
        FriendDataManager.getInstance().refreshData();
        onCoinChanged();
        GameSocket.getInstance(true).reconnect();
        refreshCoins();

        SoundManager.playEffect(AssetPaths.SoundPaths.bjmHall);

        if ("facebook".equals(PrefStorage.getLoginType())) {
            loadFacebookAvatar();
        }
    }

    /**
     * Starts billing and pauses effects if the screen is paused. It then loads level and reward
     * configs, the rank list, the hall popup, stale table counts and the settings and first-charge
     * indicators. The reward, friend and magic red dots are updated 800 ms later on the app
     * handler. Level locks come last, after the config loads above.
     */
    public void setupHall() {
        startEngine();
        if (isPaused) {
            SoundManager.pauseEffect();
        }
        LevelConfig.loadAll();
        RewardConfig.loadConfigs();
        setupRankList();

        HallPopupHelper.showHallPopup(this);
        refreshStatsIfStale();
        updateSettingRedDot();
        refreshFirstButton();
        GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateRewardRedDot();
                updateFriendRedDot();
                updateMagicRedDot();
            }
        }, 800);
        ConfigProtocol.init(this);

        refreshLevelLocks();
    }

    /**
     * Sends the tid from cached profile entry 2 to the server; the response goes to
     * updateRankList. Does nothing when that entry is absent.
     */
    public void claimReward() {
        JSONObject json = UserProfile.getInstance().jsonCache.get(2);

        if (json != null) {
            PushHandler.sendRequestWithIntArg(this, json.optInt("tid"), new JsonCallback() {
                @Override
                public void onResult(JSONObject args) {
                    updateRankList(args);
                }
            });
        }
    }

    /**
     * Cached entry 3 is captured before the hop to the UI thread. A new NobleDailyDialog is built
     * each time because it takes that JSON in its constructor, so any dialog still open is
     * dismissed first.
     */
    public void showBonusDialog() {
        final JSONObject json = UserProfile.getInstance().jsonCache.get(3);

        if (json != null) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (nobleDailyDialog != null) {
                        if (nobleDailyDialog.isShowing()) {
                            nobleDailyDialog.dismiss();
                        }
                    }
                    nobleDailyDialog = new NobleDailyDialog(HallActivity.this, json);
                    nobleDailyDialog.show();
                }
            });
        }
    }

    /**
     * Both lock badges are hidden first, and each is shown again only if the player's rank level
     * is below the table's requirement. The requirement comes from LevelConfig.siteLevelExp under
     * keys 21 and 22, or 5 and 12 when the key is missing. For example, at rank level 4 the first
     * table shows "Lv.5" and an empty button; at level 5 it shows extraCountA.
     */
    public void refreshLevelLocks() {
        bhuaLockButton.setVisibility(View.GONE);
        hheiLockButton.setVisibility(View.GONE);

        int bhuaReq = LevelConfig.siteLevelExp.containsKey(21) ? LevelConfig.siteLevelExp.get(21) : 5;
        int hheiReq = LevelConfig.siteLevelExp.containsKey(22) ? LevelConfig.siteLevelExp.get(22) : 12;

        if (UserProfile.getInstance().getRankLevel() < bhuaReq) {
            bhuaLockButton.setVisibility(View.VISIBLE);
            bhuaLockButton.setText("Lv." + bhuaReq);
            bhuaSiteButton.setText("");
            bhuaNumLeftView.setVisibility(View.INVISIBLE);
        } else {
            bhuaSiteButton.setText("" + SiteDialog.extraCountA);
            bhuaNumLeftView.setVisibility(View.VISIBLE);
        }

        if (UserProfile.getInstance().getRankLevel() < hheiReq) {
            hheiLockButton.setVisibility(View.VISIBLE);
            hheiLockButton.setText("Lv." + hheiReq);
            hheiSiteButton.setText("");
            hheiNumLeftView.setVisibility(View.INVISIBLE);
        } else {
            hheiSiteButton.setText("" + SiteDialog.extraCountB);
            hheiNumLeftView.setVisibility(View.VISIBLE);
        }
    }

    public void refreshStatsIfStale() {
        // Requests counts only when more than 30000 ms have passed and the current activity is a
        // HallActivity. lastRefreshTime changes only inside the callback, so if no response
        // arrives the next call asks again.
        if (System.currentTimeMillis() - lastRefreshTime > 30000 && (GameApp.getInstance().currentActivity != null)) {
            if (GameApp.getInstance().currentActivity instanceof HallActivity) {
                RankHandler.requestRankList(this, new JsonCallback() {
                    public void onResult(JSONObject args) {
                        lastRefreshTime = System.currentTimeMillis();
                        handleBroadcastList(args);
                    }
                });
            }
        }
    }

    public void refreshCoins() {
        IconLoader.loadIcon(iconImage, UserProfile.getInstance().icon, UserProfile.getInstance().isMale());
        nickText.setText(UserProfile.getInstance().nick);
    }

    public void showMailDialog() {
        if (broadcastDialog == null) {
            broadcastDialog = new TrumpetDialog(this);
        }

        // Reuses one TrumpetDialog and skips show when it is already visible.
        if (!broadcastDialog.isShowing()) {
            broadcastDialog.show();
        }
    }

    /**
     * Nulls the listed cached dialogs so the next show builds fresh ones. promoDialog,
     * missionDialog, resultPopup, broadcastDialog and nobleDailyDialog stay in place.
     */
    public void releaseDialogs() {
        coinDialog = null;
        resultDialog = null;
        helpDialog = null;
        rewardDialog = null;
        shopDialog = null;
        inviteDialog = null;
        rankingDialog = null;
        noticeDialog = null;
    }

    public void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new BankDialog(this);
        }

        helpDialog.show();
    }

    public void showPromoDialog() {
        if (promoDialog == null) {
            promoDialog = new ChargeDialog(this);
        }

        promoDialog.show();
    }

    public void dismissPromoDialog() {
        if (promoDialog != null && promoDialog.isShowing()) {
            promoDialog.dismiss();
        }
    }

    public void showShopDialog() {
        if (shopDialog == null) {
            shopDialog = new MagicBoxDialog(this);
        }

        shopDialog.show();
    }

    @Override
    public void onBackPressed() {
        onExitRequested(this);
    }

    /**
     * Matches the clicked view's id against each hall control in turn, and the first match opens
     * its dialog or room. rankButton and leftRankButton both open the RankDialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == chestButton.getId()) {
            showShopDialog();
            return;
        }
        if (id == nobleButton.getId()) {
            showInviteDialog();
            return;
        }
        if (id == firstButton.getId()) {
            new FirstChargeDialog(this).show();
            return;
        }
        if (id == vipButton.getId()) {
            new VipDialog(this).show();
            return;
        }
        if (id == settingButton.getId()) {
            showNoticeDialog();
            return;
        }
        if (id == feedbackButton.getId()) {
            new FeedbackDialog(this).show();
            return;
        }
        if (id == rankButton.getId()) {
            showMissionDialog();
            return;
        }
        if (id == friendButton.getId()) {
            FriendDataManager.getInstance().showHallDialog(this, -1);
            return;
        }
        if (id == mailButton.getId()) {
            showRankingDialog();
            return;
        }
        if (id == bankButton.getId()) {
            showHelpDialog();
            return;
        }
        if (id == rewardButtonView.getId()) {
            showRewardPopup(-1);
            return;
        }
        if (id == marketButtonView.getId()) {
            showRewardDialog(-1);
            return;
        }
        if (id == jhuaSiteButton.getId()) {
            RoomLauncher.launchGroupRoom(this, 0);
            return;
        }
        if (id == rummySiteButton.getId()) {
            RoomLauncher.launchRoom(this, 0);
            return;
        }
        if (id == bhuaSiteButton.getId()) {
            RoomLauncher.launchSpecialRoom(this);
            return;
        }
        if (id == hheiSiteButton.getId()) {
            RoomLauncher.launchDefaultRoom(this);
            return;
        }
        if (id == vipImage.getId()) {
            showMainDialog();
            return;
        }
        if (id == labaText.getId()) {
            showMailDialog();
            return;
        }
        if (id == gemButton.getId()) {
            showPromoDialog();
            return;
        }
        if (id == coinButton.getId()) {
            showRewardDialog(0);
            return;
        }
        if (id == jhuaChooseView.getId()) {
            showCoinDialog(2);
            return;
        }
        if (id == rummyChooseView.getId()) {
            showCoinDialog(1);
            return;
        }
        if (id == leftRankButton.getId()) {
            showMissionDialog();
            return;
        }
    }

    @Override
    public void onCoinChanged() {
        nickText.setText(UserProfile.getInstance().nick);
        // Balances under 1,000,000 are shown in full with separators, for example 999,999; from
        // 1,000,000 up, formatAmount gives the shorter form.
        if (UserProfile.getInstance().coin < 1000000L) {
            coinButton.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().coin));
        } else {
            coinButton.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().coin, true));
        }
        gemButton.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().diamond));
        VipUtil.setVipIcon(vipImage, UserProfile.getInstance().vlevel);
        levelText.setText(getString(R.string.info_level, Integer.valueOf(UserProfile.getInstance().getRankLevel())));
        VipUtil.setVipIcon(nickText, UserProfile.getInstance().vlevel);

        // SiteDialog shows balance-dependent content, so it is set up again while open.
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.onSetup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before anything else so code reached during setup can call getInstance.
        instance = this;
        Logger.printObject("HallActivity  onCreate");
        registerDeviceStateReceiver();
        bindViews();

        // Without a valid pid, the login dialog opens over the hall while the rest of setup
        // continues.
        if (!UserProfile.getInstance().isPidValid()) {
            loginDialog = new LoginDialog(this);
            loginDialog.show();
        }

        onHallSetup();
        HallRefreshTimer.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onCoinChanged();

        // A pid of zero or less means no logged-in player, so only the coin and nickname redraw
        // runs.
        if (UserProfile.getInstance().getPid() > 0) {
            refreshLevelLocks();

            // Failures while applying the last broadcast are printed and skipped, so the rest of
            // resume still runs.
            try {
                applyBroadcast(GameApp.getInstance().getLastMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshStatsIfStale();

            FriendDataManager.getInstance().saveHistory();

            updateRewardRedDot();
            updateFriendRedDot();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer drops any pending reset, so the static flag is cleared directly
        // here; otherwise a new hall would treat its first back press as the second.
        exitTimer.cancel();
        ExitFlag.setExitPending(Boolean.valueOf(false));
        super.onDestroy();
    }

    public void showInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new NobleDialog(this);
        }
        inviteDialog.show();
    }

    public void showRankingDialog() {
        if (rankingDialog == null) {
            rankingDialog = new MailDialog(this);
        }

        // Opening this dialog hides the mail red dot.
        mailRedDot.setVisibility(View.INVISIBLE);
        rankingDialog.show();
    }

    public void showMissionDialog() {
        if (missionDialog == null) {
            missionDialog = new RankDialog(this);
        }

        missionDialog.show();
    }

    public void showNoticeDialog() {
        if (noticeDialog == null) {
            noticeDialog = new SettingsDialog(this);
        }

        noticeDialog.show();
    }

    /**
     * Inner class that runs on the timer thread 2000 ms after the first back press and closes the
     * exit window.
     */
    public class ExitResetTask extends TimerTask {
        @Override
        public void run() {
            ExitFlag.setExitPending(Boolean.valueOf(false));
        }
    }

    /**
     * Static state shared by every hall instance; getExitPending returns the boxed value, which
     * onExitRequested unboxes.
     */
    public static class ExitFlag {
        private static Boolean exitPending = Boolean.valueOf(false);

        public static Boolean getExitPending() {
            return exitPending;
        }

        public static void setExitPending(Boolean pending) {
            exitPending = pending;
        }
    }
}
