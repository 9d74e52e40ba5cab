/*
 * Hall dialog for picking a stake level: three rummy tables with site types 1, 2 and 3 and three
 * jhua tables with types 11, 12 and 13. showType refreshes the balance and player-count labels,
 * copies the hall's laba text, then loads the site config. It loads first from a stored server
 * copy or the bundled raw default, and again from the server when the stored copy is not for
 * today. The config fills stake, minimum and maximum maps that label the buttons and that
 * checkChipRange uses to gate entry before a room launches; other taps open mail, help, reward or
 * promo dialogs.
 */
package com.ixdator.poker.lami.dialog.site;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.ConfigProtocol;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.IoUtils;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.RoomLauncher;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class SiteDialog extends BaseDialog implements
        View.OnClickListener {
    private HallActivity hallActivity;
    private View closeButton;
    private Button jhuaChuButton;
    private Button jhuaZhoButton;
    private Button jhuaGaoButton;
    private Button rummyChuButton;
    private Button rummyZhoButton;
    private Button rummyGaoButton;
    private TextView coinText;
    private TextView gemText;
    public TextView labaText;

    private TextView rummyChuTake;
    private TextView rummyZhoTake;
    private TextView rummyGaoTake;
    private TextView jhuaChuTake;
    private TextView jhuaZhoTake;
    private TextView jhuaGaoTake;
    public TextView rummyChuNum;
    public TextView rummyZhoNum;
    public TextView rummyGaoNum;
    public TextView jhuaChuNum;
    public TextView jhuaZhoNum;
    public TextView jhuaGaoNum;

    private int siteType = 1;

    /**
     * Player counts per table, static so they outlast any one dialog instance; refreshCounts only
     * copies them into the labels.
     */
    public static int rummyChuCount = 0;
    public static int rummyZhoCount = 0;
    public static int rummyGaoCount = 0;
    public static int jhuaChuCount = 0;
    public static int jhuaZhoCount = 0;
    public static int jhuaGaoCount = 0;
    public static int extraCountA = 0;
    public static int extraCountB = 0;

    /**
     * All three maps are keyed by site type and filled by loadConfig; entries persist and are
     * overwritten by each later load, such as the server reply after the stored copy.
     */
    public HashMap<Integer, Integer> pourByType = new HashMap<>();
    public HashMap<Integer, Integer> minByType = new HashMap<>();
    public HashMap<Integer, Integer> maxByType = new HashMap<>();

    public SiteDialog(HallActivity activity) {
        super(activity, R.style.fscreen_gray_pop);
        hallActivity = activity;
    }

    /**
     * Expects bpour, min and max objects keyed by site type as decimal strings. Only types 0 to 99
     * are read, and a type is taken only if bpour has it, with min or max optInt giving 0 when
     * their key is missing. Any exception, such as an absent object, is printed and ends the
     * remaining label updates.
     */
    private void loadConfig(JSONObject data) {
        try {
            JSONObject bpour = data.optJSONObject("bpour");
            JSONObject min = data.optJSONObject("min");
            JSONObject max = data.optJSONObject("max");
            for(int i=0; i<100; i++) {
                String key = ""+i;
                if(bpour.has(key)) {
                    pourByType.put(i, bpour.optInt(key));
                    minByType.put(i, min.optInt(key));
                    maxByType.put(i, max.optInt(key));
                }
            }

            // Buttons show the stake and the take labels show the minimum, for types 1 to 3 on
            // rummy and 11 to 13 on jhua.
            rummyChuButton.setText(MoneyFormatter.formatWithSeparator(pourByType.get(1)));
            rummyZhoButton.setText(MoneyFormatter.formatWithSeparator(pourByType.get(2)));
            rummyGaoButton.setText(MoneyFormatter.formatWithSeparator(pourByType.get(3)));
            jhuaChuButton.setText(MoneyFormatter.formatWithSeparator(pourByType.get(11)));
            jhuaZhoButton.setText(MoneyFormatter.formatWithSeparator(pourByType.get(12)));
            jhuaGaoButton.setText(MoneyFormatter.formatWithSeparator(pourByType.get(13)));

            rummyChuTake.setText("Min:" + MoneyFormatter.formatWithSeparator(minByType.get(1)));
            rummyZhoTake.setText("Min:" + MoneyFormatter.formatWithSeparator(minByType.get(2)));
            rummyGaoTake.setText("Min:" + MoneyFormatter.formatWithSeparator(minByType.get(3)));
            jhuaChuTake.setText("Min:" + MoneyFormatter.formatWithSeparator(minByType.get(11)));
            jhuaZhoTake.setText("Min:" + MoneyFormatter.formatWithSeparator(minByType.get(12)));
            jhuaGaoTake.setText("Min:" + MoneyFormatter.formatWithSeparator(minByType.get(13)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false after showing a tip when the coin balance is outside the type's range; with
     * min 1000 and max 50000, a balance of 800 gets the minimum tip, 60000 gets the maximum tip
     * and 5000 passes.
     */
    private boolean checkChipRange(int siteType) {
        try {
            int min = minByType.get(siteType);
            int max = maxByType.get(siteType);
            if (UserProfile.getInstance().coin < min) {
                TipDialogs.showTipDialog(activity, "This table requires at least " + MoneyFormatter.formatWithSeparator(min) + " chips");
                return false;
            }
            if(max > 0) { // 0 means no upper limit
                if (UserProfile.getInstance().coin > max) {
                    TipDialogs.showTipDialog(activity, "The table has a maximum of " + MoneyFormatter.formatWithSeparator(max) + " chips");
                    return false;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    private void loadSiteConfig() {
        // Stays empty if the raw resource cannot be read, and then only the stored server copy can
        // supply the config.
        String defConfig = "";
        try {
            InputStream is = activity.getResources().openRawResource(R.raw.config_site_chip);
            defConfig = IoUtils.readToString(is);
            IoUtils.closeQuietly(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int dayKey = 0;
        // Slot 4 of the stored server configs takes priority over the bundled default; its day
        // field is compared with today's date key below.
        String configStr = PrefStorage.getConfigServerOr(4, defConfig);
        try {
            JSONObject data = new JSONObject(configStr);
            dayKey = data.optInt("day");
            loadConfig(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unparsable day leaves dayKey at 0, so a fresh request is made; the reply
        // goes straight to loadConfig and is not stored by this method.
        if(dayKey != DateTimeUtil.getDateKey()) { // 不是当天，请求新的
            ConfigProtocol.requestPourConfig(activity, new JsonCallback() {
                @Override
                public void onResult(JSONObject root) {
                    loadConfig(root);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_hall_site;
    }

    /**
     * Balances, counts and the laba text are refreshed from current values before loadSiteConfig,
     * whose server reply may update the stake labels later through its callback.
     */
    public void showType(int type) {
        super.show();
        siteType = type;
        onSetup();
        refreshCounts();
        labaText.setTextColor(hallActivity.labaText.getTextColors());
        labaText.setText(hallActivity.labaText.getText());

        loadSiteConfig();
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        labaText = (TextView) findViewById(R.id.laba);
        coinText = (TextView) findViewById(R.id.coin);
        gemText = (TextView) findViewById(R.id.gem);
        rummyChuButton = (Button) findViewById(R.id.site_rummy_chu);
        rummyZhoButton = (Button) findViewById(R.id.site_rummy_zho);
        rummyGaoButton = (Button) findViewById(R.id.site_rummy_gao);
        jhuaChuButton = (Button) findViewById(R.id.site_jhua_chu);
        jhuaZhoButton = (Button) findViewById(R.id.site_jhua_zho);
        jhuaGaoButton = (Button) findViewById(R.id.site_jhua_gao);
        rummyChuNum = (TextView) findViewById(R.id.rummy_chu_num);
        rummyZhoNum = (TextView) findViewById(R.id.rummy_zho_num);
        rummyGaoNum = (TextView) findViewById(R.id.rummy_gao_num);

        rummyChuTake = (TextView) findViewById(R.id.rummy_chu_take);
        rummyZhoTake = (TextView) findViewById(R.id.rummy_zho_take);
        rummyGaoTake = (TextView) findViewById(R.id.rummy_gao_take);
        jhuaChuTake = (TextView) findViewById(R.id.jhua_chu_take);
        jhuaZhoTake = (TextView) findViewById(R.id.jhua_zho_take);
        jhuaGaoTake = (TextView) findViewById(R.id.jhua_gao_take);

        jhuaChuNum = (TextView) findViewById(R.id.jhua_chu_num);
        jhuaZhoNum = (TextView) findViewById(R.id.jhua_zho_num);
        jhuaGaoNum = (TextView) findViewById(R.id.jhua_gao_num);

        GameApp.getInstance().bindClickWidget(closeButton, this);
        // The laba, coin and gem labels are clickable too and route to onClick like the table
        // buttons.
        GameApp.getInstance().bindClickDefault(labaText, this);
        GameApp.getInstance().bindClickDefault(coinText, this);
        GameApp.getInstance().bindClickDefault(gemText, this);
        GameApp.getInstance().bindClickDefault(rummyChuButton, this);
        GameApp.getInstance().bindClickDefault(rummyZhoButton, this);
        GameApp.getInstance().bindClickDefault(rummyGaoButton, this);
        GameApp.getInstance().bindClickDefault(jhuaChuButton, this);
        GameApp.getInstance().bindClickDefault(jhuaZhoButton, this);
        GameApp.getInstance().bindClickDefault(jhuaGaoButton, this);
    }

    @Override
    public void onSetup() {
        super.onSetup();
        coinText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().coin, true));
        gemText.setText(MoneyFormatter.formatWithSeparator(UserProfile.getInstance().diamond));
    }

    public void refreshCounts() {
        rummyChuNum.setText(""+rummyChuCount);
        rummyZhoNum.setText(""+rummyZhoCount);
        rummyGaoNum.setText(""+rummyGaoCount);
        jhuaChuNum.setText(""+jhuaChuCount);
        jhuaZhoNum.setText(""+jhuaZhoCount);
        jhuaGaoNum.setText(""+jhuaGaoCount);
    }

    @Override
    public void onClick(View v) {
        // Rummy types launch with launchRoom and jhua types with launchGroupRoom, each only after
        // checkChipRange passes for the same type.
        int idc = v.getId();
        if (idc == rummyChuButton.getId()) {
            if(checkChipRange(1)) {
                RoomLauncher.launchRoom(activity, 1);
            }
        } else if(idc == rummyZhoButton.getId()) {
            if(checkChipRange(2)) {
                RoomLauncher.launchRoom(activity, 2);
            }
        } else if(idc == rummyGaoButton.getId()) {
            if(checkChipRange(3)) {
                RoomLauncher.launchRoom(activity, 3);
            }
        } else if(idc == jhuaChuButton.getId()) {
            if(checkChipRange(11)) {
                RoomLauncher.launchGroupRoom(activity, 11);
            }
        } else if(idc == jhuaZhoButton.getId()) {
            if(checkChipRange(12)) {
                RoomLauncher.launchGroupRoom(activity, 12);
            }
        } else if(idc == jhuaGaoButton.getId()) {
            if(checkChipRange(13)) {
                RoomLauncher.launchGroupRoom(activity, 13);
            }
        } else if(idc == closeButton.getId()) {
            dismiss();
        } else if(idc == labaText.getId()) {
            hallActivity.showMailDialog();
        } else if(idc == coinText.getId()) {
            // A coin tap opens help when the bank holds at least 5000, otherwise the reward dialog
            // with argument 0.
            if(UserProfile.getInstance().bank >= 5000) {
                HallActivity.getInstance().showHelpDialog();
            } else {
                HallActivity.getInstance().showRewardDialog(0);
            }
        } else if(idc == gemText.getId()) {
            HallActivity.getInstance().showPromoDialog();
        }
    }
}
