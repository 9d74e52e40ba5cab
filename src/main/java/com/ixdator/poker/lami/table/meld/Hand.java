/*
 * Splits the cards laid out in the seat layout into groups and classifies each with
 * CardClassifier, using the table's mySeat value as the wild card. The result becomes a declare
 * flag, a packet of groups or a point count. canDeclare, writeGroups and countPoints rebuild
 * cardGroups first, while hasValidGroups and hasValidGroupsOnly read whatever the last rebuild
 * left. A hand qualifies when its groups are valid, at least one is a run without wild cards and
 * at least two are runs of either kind.
 */
package com.ixdator.poker.lami.table.meld;

import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.hand.MeldBar;
import com.ixdator.poker.lami.table.seat2.SeatLayout;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.ArrayList;

public class Hand {

    private SeatLayout table;
    /**
     * Rebuilt from scratch by rebuildGroups on each call that needs it.
     */
    public ArrayList<CardGroup> cardGroups = new ArrayList<CardGroup>();

    public Hand(SeatLayout table) {
        this.table = table;
    }

    private void rebuildGroups() {
        Array<Integer> groupIndexs = MeldBar.groupStarts(table);
        cardGroups.clear();

        // Starts are read in pairs, so N start indices give N - 1 groups and the last one only
        // closes the final group. Starts [0, 3, 7] give two groups: children 0-2 and 3-6.
        for (int i = 1; i < groupIndexs.size; i++) {
            int groupStart = groupIndexs.get(i);
            int previousGroupStart = groupIndexs.get(i - 1);

            // Each group holds only the cards of its own run, classified as they lie.
            ArrayList<CardActor> runCards = new ArrayList<CardActor>();
            for (int j = previousGroupStart; j < groupStart; j++) {
                runCards.add((CardActor) table.getChildren().get(j));
            }
            // update is false, so cards aren't tagged with their group; mySeat is passed as the
            // wild card.
            CardGroup cardGroup = CardClassifier.sortAndClassify(runCards, table.table.mySeat, false);

            cardGroups.add(cardGroup);
        }
    }

    public void writeDeclare(Packet p) {
        if (canDeclare()) {
            if (GameApp.getInstance().isOfflineMode()) {
                ToastUtil.showToast("declare");
            }
            // A flag byte, 1 when the hand can declare, comes before the groups. writeGroups then
            // rebuilds the groups again.
            p.writeByte((byte) 1);
        } else {
            p.writeByte((byte) 0);
        }

        writeGroups(p);
    }

    public boolean canDeclare() {
        rebuildGroups();

        return hasValidGroups();
    }

    public void writeGroups(Packet p) {
        rebuildGroups();
        int groupCount = cardGroups.size();
        // Layout: a group count byte, then for each group its type byte, card count byte and one
        // byte per card code; every value is narrowed to a byte.
        p.writeByte((byte) groupCount);

        for (int i = 0; i < groupCount; i++) {
            CardGroup group = cardGroups.get(i);
            p.writeByte((byte) group.cardType);
            int cardCount = group.cards.size();
            Logger.logInfo("  wrap declare  ", group.cards.toString());

            p.writeByte((byte) cardCount);

            for (int j = 0; j < cardCount; j++) {
                p.writeByte((byte) group.cards.get(j).card);
            }
        }
    }

    public boolean hasValidGroups() {
        boolean result = false;
        int completeCount = 0;
        int greaterthanOne = 0;

        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);
            // The first invalid group ends the check with false. Sets (type 3) are valid but don't
            // count toward the runs.
            if (cardGroup.isValid()) {
                // 1: run without wild cards, 2: run with wild cards
                if (cardGroup.cardType == 1) {
                    completeCount++;
                    greaterthanOne++;
                } else if (cardGroup.cardType == 2) {
                    greaterthanOne++;
                }
            } else {
                return result;
            }
        }

        if (completeCount > 0 && greaterthanOne > 1) {
            result = true;
        }

        return result;
    }

    public boolean hasValidGroupsOnly() {
        boolean result = false;
        int completeCount = 0;
        int greaterthanOne = 0;

        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);
            // Invalid groups are skipped here rather than failing the check, so only the run
            // counts decide.
            if (cardGroup.isValid()) {
                if (cardGroup.cardType == 1) {
                    completeCount++;
                    greaterthanOne++;
                } else if (cardGroup.cardType == 2) {
                    greaterthanOne++;
                }
            }
        }

        if (completeCount > 0 && greaterthanOne > 1) {
            result = true;
        }

        return result;
    }

    public int countPoints() {
        rebuildGroups();

        // The wild card's suit and value come from mySeat, the same value classify used.
        int wildCountry = CardUtils.getSuit(table.table.mySeat);
        int wildValue = CardUtils.getValue(table.table.mySeat);

        int total = 0;
        int valid = 0;
        int completeCount = 0;
        int greaterthanOne = 0;

        for (int i = 0; i < cardGroups.size(); i++) {
            CardGroup cardGroup = cardGroups.get(i);
            for (CardActor n : cardGroup.cards) {
                int value = n.suit;
                int point = n.value;

                // wild cards score nothing
                if (value != 5 && (point != wildValue || wildCountry == 5)) {
                    if (point > 10) {
                        point = 10; // cap at 10
                    }
                    total += point;

                    if (!cardGroup.isValid()) {
                        valid += point;
                    }
                }
            }

            if (cardGroup.cardType == 1) {
                completeCount++;
                greaterthanOne++;
            } else if (cardGroup.cardType == 2) {
                greaterthanOne++;
            }
        }

        // Once the run requirement is met, only points in invalid groups count: an invalid 3 and
        // 12 score 13. If they sum to 0 while hasValidGroups still fails, 1 is returned, so in
        // this branch 0 means the hand could declare.
        if (completeCount > 0 && greaterthanOne > 1) {
            if (valid == 0 && !hasValidGroups()) {
                valid = 1;
            }
            return valid;
        }

        // Without the required runs, every scoring card counts.
        return total;
    }


    /**
     * A classification type plus a copy of the cards. Types 1 to 3 are valid, and an empty card
     * list also counts as valid whatever its type.
     */
    public static class CardGroup {
        public int cardType;

        public ArrayList<CardActor> cards = new ArrayList<CardActor>();

        public CardGroup(byte cardType) {
            this.cardType = cardType;
        }

        /**
         * Copies the contents, so later changes to the caller's list don't reach the group.
         */
        public void setCards(ArrayList<CardActor> cards) {
            this.cards.clear();
            this.cards.addAll(cards);
        }

        public boolean isValid() {
            return cardType >= 1 && cardType <= 3 || cards.size() == 0;
        }

        @Override
        public String toString() {
            return "CardGroup{" +
                    "card_type=" + cardType +
                    ", cards=" + cards.toString() +
                    '}';
        }
    }
}
