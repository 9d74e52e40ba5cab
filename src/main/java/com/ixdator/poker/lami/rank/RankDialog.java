/*
 * Shows a dialog with three leaderboard pages (coin, diamond, charm) in a ViewPager, switched by
 * three radio tabs, above a footer with the player's nick, own rank and balance. initViews finds
 * the views, builds the pages and opens the first one. Selecting a tab moves the pager and calls
 * that page's onSelected, which loads its data and calls back into setSelfInfo to rewrite the
 * footer.
 */
package com.ixdator.poker.lami.rank;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;
import com.ixdator.poker.lami.widget.PageAdapter;

import java.util.ArrayList;

public class RankDialog extends BaseDialog implements
        View.OnClickListener {
    private TextView nickText, coinText, selfRank;
    private RadioButton tab1, tab2, tab3;
    View closeButton;
    ViewPager pager;

    protected ArrayList<Page> tabs = new ArrayList<Page>();

    public RankDialog(Activity context) {
        super(context);
    }

    /**
     * Jumps without animation, then notifies the page, so each tab press triggers that page's load
     * and self-rank refresh. n must be 0 to 2, matching the order in which pages were added to
     * tabs.
     */
    private void selectTab(int n) {
        pager.setCurrentItem(n, false);
        tabs.get(n).onSelected();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_rank;
    }

    /**
     * RankPage calls this with the player's rank text and the page's rank type. The type picks
     * which UserProfile balance and icon to show; a type matching none of the three constants
     * leaves the balance text and icon unchanged.
     */
    public void setSelfInfo(String rank, int type) {
        selfRank.setText(rank);
        nickText.setText(UserProfile.getInstance().nick);
        Resources res = GameApp.getInstance().getResources();
        // setCompoundDrawables draws each drawable at its own bounds, so every icon below is given
        // square bounds of this dimension before it is attached.
        int x = (int) res.getDimension(R.dimen.tlay_22_dp);
        int y = (int) res.getDimension(R.dimen.tlay_22_dp);
        if (type == RankPage.RANK_TYPE_COIN) {
            Drawable d = res.getDrawable(R.drawable.info_icon_coin);
            d.setBounds(0, 0, x, y);
            coinText.setCompoundDrawables(d, null, null, null);
            coinText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().coin, true));
        } else if (type == RankPage.RANK_TYPE_CHARM) {
            Drawable d = GameApp.getInstance().getResources().getDrawable(R.drawable.info_icon_charm);
            d.setBounds(0, 0, x, y);
            coinText.setCompoundDrawables(d, null, null, null);
            coinText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().charm, true));
        } else if (type == RankPage.RANK_TYPE_DIAMOND) {
            Drawable d = GameApp.getInstance().getResources().getDrawable(R.drawable.info_icon_gem);
            d.setBounds(0, 0, x, y);
            coinText.setCompoundDrawables(d, null, null, null);
            coinText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().diamond, true));
        }
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        pager = (ViewPager) findViewById(R.id.pager);
        tab1 = (RadioButton) findViewById(R.id.bt1);
        tab2 = (RadioButton) findViewById(R.id.bt2);
        tab3 = (RadioButton) findViewById(R.id.bt3);

        LayoutInflater lif = LayoutInflater.from(GameApp.getInstance());
        nickText = (TextView) findViewById(R.id.nick);
        selfRank = (TextView) findViewById(R.id.self_rank);
        coinText = (TextView) findViewById(R.id.coin);
        nickText.setText(UserProfile.getInstance().nick);
        // Placeholder until a page reports the real rank through setSelfInfo.
        selfRank.setText("50+");
        coinText.setText(MoneyFormatter.formatAmount(UserProfile.getInstance().coin));

        // The order here defines the tab indices: tab1 shows coin, tab2 diamond and tab3 charm.
        tabs.add(new RankPage(this, lif, RankPage.RANK_TYPE_COIN));
        tabs.add(new RankPage(this, lif, RankPage.RANK_TYPE_DIAMOND));
        tabs.add(new RankPage(this, lif, RankPage.RANK_TYPE_CHARM));
        PageAdapter inventoryPageAdapter = new PageAdapter(tabs);
        pager.setAdapter(inventoryPageAdapter);

        GameApp.getInstance().bindClickAlt(tab1, this);
        GameApp.getInstance().bindClickAlt(tab2, this);
        GameApp.getInstance().bindClickAlt(tab3, this);
        // A limit of 4 exceeds the three pages, so the pager keeps every page alive and each keeps
        // its loaded list across tab switches.
        pager.setOffscreenPageLimit(4);
        // This must come after the footer views are found, because the first page's onSelected
        // ends in setSelfInfo.
        selectTab(0);
        GameApp.getInstance().bindClickWidget(closeButton, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tab1.getId()) {
            selectTab(0);
        } else if (id == tab2.getId()) {
            selectTab(1);
        } else if (id == tab3.getId()) {
            selectTab(2);
        } else if (id == closeButton.getId()) {
            dismiss();
        }
    }
}
