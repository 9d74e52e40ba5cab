/*
 * Holds the player's hand as draggable CardActor children, and seats is the live child array, so
 * list order and child order are the same. layoutSeats spaces cards 85 apart from a start x that
 * depends on the card count. deal rebuilds the hand, and sortSeats passes each suit bucket to
 * table.meldControl. discardCard plays a card through table.meldBar, sends it with table.room, and
 * re-arranges the cards left in its meld. Most changes end with updateView, which pushes the
 * hand's point count to the bet panel's badge and rebuilds the effects.
 */
package com.ixdator.poker.lami.table.seat2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.meld.CardOrder;
import com.ixdator.poker.lami.table.meld.Hand;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.hand.MeldBar;
import com.ixdator.poker.lami.i.seat.SeatGroup;

import java.util.ArrayList;

/**
 * group to handle card layout and card movement
 */
public class SeatLayout extends SeatGroup {

    public Hand layoutHelper;
    public MeldBar effects;
    public int selectedIndex = 0;

    /**
     * This is the group's own children array, not a copy, so addActor and clear change it
     * directly.
     */
    public final SnapshotArray<Actor> seats;

    public SeatLayout(TableScreen table) {
        super(table);
        setTouchable(Touchable.enabled);
        seats = getChildren();
        layoutHelper = new Hand(this);
        effects = new MeldBar(this);
    }


    /**
     * The refresh argument is not used; each new card is draggable and appended as the last child.
     */
    private CardActor createSeat(int index, boolean refresh) {
        CardActor seatActor = new CardActor(this, index);
        seatActor.enableDrag();
        addActor(seatActor);
        return seatActor;
    }

    /**
     * For index 3 this gives -585 + 255 = -330, or -355 when refresh is true.
     */
    public float computeSeatX(int count, boolean refresh) {
        float firstX = refresh ? -610 : -585;
        return firstX + (count * 85);
    }

    public CardActor addSeat(int index) {
        selectedIndex = 0;
        return createSeat(index, false);
    }


    /**
     * Cards are bucketed by the suit value from CardUtils.getSuit and arranged bucket by bucket
     * from 5 down to 1. A card whose value is outside 1 to 5 goes into no bucket and is not
     * arranged.
     */
    public void sortSeats() {
        int count = seats.size;
        ArrayList<CardActor> clubList = new ArrayList<>();
        ArrayList<CardActor> dinnerList = new ArrayList<>();
        ArrayList<CardActor> heartList = new ArrayList<>();
        ArrayList<CardActor> spadeList = new ArrayList<>();
        ArrayList<CardActor> endList = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            CardActor actor = getSeat(index);
            int suit = CardUtils.getSuit(actor.card);
            if (suit == 5) {
                clubList.add(actor);
            } else if (suit == 4) {
                dinnerList.add(actor);
            } else if (suit == 3) {
                heartList.add(actor);
            } else if (suit == 2) {
                spadeList.add(actor);
            } else if (suit == 1) {
                endList.add(actor);
            }

        }
        table.meldControl.arrangeCards(clubList, false);
        table.meldControl.arrangeCards(dinnerList, false);
        table.meldControl.arrangeCards(heartList, false);
        table.meldControl.arrangeCards(spadeList, false);
        table.meldControl.arrangeCards(endList, false);
        updateView();
    }

    public void discardCard(CardActor selectActor) {
        // The meld's hash is taken before playTurn, so the matching below compares against the
        // meld the card belonged to when it was chosen.
        int hash = selectActor.getMeld().hashCode();
        // selectedIndex receives the card value here, not a position in the hand.
        selectedIndex = selectActor.card;
        table.meldBar.playTurn(selectActor.card, table.currentSeat(), selectActor);
        layoutSeats();
        ArrayList<CardActor> list = new ArrayList<CardActor>();
        for (int index = 0; index < seats.size; index++) {
            CardActor actor = getSeat(index);
            // Cards are matched by meld hashCode, and the played actor is excluded by its own
            // hashCode.
            if (actor.getMeld().hashCode() == hash && actor.hashCode() != selectActor.hashCode()) {
                list.add(actor);
            }
        }
        table.meldControl.arrangeCards(list, false);
        table.meldControl.updateFourOfKind();
        // The card value is narrowed to a byte for sending.
        table.room.sendChoiceAndNotify((byte) selectActor.card);
        table.meldControl.updateButtons();
        updateView();
    }

    /**
     * Both arguments are ignored; the call always re-lays the cards and refreshes the view.
     */
    public void refresh(boolean forceUpdate, int debug) {
        layoutSeats();
        updateView();
    }

    public void deal(int[] cardsMap) {
        // Any previous cards are removed, even when the table is not finished or the array is
        // empty.
        clear();
        if (table.finished && cardsMap.length > 0) {
            for (int index = 0; index < cardsMap.length; index++) {
                addSeat(cardsMap[index]);
            }
            // Sort, place, turn face up, then group by suit; sortSeats needs the cards already
            // laid out by layoutSeats.
            CardOrder.sort(seats);
            layoutSeats();
            for (int index = 0; index < seats.size; index++) {
                CardActor cardActor = getSeat(index);
                cardActor.setFaceUp(false);
            }
            sortSeats();

        }
    }

    /**
     * Always uses the -585 start, while layoutSeats switches to -610 when there are 14 cards.
     */
    public float getSeatX(int index) {
        return computeSeatX(index, false);
    }

    public void updateView() {
        table.betPanel.setScore(layoutHelper.countPoints());
        effects.rebuild();
    }

    public CardActor getSeat(int index) {
        // An index past the end falls back to the last card. With no cards, the fallback index is
        // -1 and the lookup throws.
        CardActor cardActor = (index < seats.size) ? (CardActor) seats.get(index)
                : (CardActor) seats.get(seats.size - 1);
        return cardActor;
    }

    public void reset() {
        clear();
        effects.clear();
        selectedIndex = 0;
        table.betPanel.setScore(0);
    }

    /**
     * Acts only when table.declared is set, and discards at most one card: the first lifted one in
     * child order.
     */
    public void autoDiscard() {
        if (!table.declared) {
            return;
        }

        for (int index = 0; index < seats.size; index++) {
            CardActor cardActor = (CardActor) seats.get(index);
            // discard the first lifted card
            if (cardActor.raised) {
                discardCard(cardActor);
                break;
            }
        }
    }

    /**
     * Only x changes; each card keeps its home y and is sent back to its home. 13 cards span x
     * -585 to 435, and 14 cards span -610 to 495.
     */
    public void layoutSeats() {
        int count = seats.size;
        if (count > 0) {
            float firstX = -585;
            if (count == 14) {
                firstX = -610;
            }
            for (int seat = 0; seat < count; seat++) {
                CardActor seatActor = getSeat(seat);
                seatActor.setHome(seat * 85 + firstX, seatActor.homePosition.y);
                seatActor.returnHome();
            }
        }
    }

}
