/*
 * Drives CardClassifier and the SeatLayout's layoutHelper on real CardActors. With CLUB 9 set as
 * the table's mySeat, these tests treat every rank-9 card as wild. The expected values pin down
 * the meld type codes, whether a hand can declare, the point counts, and the group layout written
 * into a 1033 frame.
 */
package com.ixdator.poker.lami.table.meld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.seat2.SeatLayout;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table4.TestTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rummy meld rules through the table's own hand: cards are CardActors in a SeatLayout, as the
 * table deals them. Card codes are suit << 4 | rank; suit 5 is the printed joker.
 */
@RunWith(RobolectricTestRunner.class)
public class MeldRulesTest {
    private static final int HEART = 3, SPADE = 4, CLUB = 2, DIAMOND = 1, JOKER = 0x51;
    private TableScreen table;
    private SeatLayout hand;

    @Before
    public void setUp() throws Exception {
        table = TestTables.rummy();
        // mySeat is 0x29 here, and classification reads it. In the cases below, SPADE 9, DIAMOND 9
        // and CLUB 9 all stand in for missing cards, as JOKER does.
        table.mySeat = card(CLUB, 9);
        hand = new SeatLayout(table);
    }

    private static int card(int suit, int rank) {
        return suit << 4 | rank;
    }

    /** Lays the cards out in order and makes them one group, as arranging them does. */
    private ArrayList<CardActor> group(int... cards) {
        ArrayList<CardActor> group = new ArrayList<CardActor>();
        for (int c : cards) {
            group.add(hand.addSeat(c));
        }
        // A copy is classified, so the list returned still holds the cards in the order they were
        // given, whatever order the classifier leaves its argument in.
        CardClassifier.sortAndClassify(new ArrayList<CardActor>(group), table.mySeat, true);
        return group;
    }

    private int type(int... cards) {
        // Every card in a group is read through the first card's meld, which the classification
        // filled in.
        return group(cards).get(0).getMeld().cardType;
    }

    @Test
    public void runsSetsAndInvalidGroupsAreTyped() {
        // Type 1 is a pure run; the input order does not matter, so 5, 3, 4 of hearts still
        // counts.
        assertEquals(1, type(card(HEART, 5), card(HEART, 3), card(HEART, 4)));
        // Queen, ace, king of spades is a pure run, so here the ace counts high, above the king.
        assertEquals(1, type(card(SPADE, 12), card(SPADE, 1), card(SPADE, 13)));
        assertEquals(2, type(card(DIAMOND, 4), JOKER, card(DIAMOND, 6)));
        // SPADE 9 is wild and fills rank 11 between the diamond 10 and queen, so this is type 2,
        // the same as a run with the printed joker.
        assertEquals(2, type(card(DIAMOND, 10), card(SPADE, 9), card(DIAMOND, 12)));
        assertEquals(3, type(card(CLUB, 7), card(DIAMOND, 7), card(SPADE, 7)));
        // Type 4 means invalid: mixed suits, a gap the cards cannot close, or only two cards.
        assertEquals(4, type(card(HEART, 3), card(SPADE, 4), card(HEART, 5)));
        assertEquals(4, type(card(HEART, 3), card(HEART, 4), card(HEART, 7)));
        assertEquals(4, type(card(HEART, 3), card(HEART, 4)));
    }

    @Test
    public void wildCardsFillTheGapOfARun() {
        // A copy is taken so that the classification with false reorders this list, not the one
        // group returned.
        ArrayList<CardActor> run = group(card(HEART, 6), JOKER, card(HEART, 3), card(SPADE, 9));
        ArrayList<CardActor> input = new ArrayList<CardActor>(run);
        assertEquals(2, CardClassifier.sortAndClassify(input, table.mySeat, false).cardType);
        // Hearts 3 and 6 with two wild cards: JOKER takes rank 4 and SPADE 9 takes rank 5, so the
        // wild cards sit between the ends.
        assertEquals(Arrays.asList(card(HEART, 3), JOKER, card(SPADE, 9), card(HEART, 6)),
                Arrays.asList(input.get(0).card, input.get(1).card, input.get(2).card, input.get(3).card));

        // ace and two with a wild card of another suit: the ace counts low and the wild card follows the two
        ArrayList<CardActor> low = new ArrayList<CardActor>(group(card(SPADE, 9), card(HEART, 2), card(HEART, 1)));
        // Ace and two of hearts with SPADE 9: the ace is ranked 1 and the wild card plays the 3,
        // giving the order A, 2, 9.
        assertEquals(2, CardClassifier.sortAndClassify(low, table.mySeat, false).cardType);
        assertEquals(Arrays.asList(card(HEART, 1), card(HEART, 2), card(SPADE, 9)),
                Arrays.asList(low.get(0).card, low.get(1).card, low.get(2).card));
    }

    @Test
    public void declaringNeedsTwoRunsOneOfThemPure() {
        group(card(HEART, 3), card(HEART, 4), card(HEART, 5));
        group(card(SPADE, 7), JOKER, card(SPADE, 9));
        group(card(CLUB, 1), card(DIAMOND, 1), card(HEART, 1));
        group(card(DIAMOND, 11), card(CLUB, 11), card(SPADE, 11), card(HEART, 11));
        // Pure run H3-5, a run S7-S9 with the joker, a set of aces and a set of four jacks. Two
        // runs, one of them pure, are enough to declare.
        assertTrue(hand.layoutHelper.canDeclare());

        // A fresh layout so that the first hand's cards do not carry over.
        hand = new SeatLayout(table);
        group(card(HEART, 3), JOKER, card(HEART, 5));
        group(card(SPADE, 7), card(SPADE, 8), card(CLUB, 9));
        group(card(CLUB, 1), card(DIAMOND, 1), card(HEART, 1));
        // H3-JOKER-H5 and S7-S8-C9 are both runs with a wild card (C9 is wild), and there is no
        // pure run, so declaring is refused.
        assertFalse(hand.layoutHelper.canDeclare());
    }

    @Test
    public void pointsCountFacesAsTenAcesAsOneAndWildCardsAsNothing() {
        group(card(HEART, 13), card(SPADE, 1), card(DIAMOND, 5), card(CLUB, 9), JOKER);
        // K counts 10, A counts 1, D5 counts 5, and C9 and JOKER count 0: 16 points, even though
        // all five cards sit in one invalid group.
        assertEquals(10 + 1 + 5, hand.layoutHelper.countPoints());
    }

    @Test
    public void onceTheRunsStandOnlyTheLooseCardsCount() {
        group(card(HEART, 3), card(HEART, 4), card(HEART, 5));
        group(card(SPADE, 7), card(DIAMOND, 9), card(SPADE, 9));
        group(card(CLUB, 12), card(DIAMOND, 2));
        // S7 with D9 and S9 both wild makes a second run. Only the loose queen (10) and diamond 2
        // (2) are counted: 12.
        assertEquals(10 + 2, hand.layoutHelper.countPoints());
    }

    @Test
    public void aMeldSplitByAnotherCardSendsEachCardOnce() {
        group(card(HEART, 3), card(HEART, 4), card(HEART, 5));
        CardActor loose = hand.addSeat(card(SPADE, 12));
        // setZIndex(1) moves the loose card to child index 1, between the first and second heart,
        // so the run is no longer contiguous in the layout.
        loose.setZIndex(1);
        Packet p = Packet.obtain();
        p.setCommand((short) 1033);
        hand.layoutHelper.writeGroups(p);
        p.finish();
        // Rewinding is needed to read from the first field after finish.
        p.rewind();
        ArrayList<Integer> sent = new ArrayList<Integer>();
        // The test reads the frame as a group count, then for each group one skipped byte, a card
        // count and the card codes.
        for (int g = p.readByte(); g > 0; g--) {
            p.readByte();
            for (int n = p.readByte(); n > 0; n--) {
                sent.add((int) p.readByte());
            }
        }
        // Each card appears once, in layout order, with the spade queen between H3 and H4.
        assertEquals(Arrays.asList(card(HEART, 3), card(SPADE, 12), card(HEART, 4), card(HEART, 5)), sent);
    }

    @Test
    public void equalCardsCompareEqual() {
        CardActor a = hand.addSeat(card(SPADE, 8));
        CardActor b = hand.addSeat(card(SPADE, 8));
        // Two actors with the same code compare as 0 in both orders; identity is not used to break
        // the tie.
        assertEquals(0, CardOrder.comparator.compare(a, b));
        assertEquals(0, CardClassifier.heightOrder.compare(a, b));
    }
}
