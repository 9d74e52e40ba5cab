/*
 * Sorts a list of card actors and decides what kind of meld it forms, given the round's wild card.
 * classify splits the cards into static lists and maps: wild cards are suit 5, or the wild card's
 * value when the wild card's own suit isn't 5, and the rest are normal cards. It then checks, in
 * order, for too few cards, duplicate codes, repeated values, mixed suits and consecutive ranks.
 * sortAndClassify wraps classify: it stores the cards in the returned CardGroup, optionally tags
 * each card with it, and reorders the input so wild cards sit where they fill a set or run. The
 * two methods share the static working state, and the public entry point is synchronized.
 */
package com.ixdator.poker.lami.table.meld;

import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.meld.Hand.CardGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CardClassifier {

    private static ArrayList<CardActor> wildCards = new ArrayList<CardActor>();
    private static ArrayList<CardActor> normalCards = new ArrayList<CardActor>();
    private static HashMap<Integer, Integer> typeCounts = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> typeValues = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> rankCounts = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> valueCounts = new HashMap<Integer, Integer>();

    public static final Comparator heightOrder = new HeightComparator();

    /**
     * Orders by sortSuit descending, then sortRank ascending; objects that aren't CardActor
     * compare as equal. It reads the sort keys, so setSortCard has to run first, as isConsecutive
     * does.
     */
    static class HeightComparator<T> implements Comparator<T> {

        @Override
        public int compare(T a, T b) {
            int height1 = 0;
            int height2 = 0;
            int index1 = 0;
            int index2 = 0;
            if (a instanceof CardActor) {
                height1 = ((CardActor) a).sortSuit;
                index1 = ((CardActor) a).sortRank;
                height2 = ((CardActor) b).sortSuit;
                index2 = ((CardActor) b).sortRank;
            }

            if (height1 != height2) {
                return height1 < height2 ? 1 : -1;
            } else {
                return Integer.compare(index1, index2);
            }
        }
    }

    // group types: 1 run without wild cards, 2 run with wild cards, 3 set of one value, 4 invalid
    private static CardGroup classify(final ArrayList<CardActor> input, int wildCard) {
        CardGroup cardGroup;

        // Null or fewer than three cards is invalid (type 4), returned before the working lists
        // are cleared.
        if (input == null || input.size() < 3) {
            cardGroup = new CardGroup((byte) 4);
            return cardGroup;
        }

        wildCards.clear();
        normalCards.clear();
        typeCounts.clear();
        typeValues.clear();
        rankCounts.clear();
        valueCounts.clear();

        int wildIndex = 0;
        int rank = CardUtils.getValue(wildCard);
        int suit = CardUtils.getSuit(wildCard);

        // typeCounts records the suit of every card except jokers, value-matched wild cards
        // included, while typeValues records normal cards' suits only. valueCounts is keyed by
        // card code and rankCounts by value, so each map's size counts distinct keys.
        for (CardActor card : input) {
            int country_value = card.suit;
            if (country_value == 5) {
                wildCards.add(card);
                wildIndex++;
            } else {
                if (card.value == rank && suit != 5) {
                    wildCards.add(card);
                    typeCounts.put(card.suit, card.card);
                } else {
                    normalCards.add(card);
                    valueCounts.put(card.card, card.card);
                    typeValues.put(card.suit, card.card);
                    typeCounts.put(card.suit, card.card);
                    rankCounts.put(card.value, card.card);
                }
            }

        }

        // With at most one normal card the rest are wild, so three or more such cards count as a
        // run with wild cards.
        if (normalCards.size() <= 1) {
            cardGroup = new CardGroup((byte) 2);
            return cardGroup;
        }

        // Two normal cards with the same code make the group invalid.
        if (valueCounts.size() < normalCards.size()) {
            cardGroup = new CardGroup((byte) 4);
            return cardGroup;
        }

        // Fewer distinct values than normal cards means some value repeats. The group is a set
        // only when all normal cards share one value and the whole group, wild cards included, has
        // at most four cards.
        if (rankCounts.size() < normalCards.size()) {
            int rankCount = rankCounts.size();

            // a repeated value only forms a set of one value with at most four cards
            if (rankCount > 1) {
                cardGroup = new CardGroup((byte) 4);
                return cardGroup;
            } else if (input.size() > 4) {
                cardGroup = new CardGroup((byte) 4);
                return cardGroup;
            } else {
                cardGroup = new CardGroup((byte) 3);
                return cardGroup;
            }
        }

        // For example, a 5 of one suit with a 6 of another is invalid here.
        if (typeValues.size() > 1) { // more than one suit
            cardGroup = new CardGroup((byte) 4);
            return cardGroup;
        }

        // A run needs consecutive ranks once wild cards fill the gaps; with no wild card the input
        // is replaced by the sorted normal cards. Any joker keeps the type at 2. When only
        // value-matched wild cards are present and the whole input is consecutive in one suit,
        // they are playing as their own rank, so the group counts as a pure run.
        if (isConsecutive(normalCards, wildCards.size())) {
            if (wildCards.size() == 0) { // no wild card
                input.clear();
                input.addAll(normalCards);
                cardGroup = new CardGroup((byte) 1);
                return cardGroup;
            } else {
                if (wildIndex > 0) {
                    cardGroup = new CardGroup((byte) 2);
                } else if (isConsecutive(input, 0) && typeCounts.size() == 1) {
                    cardGroup = new CardGroup((byte) 1);
                } else {
                    // the check above may have re-keyed normalCards; set their sort keys again
                    isConsecutive(normalCards, wildCards.size());
                    cardGroup = new CardGroup((byte) 2);
                }
            }
        } else {
            cardGroup = new CardGroup((byte) 4);
        }

        return cardGroup;
    }

    public synchronized static CardGroup sortAndClassify(final ArrayList<CardActor> input, int wildCard,
                                                         boolean update) {
        CardGroup cardGroup = classify(input, wildCard);
        // setCards copies the input before it is reordered below, so the group's cards keep the
        // order classify left them in.
        cardGroup.setCards(input);

        if (update) {
            for (CardActor card : input) {
                card.setMeld(cardGroup);
            }
        }

        //Update order with wild card after done classification
        try {
            // Reordering happens only when wild cards were collected; types 1 and 4 are left as
            // they are.
            if (wildCards.size() > 0) {
                if (cardGroup.cardType == 3) {
                    // set: normal cards first, then wild cards

                    ArrayList<CardActor> totalCards = new ArrayList<CardActor>();
                    totalCards.addAll(normalCards);
                    totalCards.addAll(wildCards);

                    // The new order is applied only when its size matches the input; otherwise the
                    // input stays as it was.
                    if (totalCards.size() == input.size()) {
                        input.clear();
                        input.addAll(totalCards);
                    }
                } else if (cardGroup.cardType == 2) {
                    // run: fill the gaps with wild cards
                    if (normalCards.size() > 1) {
                        ArrayList<CardActor> orderedCards = new ArrayList<CardActor>();
                        int oldIndex = 0;
                        orderedCards.add(oldIndex, normalCards.get(oldIndex));
                        int lastRank = normalCards.get(oldIndex).sortRank;


                        // normalCards are sorted by sortRank from isConsecutive. A gap of delta
                        // ranks takes delta - 1 wild cards, so ranks 4 then 7 get two wild cards
                        // between them. When wild cards run out, the labeled break leaves the rest
                        // of the gap empty.
                        for (int i = 1; i < normalCards.size(); i++) {
                            int delta = normalCards.get(i).sortRank - lastRank;

                            deltaCheck:
                            if (delta > 1 || delta < 0) {
                                int deltaIndex = 0;
                                while (deltaIndex < delta - 1) { //delta 2 indicates wild card
                                    if (wildCards.size() > 0) {
                                        orderedCards.add(wildCards.get(0));
                                        wildCards.remove(0);
                                    } else {
                                        break deltaCheck;
                                    }
                                    deltaIndex++;
                                }
                            }
                            orderedCards.add(normalCards.get(i));
                            lastRank = normalCards.get(i).sortRank;
                        }

                        // Leftover wild cards go after the run when the lowest rank is no more
                        // than their count, and before it otherwise. For example, lowest rank 2
                        // with one spare wild card puts it before the 2.
                        if (wildCards.size() > 0) {
                            if (normalCards.get(0).sortRank <= wildCards.size()) {
                                orderedCards.addAll(wildCards);
                            } else {
                                for (int i = 0; i < wildCards.size(); i++) {
                                    orderedCards.add(i, wildCards.get(i));
                                }
                            }
                        }

                        if (orderedCards.size() == input.size()) {
                            input.clear();
                            input.addAll(orderedCards);
                        }
                    } else if (normalCards.size() == 1) { //single card
                        ArrayList<CardActor> tempCards = new ArrayList<CardActor>();
                        // A single normal card whose sortRank is below the group size goes first,
                        // with the wild cards after it; otherwise the wild cards come first.
                        if (normalCards.get(0).sortRank < input.size()) {
                            tempCards.addAll(normalCards);
                            tempCards.addAll(wildCards);
                        } else {
                            tempCards.addAll(wildCards);
                            tempCards.addAll(normalCards);
                        }

                        if (tempCards.size() == input.size()) {
                            input.clear();
                            input.addAll(tempCards);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reordering is only printed; the group is still returned and the
            // input may keep its earlier order.
            e.printStackTrace();
        }

        return cardGroup;
    }

    /**
     * Sets each card's sort key from its own code, sorts, and measures the span between the last
     * and first sortRank. The span must be positive and less than cardCount + wildCount, and with
     * no wild cards it must equal cardCount - 1. For example, 5,6,7 gives span 2 for three cards,
     * and 5,7 with one wild card gives 2 < 2 + 1. If that fails and an ace is present, aces are
     * re-keyed as 14 and checked once more, so Q,K,A passes. The input is left sorted with its
     * sort keys changed, which sortAndClassify relies on.
     */
    private static boolean isConsecutive(final ArrayList<CardActor> input, int wildCount) {
        int cardCount = input.size();
        boolean hasAce = false;

        for (CardActor c : input) {
            c.setSortCard(c.card);
            if (c.suit <= 5 && c.value == 1) {
                hasAce = true;
            }
        }

        Collections.sort(input, heightOrder);

        int offset = input.get(input.size() - 1).sortRank - input.get(0).sortRank;
        if (offset > 0 && offset - cardCount < wildCount) {
            // without wild cards the span must match the card count exactly
            if (wildCount == 0 && offset - cardCount != -1) {
                return false;
            }
        } else if (hasAce) {
            // retry with aces counted high
            for (CardActor c : input) {
                if (c.suit < 5 && c.value == 1) {
                    c.setSortCard(CardUtils.makeCard(c.suit, 14));
                } else {
                    c.setSortCard(c.card);
                }
            }

            Collections.sort(input, heightOrder);

            offset = input.get(input.size() - 1).sortRank - input.get(0).sortRank;
            if (offset > 0 && offset - cardCount < wildCount) {
                if (wildCount == 0 && offset - cardCount != -1) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }
}
