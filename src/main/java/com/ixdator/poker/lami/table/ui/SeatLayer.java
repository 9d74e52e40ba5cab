/*
 * Creates eight ChipBalanceView seats with indices 0 to 7 and looks them up by index or player id.
 * Index 6 is the banker seat, 7 is the player's own seat, and 0 to 5 are drawn at 0.9 scale.
 */
package com.ixdator.poker.lami.table.ui;

import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.ui.seat.SeatGroup;
import com.ixdator.poker.lami.seat.ChipBalanceView;

import java.util.ArrayList;

public class SeatLayer extends SeatGroup {

    public ArrayList<ChipBalanceView> seats = new ArrayList<>();

    public SeatLayer(TableScreen table) {
        super(table);
        for (int i = 0; i < 8; i++) {
            ChipBalanceView seat = new ChipBalanceView(table, i);
            seats.add(seat);
            if (i < 6) {
                seat.setScale(0.9f);
            }
            addActor(seat);
        }
    }

    public ChipBalanceView getSelfSeat() {
        return seats.get(7);
    }

    /**
     * Any index outside 0 to 7 returns null.
     */
    public ChipBalanceView getSeat(int seatIndex) {
        if (seatIndex < 0 || seatIndex >= 8) {
            return null;
        }
        return seats.get(seatIndex);
    }

    public ChipBalanceView getBankerSeat() {
        return seats.get(6);
    }

    /**
     * The player's own seat and then the banker seat are checked first; after that the list is
     * scanned in index order, returning the first match, or null if none matches.
     */
    public ChipBalanceView findSeatByPlayerId(int playerId) {
        if (getSelfSeat().playerData.userId == playerId) {
            return getSelfSeat();
        }
        if (getBankerSeat().playerData.userId == playerId) {
            return getBankerSeat();
        }
        for (ChipBalanceView view : seats) {
            if (view.playerData.userId == playerId) {
                return view;
            }
        }
        return null;
    }
}
