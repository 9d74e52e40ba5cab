package com.ixdator.poker.lami.seat;

import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.ui.seat.PlayerSeat;
import com.ixdator.poker.lami.util.MoneyFormatter;

/**
 * Chip balance view of a player seat
 */
public class ChipBalanceView extends PlayerSeat {

    public ChipBalanceView(TableScreen table, int seatIndex) {
        super(table, seatIndex);
        avatar.setSelectListener(this);
        // Seats 6 and 7 have no empty-seat button, so only 0 to 5 take a tap to sit.
        if (seatBackground != null) {
            seatBackground.setSelectListener(this);
        }
    }

    /**
     * Deduct chips and update display
     */
    public void deductChips(long amount) {
        playerData.coin -= amount;
        // For the local player, the profile coin is kept in step, so SeatView's bet checks read
        // the new balance.
        if (isFull()) {
            UserProfile.getInstance().coin = playerData.coin;
        }
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, isFull()));
    }
}
