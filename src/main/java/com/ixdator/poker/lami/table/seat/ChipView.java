/*
 * Seat panel that routes avatar and dealer-icon presses to itself and can lower the seated
 * player's coin balance.
 */
package com.ixdator.poker.lami.table.seat;

import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.ui.table.SeatPanel;
import com.ixdator.poker.lami.util.MoneyFormatter;

public class ChipView extends SeatPanel {
    public ChipView(TableScreen table, int seatIndex) {
        super(table, seatIndex);

        avatar.setSelectListener(this);

        if (dealerIcon != null) {
            dealerIcon.setSelectListener(this);
        }

    }

    /**
     * Copies the reduced coin into the user profile only when isFull() holds, then redraws the
     * label using the same flag.
     */
    public void deductChips(long chip) {
        playerData.coin = playerData.coin - chip;
        if (isFull()) {
            UserProfile.getInstance().coin = playerData.coin;
        }
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, isFull()));
    }
}
