/*
 * Shows the player's VIP progress and a swipeable page for each of the ten VIP levels, with
 * buttons to page left and right, close, open help or go to the charge offer. initViews builds the
 * pages and wires the listeners. show() then selects the player's page and calls loadConfig, which
 * applies the bundled or stored config at once and requests a new one when its day key differs
 * from today. applyConfig writes the shared thresholds and per-point divisor, refreshes the
 * selected page and fills the header text and progress bar. currentPage tracks the visible page
 * and is updated by both the arrow buttons and swipes.
 */
package com.ixdator.poker.lami.vip;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.ConfigProtocol;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.DateTimeUtil;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.IoUtils;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class VipDialog extends BaseDialog implements View.OnClickListener {

    private View closeButton;
    private View helpButton;

    private ImageView icon;
    private ImageView vipIcon;

    /**
     * Holds one VipLevelItem per level in order, so index i is level i+1; turnPage and the pager
     * listener index it the same way.
     */
    protected ArrayList<Page> pageItems = new ArrayList<>();
    private ViewPager pager;
    private TextView vipTopTip1;
    private TextView vipTopTip2;
    private View chargeButton;
    private ImageView toLeftButton;
    private ImageView toRightButton;

    /**
     * Static and public, so every dialog and every VipLevelItem reads the values the last
     * applyConfig wrote; index i holds the point total for level i+1, and these defaults stay
     * until a config is applied.
     */
    public static int[] levelThresholds = new int[] {6 * 10, 60 * 10, 600 * 10, 6000 * 10, 60000, 60000, 60000, 60000, 60000, 60000};
    private ProgressBar progressBar;
    private TextView levelExpText;
    /**
     * Divisor that turns a point gap into the amount shown after the charge symbol; it is 1 until
     * a config sets it, and 10 when the config has no "per" key.
     */
    public int perPoint = 1;

    public VipDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_vip;
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        helpButton = findViewById(R.id.help);
        icon = findViewById(R.id.icon);
        vipIcon = findViewById(R.id.vip);
        pager = findViewById(R.id.pager);
        vipTopTip1 = findViewById(R.id.vip_top_tip1);
        vipTopTip2 = findViewById(R.id.vip_top_tip2);
        chargeButton = findViewById(R.id.charge_bt);
        toLeftButton = findViewById(R.id.to_left);
        toRightButton = findViewById(R.id.to_right);
        progressBar = findViewById(R.id.progress_bar);
        levelExpText = findViewById(R.id.level_exp);

        IconLoader.loadIcon(icon, UserProfile.getInstance().icon, UserProfile.getInstance().isMale());
        VipUtil.setOtherInfoVipIcon(vipIcon, UserProfile.getInstance().vlevel);

        LayoutInflater inflater = LayoutInflater.from(GameApp.getInstance());
        pageItems.add(new VipLevelItem(this, inflater, 1));
        pageItems.add(new VipLevelItem(this, inflater, 2));
        pageItems.add(new VipLevelItem(this, inflater, 3));
        pageItems.add(new VipLevelItem(this, inflater, 4));
        pageItems.add(new VipLevelItem(this, inflater, 5));
        pageItems.add(new VipLevelItem(this, inflater, 6));
        pageItems.add(new VipLevelItem(this, inflater, 7));
        pageItems.add(new VipLevelItem(this, inflater, 8));
        pageItems.add(new VipLevelItem(this, inflater, 9));
        pageItems.add(new VipLevelItem(this, inflater, 10));

        PageAdapter pa = new PageAdapter(pageItems);

        pager.setAdapter(pa);

        GameApp.getInstance().bindClickWidget(toLeftButton, this);
        GameApp.getInstance().bindClickWidget(toRightButton, this);
        GameApp.getInstance().bindClickDefault(chargeButton, this);
        GameApp.getInstance().bindClickWidget(helpButton, this);
        GameApp.getInstance().bindClickWidget(closeButton, this);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the 1-based currentPage in step with swipes, so the arrow buttons continue
                // from the page the user actually sees.
                currentPage = position + 1;
                pageItems.get(position).onSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            dismiss();
        } else if (id == toLeftButton.getId()) {
            turnPage(false);
        } else if (id == toRightButton.getId()) {
            turnPage(true);
        } else if (id == chargeButton.getId()) {
            dismiss();
            HallActivity.getInstance().showPromoDialog();
        } else if (id == helpButton.getId()) {
            new VipDescDialog(activity).show();
        }
    }

    /**
     * Exceptions are caught and printed, so a config without a "level" object stops the refresh at
     * the loop and leaves the header as it was.
     */
    private void applyConfig(JSONObject config) {
        try {
            perPoint = config.optInt("per", 10);
            JSONObject levelsObj = config.optJSONObject("level");
            // Config keys "1" to "10" fill indexes 0 to 9; optInt gives 0 for any key that is
            // missing.
            for (int i = 0; i < 10; i++) {
                levelThresholds[i] = levelsObj.optInt("" + (i + 1));
            }
            // Re-runs onSelected on the visible page so its charge tip uses the thresholds and
            // divisor just loaded.
            pageItems.get(pager.getCurrentItem()).onSelected();
            // At level 10 or above there is no next level, so the tip shows 0, the bar is full and
            // the count is shown against the VIP10 threshold at index 9.
            if (UserProfile.getInstance().vlevel >= 10) {
                vipTopTip1.setText(GameApp.getInstance().getString(R.string.charge_symbol, MoneyFormatter.formatWithSeparator(0)));
                vipTopTip2.setText("VIP10");
                progressBar.setProgress(100);
                levelExpText.setText(UserProfile.getInstance().vexp + "/" + levelThresholds[9]);
            } else if (UserProfile.getInstance().vlevel > 0) {
                // Index vlevel holds the next level's threshold. Example: vlevel 2, vexp 300,
                // threshold 6000 and perPoint 10 give (6000-300)/10 = 570; a gap of zero or less,
                // with exp already at or past the threshold, shows 10 instead.
                int points = (levelThresholds[UserProfile.getInstance().vlevel] - UserProfile.getInstance().vexp) / perPoint;
                if (points <= 0) {
                    points = 10;
                }
                vipTopTip1.setText(GameApp.getInstance().getString(R.string.charge_symbol, MoneyFormatter.formatWithSeparator(points)));
                vipTopTip2.setText("VIP" + UserProfile.getInstance().vlevel + "+1");
                // The float cast keeps the fraction: 300/6000 = 0.05, so the bar is set to 5.
                float per = UserProfile.getInstance().vexp / (float)levelThresholds[UserProfile.getInstance().vlevel];
                progressBar.setProgress((int) (per * 100));
                levelExpText.setText(UserProfile.getInstance().vexp + "/" + levelThresholds[UserProfile.getInstance().vlevel]);
            } else {
                // Level 0 measures against the VIP1 threshold at index 0, e.g. vexp 20 with
                // threshold 60 and perPoint 1 shows 40; unlike the branch above, this one has no
                // floor on the result.
                vipTopTip1.setText(GameApp.getInstance().getString(R.string.charge_symbol, MoneyFormatter.formatWithSeparator((levelThresholds[0] - UserProfile.getInstance().vexp) / perPoint)));
                vipTopTip2.setText("VIP1");
                float per = UserProfile.getInstance().vexp / (float)levelThresholds[0];
                progressBar.setProgress((int) (per * 100));
                levelExpText.setText(UserProfile.getInstance().vexp + "/" + levelThresholds[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-based page number, clamped to 1..10 by turnPage; the pager index is one less.
     */
    private int currentPage = 1;
    /**
     * Moves one page and then clamps, so left on page 1 or right on page 10 stays on the same
     * page; calling onSelected directly still refreshes the tip when clamping leaves the page
     * unchanged.
     */
    private void turnPage(boolean next) {
        if (next) {
            currentPage++;
        } else {
            currentPage--;
        }
        if (currentPage > 10) {
            currentPage = 10;
        }
        if (currentPage < 1) {
            currentPage = 1;
        }
        pager.setCurrentItem(currentPage - 1);
        pageItems.get(currentPage - 1).onSelected();
    }

    @Override
    public void show() {
        super.show();
        // Preset one past the player's level. turnPage(false) then steps one page back, clamps at 1, and
        // refreshes that page.
        if (UserProfile.getInstance().vlevel > 1) {
            currentPage = UserProfile.getInstance().vlevel + 1;
        } else {
            currentPage = 1;
        }
        turnPage(false);
        loadConfig();
    }

    private void loadConfig() {
        // The bundled raw config is read first so it can be passed as the fallback to
        // PrefStorage.getConfigServerOr; a read failure is printed and leaves defVal as it was.
        String defVal = "";
        try {
            InputStream inputStream = activity.getResources().openRawResource(R.raw.config_vip);
            defVal = IoUtils.readToString(inputStream);
            IoUtils.closeQuietly(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serverConfig = PrefStorage.getConfigServerOr(8, defVal);

        // day stays 0 when parsing fails or the config has no "day" key, and the comparison below
        // then requests a fresh config unless today's key is also 0.
        int day = 0;
        try {
            JSONObject json = new JSONObject(serverConfig);
            day = json.optInt("day");
            applyConfig(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the stored config is from another day: fetch a fresh one
        int today = DateTimeUtil.getDateKey();
        if (day != today) {
            // The fetched result goes through the same applyConfig, overwriting the shared
            // thresholds and redrawing the header and the selected page when it arrives.
            ConfigProtocol.requestPerLevelConfig(activity, new JsonCallback() {
                @Override
                public void onResult(JSONObject result) {
                    applyConfig(result);
                }
            });
        }
    }
}
