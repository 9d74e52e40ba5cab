package com.ixdator.poker.lami.table4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.balance.BalanceDialog;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.server.RummyBot;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.hand.PlayerSeat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Rummy table's jobs, played from the lobby's Rummy button through GameActivity against the
 * stand-in table server, with a second player at the table (RummyBot).
 */
@RunWith(RobolectricTestRunner.class)
public class RummyTableTest {
    private ActivityController<GameActivity> game;
    private TableScreen table;
    private RummyBot bot;

    /** Lobby, Rummy button, the table's 817; then the bot sits at the same table. */
    private void enter() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.rummySiteButton.performClick();
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(hall).getNextStartedActivity()).setup();
        table = (TableScreen) game.get().getTable();
        TestServers.await(() -> table.started);
        bot = RummyBot.join(table.siteId, table.roomId);
        TestServers.await(() -> bot.seat >= 0 && table.seatAt(bot.seat).playerData.userId > 0);
    }

    /** Both get ready (the table on its own), the server's countdown runs and 13 cards come to each. */
    private void dealt() throws Exception {
        TestServers.await(() -> bot.saw(833));
        // The server counts down in real time.
        Thread.sleep(9000);
        TestServers.await(() -> bot.saw(1101));
        TestServers.await(() -> table.finished && table.hand.seats.size == 13 && table.meldBar.getActions().size == 0);
    }

    /** On the local turn: the deck, then the Discard button with the drawn card lifted alone. */
    private int drawAndDiscard() throws Exception {
        TestServers.await(() -> bot.turn == table.turnIndex);
        List<Integer> before = codes();
        table.meldControl.onSelected(table.meldControl.stayButton);
        TestServers.await(() -> table.declared && table.hand.seats.size == 14);
        List<Integer> after = codes();
        for (int c : before) after.remove((Integer) c);
        int drawn = after.get(0);
        lift(drawn);
        table.meldControl.onSelected(table.meldControl.autoButton);
        return drawn;
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<Integer>();
        for (int i = 0; i < table.hand.seats.size; i++) codes.add(table.hand.getSeat(i).card);
        return codes;
    }

    /** Lifts just these cards, as taps do. */
    private void lift(int... cards) {
        List<Integer> wanted = new ArrayList<Integer>();
        for (int c : cards) wanted.add(c);
        for (int i = 0; i < table.hand.seats.size; i++) {
            CardActor card = table.hand.getSeat(i);
            if (card.raised) card.moveDown();
            if (wanted.remove((Integer) card.card)) card.moveUp();
        }
    }

    private BalanceDialog result() throws Exception {
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof BalanceDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (BalanceDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void leave() {
        if (bot != null) bot.close();
        if (table != null) table.getModel().close();
    }

    @Test
    public void enterSeeTheOtherPlayerSwitchTableAndLeaveByBack() throws Exception {
        enter();
        PlayerSeat other = table.seatAt(bot.seat);
        assertTrue(other.infoGroup.isVisible());
        assertTrue(table.currentSeat().infoGroup.isVisible());
        int first = table.roomId;
        table.meldControl.onSelected(table.meldControl.cancelButton);
        TestServers.await(() -> table.roomId != first && !other.infoGroup.isVisible());
        game.get().onBackPressed();
        TestServers.await(() -> game.get().isFinishing());
    }

    @Test
    public void readyDealDrawAndDiscard() throws Exception {
        enter();
        dealt();
        assertEquals(table.mySeat, table.tipPanel.leftCard.cardId);
        int drawn = drawAndDiscard();
        TestServers.await(() -> table.hand.seats.size == 13 && bot.sawDiscard(table.turnIndex, drawn));
        TestServers.await(() -> bot.turn != table.turnIndex);
    }

    @Test
    public void groupedHandDeclaresAndTheResultShowsEveryPlayer() throws Exception {
        int h = 3 << 4, s = 4 << 4, c = 2 << 4, d = 1 << 4;
        List<Integer> mine = Arrays.asList(h | 3, h | 4, h | 5, s | 7, s | 8, s | 9, c | 1, d | 1, h | 1,
                c | 13, d | 13, s | 13, h | 13);
        List<Integer> deck = new ArrayList<Integer>(Arrays.asList(0x52));
        for (int i = 0; i < 13; i++) {
            deck.add(mine.get(i));
            deck.add(c | 6);
        }
        deck.addAll(Arrays.asList(c | 10, d | 2, d | 2, s | 2, s | 3, s | 4));
        enter();
        RummyBot.stackNextDeal(table.turnIndex < bot.seat ? deck : swapped(deck));
        dealt();
        for (int[] meld : new int[][]{{h | 3, h | 4, h | 5}, {s | 7, s | 8, s | 9}, {c | 1, d | 1, h | 1},
                {c | 13, d | 13, s | 13, h | 13}}) {
            lift(meld);
            table.meldControl.onSelected(table.meldControl.mergeButton);
        }
        assertEquals(d | 2, drawAndDiscard());
        TestServers.await(() -> bot.saw(1113) && bot.saw(1114));
        BalanceDialog result = result();
        assertEquals(2, ((android.widget.LinearLayout) result.findViewById(R.id.item_list)).getChildCount());
    }

    /** The same deal with the two players' cards swapped, for when the bot is dealt first. */
    private static List<Integer> swapped(List<Integer> deck) {
        List<Integer> s = new ArrayList<Integer>(deck);
        for (int i = 0; i < 13; i++) {
            s.set(1 + 2 * i, deck.get(2 + 2 * i));
            s.set(2 + 2 * i, deck.get(1 + 2 * i));
        }
        return s;
    }

    @Test
    public void dropPaysThePenaltyAndEndsTheHand() throws Exception {
        enter();
        dealt();
        long coins = table.currentSeat().playerData.coin;
        table.meldControl.onSelected(table.meldControl.hintButton);
        TestServers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog drop = ShadowDialog.getLatestDialog();
        drop.findViewById(R.id.sure).performClick();
        result();
        assertTrue(table.currentSeat().playerData.coin < coins);
        assertTrue(!table.currentSeat().isReady());
    }
}
