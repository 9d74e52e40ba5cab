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
        avatar.bind(this);
        // With a null table, the seat is not registered.
        if (this.table != null) {
            this.table.attachSeat(this);
        }
    }

    /**
     * Deduct chips and update display
     */
    public void deductChips(long amount) {
        playerData.coin -= amount;
        // For the local player, the profile coin is kept in step, so SeatView's bet checks read
        // the new balance.
        if (isSelf()) {
            UserProfile.getInstance().coin = playerData.coin;
        }
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, isSelf()));
    }
}
