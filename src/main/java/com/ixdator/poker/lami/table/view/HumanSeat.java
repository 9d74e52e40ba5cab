/*
 * Specialises a seat for the local player: isFull() always returns true, coins are mirrored into
 * the shared UserProfile, and a turn is allowed only while the profile holds at least the table's
 * required level.
 */
package com.ixdator.poker.lami.table.view;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;

public class HumanSeat extends PlayerSeat {
    public HumanSeat(TableScreen table, int seatId) {
        super(table, seatId);
    }

    /**
     * Because isFull() is true here, onSeen plays no watch sound whatever valid is; it only sets
     * the seen state and emote before the cards are revealed.
     */
    public void showCards(boolean valid, int[] cards) {
        super.onSeen(valid);
        handCardsView.revealCards(cards);
    }

    public boolean hasEnoughChips(long level) {
        return UserProfile.getInstance().coin >= level;
    }

    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public void updateView() {
        super.updateView();
        UserProfile.getInstance().coin = playerData.coin;
    }

    public boolean canPlayTurn() {
        boolean requiredBet = false;
        if (!table.finished) {
            // Short on chips: shows a toast with the formatted required amount, hands off to
            // checkRebuy, and the method returns false.
            if (!hasEnoughChips(table.requiredLevel)) {
                String tip = GameApp.getInstance().getString(R.string.game_tip_ready_less,
                        MoneyFormatter.formatAmount(table.requiredLevel));
                ToastUtil.showToast(tip);
                table.checkRebuy();
            } else {
                requiredBet = true;
            }
        }
        return requiredBet;
    }

    @Override
    public void onPack() {
        super.onPack();
        table.seatManager.resetSeats();
        table.controlPanel.fold(false);
    }
}
