/*
 * Builds a ring of five seats at fixed positions; the fifth is a ReadyPile that is set up from
 * table settings at construction. getSeatByPosition turns a table position into a list index using
 * table.turnIndex, while getSeatActor indexes the list directly. One indicator image is moved
 * between five fixed points, and a TurnTimer is kept hidden by resetSeats. resetSeats and
 * prepareSeats apply the same call to every seat.
 */
package com.ixdator.poker.lami.table.seat2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.hand.PlayerSeat;
import com.ixdator.poker.lami.table.hand.ReadyPile;
import com.ixdator.poker.lami.table.hand.TurnTimer;
import com.ixdator.poker.lami.i.seat.SeatGroup;
import com.ixdator.poker.lami.util.Logger;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Align;

public class SeatRing extends SeatGroup {

    public int seatOffset = 0;
    public ArrayList<PlayerSeat> seats = new ArrayList<>();
    public Image indicator;
    public TurnTimer winBadge;

    public SeatRing(TableScreen table) {
        super(table);
        for (int index = 0; index < 5; index++) {
            PlayerSeat seat;
            // Only index 4 is a ReadyPile, and getLastSeat depends on that when it casts.
            if (index == 4) {
                seat = new ReadyPile(table, index);
            } else {
                seat = new PlayerSeat(table, index);
            }
            seats.add(seat);
            addActor(seat);
        }
        indicator = AssetCache.createImage(AssetPaths.ImagePaths.gameBankIcon);
        winBadge = new TurnTimer(this);
        addActor(winBadge);
        // The indicator is added after winBadge, so it is drawn above it.
        addActor(indicator);
        seats.get(0).setPosition(560, 100, Align.center);
        seats.get(1).setPosition(190, 270, Align.center);
        seats.get(2).setPosition(-300, 270, Align.center);
        seats.get(3).setPosition(-560, 100, Align.center);
        seats.get(4).setPosition(-560, -110, Align.center);


        // The table takes its settings from the last seat's player data before that seat refreshes
        // itself.
        table.applySettings(getLastSeat().playerData);
        getLastSeat().refresh(table);

        indicator.setVisible(false);

    }

    public ReadyPile getLastSeat() {
        return (ReadyPile) seats.get(4);
    }

    public PlayerSeat getSeatActor(int seatIndex) {
        // Indexes the list directly with no turnIndex rotation, and returns null outside 0 to 4.
        return seatIndex > -1 && seatIndex < 5 ? seats.get(seatIndex) : null;
    }

    /**
     * Each seat index has its own fixed target, and a duration of 0 makes the move finish on the
     * next frame. Any other index hides the indicator instead.
     */
    public void moveIndicator(int seatIndex, float duration) {
        switch (seatIndex) {
            case 0:
                indicator.addAction(Actions.moveTo(518, -56, duration));
                break;
            case 1:
                indicator.addAction(Actions.moveTo(379, 210, duration));
                break;
            case 2:
                indicator.addAction(Actions.moveTo(-400, 210, duration));
                break;
            case 3:
                indicator.addAction(Actions.moveTo(-555, -56, duration));
                break;
            case 4:
                indicator.addAction(Actions.moveTo(-382, -145, duration));
                break;
            default:
                indicator.setVisible(false);
                break;
        }
    }

    /**
     * The indicator is shown only when the resolved seat reports isDisabled2. It slides for 0.8 s
     * only if it was already visible and animate is true; otherwise it jumps.
     */
    public void showIndicator(int seatIndex, boolean animate) {
        PlayerSeat seatActor = getSeatByPosition(seatIndex);
        if (seatActor != null && seatActor.isDisabled2()) {
            float duration = 0;
            if (indicator.isVisible() && animate) {
                duration = 0.8f;
            }
            indicator.setVisible(true);

            moveIndicator(seatActor.seatIndex, duration);
        } else {
            indicator.setVisible(false);
        }

    }

    public PlayerSeat getSeatByPosition(int seatIndex) {
        PlayerSeat ret = null;
        // Positions outside 0 to 4 are logged and give null.
        if (seatIndex < 0 || seatIndex > 4) {
            Logger.printObject("seat Id outIndex:" + seatIndex);
        } else {
            // Turns a table position into a list index; e.g. turnIndex 0 maps position 0 to seat
            // 4, and turnIndex 1 maps it to seat 3.
            int index = (4 - table.turnIndex + seatIndex) % 5;
            ret = seats.get(index);
        }
        return ret;
    }

    public void resetAll() {
        resetSeats();
    }

    /**
     * Returns the first seat whose player userId equals the argument, or null if none matches.
     */
    public PlayerSeat findSeatById(int seatId) {
        for (PlayerSeat seat : seats) {
            if (seat.playerData.userId == seatId) {
                return seat;
            }
        }
        return null;
    }

    /**
     * After every seat is reset, winBadge is hidden and the last seat is made visible again.
     */
    public void resetSeats() {

        for (PlayerSeat seat : seats) {
            seat.resetSeat();
        }
        winBadge.setVisible(false);
        getLastSeat().setVisible(true);

    }

    /**
     * Sets status 1 on all five seats, including the ReadyPile.
     */
    public void prepareSeats() {
        for (PlayerSeat seat : seats) {
            seat.setStatus(1);
        }

    }
}
