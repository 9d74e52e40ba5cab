/*
 * Builds the end-of-hand result dialog. showResult shows the dialog, picks the title image from
 * the local outcome and shows the wild card. It then rebuilds the list from scratch: one inflated
 * row per BalanceItem, each holding a horizontal strip of card images per group. The table screen
 * given at construction is only passed on to the VIP icon helper. The close button ends the dialog
 * through onClick.
 */
package com.ixdator.poker.lami.balance;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.VipUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rummy result: one row per player with the groups, points and chips won or lost, under a title
 * that follows the local player's outcome.
 */
public class BalanceDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Read only when each row's VIP icon is set.
     */
    private TableScreen table;
    private LinearLayout itemList;
    private ImageView titleImage, wildImage;
    private View closeButton;

    public BalanceDialog(Activity activity, TableScreen table) {
        super(activity);
        this.table = table;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_balance;
    }

    @Override
    public void initViews() {
        itemList = (LinearLayout) findViewById(R.id.item_list);
        titleImage = (ImageView) findViewById(R.id.title);
        wildImage = (ImageView) findViewById(R.id.wild_card);
        closeButton = findViewById(R.id.close);
        GameApp.getInstance().bindClickWidget(closeButton, this);
    }

    /**
     * winner is the local player's outcome: 1 won, 0 lost, -1 not in the hand. Groups of type 4
     * (invalid) are dimmed.
     */
    public void showResult(List<BalanceItem> items, int winner, int wildCard) {
        // The dialog is shown first, and the content then goes into the views that initViews
        // looked up.
        super.show();
        if (winner == 1) {
            titleImage.setImageResource(R.drawable.lami_js_win_title);
        } else if (winner == 0) {
            titleImage.setImageResource(R.drawable.lami_js_lose_title);
        } else {
            titleImage.setImageResource(R.drawable.lami_js_js_title);
        }
        wildImage.setImageResource(CardUtils.getCardImage(wildCard));

        // Rows from an earlier result are removed first, so a second showResult replaces the list
        // instead of appending to it.
        itemList.removeAllViews();
        for (BalanceItem item : items) {
            // Inflating with the list as parent but without attaching gives the row the list's
            // layout params; the row is added explicitly at the end of the loop.
            View row = LayoutInflater.from(activity).inflate(R.layout.dlg_balance_item, itemList, false);
            // Only a strictly positive win gets the win background, so a win of 0 shows the lose
            // background.
            row.setBackgroundResource(item.win > 0 ? R.drawable.dlg_balance_win_bg : R.drawable.dlg_balance_lose_bg);
            // A sex value of 1 is passed as true; every other value is passed as false.
            IconLoader.loadIcon(row.findViewById(R.id.user_icon), item.icon, item.sex == 1);
            VipUtil.setVipIconForType(row.findViewById(R.id.user_vip), item.vehicle, table);
            ((TextView) row.findViewById(R.id.user_nick)).setText(item.nick);
            ((TextView) row.findViewById(R.id.user_points)).setText("" + item.board);
            ((TextView) row.findViewById(R.id.win_coin)).setText(MoneyFormatter.formatWithSeparator(item.win));

            LinearLayout cards = (LinearLayout) row.findViewById(R.id.cards);
            // cards and cardTypes are read at the same index g, so cardTypes needs at least as
            // many entries as cards, or get throws IndexOutOfBoundsException.
            for (int g = 0; g < item.cards.size(); g++) {
                LinearLayout groupView = new LinearLayout(activity);
                // 12 pixels of right padding separate each group from the next one.
                groupView.setPadding(0, 0, 12, 0);
                // For example, types [1, 4] draw the first group fully opaque and the second at
                // alpha 0.5.
                groupView.setAlpha(item.cardTypes.get(g) == 4 ? 0.5f : 1f);
                for (int card : item.cards.get(g)) {
                    ImageView image = new ImageView(activity);
                    image.setImageResource(CardUtils.getCardImage(card));
                    groupView.addView(image);
                }
                cards.addView(groupView);
            }
            itemList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // The id check lets only the close button end the dialog.
        if (v.getId() == closeButton.getId()) {
            dismiss();
        }
    }

    /**
     * One player's line of the game-over packet; cards holds the groups and cardTypes their
     * types, index by index.
     */
    public static class BalanceItem {
        public int rank, seat, board, sex, vehicle;
        public long win, bank;
        public String nick, icon;
        public List<int[]> cards = new ArrayList<int[]>();
        public List<Integer> cardTypes = new ArrayList<Integer>();
    }
}
