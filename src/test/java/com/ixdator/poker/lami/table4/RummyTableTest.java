package com.ixdator.poker.lami.table4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.badlogic.gdx.math.Vector2;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.balance.BalanceDialog;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.server.RummyBot;
import com.ixdator.poker.lami.server.ServerState;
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
        int drawn = draw();
        lift(drawn);
        table.meldControl.onSelected(table.meldControl.autoButton);
        return drawn;
    }

    /** On the local turn, a card from the deck; the card drawn. */
    private int draw() throws Exception {
        TestServers.await(() -> bot.turn == table.turnIndex);
        List<Integer> before = codes();
        table.meldControl.onSelected(table.meldControl.stayButton);
        TestServers.await(() -> table.declared && table.hand.seats.size == 14);
        List<Integer> after = codes();
        for (int c : before) after.remove((Integer) c);
        return after.get(0);
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<Integer>();
        for (int i = 0; i < table.hand.seats.size; i++) codes.add(table.hand.getSeat(i).card);
        return codes;
    }

    /** Lifts just these cards, by taps on the others that are up and on these. */
    private void lift(int... cards) {
        List<Integer> wanted = new ArrayList<Integer>();
        for (int c : cards) wanted.add(c);
        for (int i = 0; i < table.hand.seats.size; i++) {
            CardActor card = table.hand.getSeat(i);
            if (card.raised != wanted.remove((Integer) card.card)) touch(card, 0);
        }
    }

    /**
     * A touch on the game view at the card's stage position, as a person's reaches the stage: down,
     * moves that raise it by this many stage units (none for a tap), up.
     */
    private void touch(CardActor card, float rise) {
        LinearLayout root = game.get().findViewById(R.id.root);
        View view = root.getChildAt(root.getChildCount() - 1);
        // its left part, which the next card in the hand leaves uncovered
        Vector2 at = card.localToStageCoordinates(new Vector2(card.getWidth() / 4, card.getHeight() / 2));
        long now = SystemClock.uptimeMillis();
        Vector2 on = table.getStage().stageToScreenCoordinates(at.cpy());
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, on.x, on.y, 0));
        for (int step = 1; rise > 0 && step <= 4; step++) {
            on = table.getStage().stageToScreenCoordinates(new Vector2(at.x, at.y + rise * step / 4));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step, MotionEvent.ACTION_MOVE, on.x, on.y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_UP, on.x, on.y, 0));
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
        // the controls drop a press within 100 ms of the last one (or of their making)
        Thread.sleep(150);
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
        CardActor first = table.hand.getSeat(0), second = table.hand.getSeat(1);
        lift(first.card, second.card);
        assertFalse(table.meldControl.mergeButton.isDisabled());
        assertTrue(table.meldControl.autoButton.isDisabled());
        touch(second, 0);
        assertTrue(first.raised && !second.raised);
        assertFalse(table.meldControl.autoButton.isDisabled());
        assertTrue(table.meldControl.mergeButton.isDisabled());
        lift();
        int drawn = draw();
        CardActor card = table.hand.getSeat(codes().indexOf(drawn));
        // a drag up from the hand to the table discards it
        touch(card, 350);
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
        BalanceDialog result = result();
        assertTrue(table.currentSeat().playerData.coin < coins);
        assertTrue(!table.currentSeat().isReady());

        // the winner leaves once the hand is over: no coins move and no second result comes
        PlayerSeat other = table.seatAt(bot.seat);
        int me = table.currentSeat().playerData.userId, winner = other.playerData.userId;
        long mine = ServerState.get(me, 2), theirs = ServerState.get(winner, 2);
        bot.close();
        TestServers.await(() -> !other.infoGroup.isVisible());
        Thread.sleep(500);
        TestServers.await(() -> true);
        assertEquals(mine, ServerState.get(me, 2));
        assertEquals(theirs, ServerState.get(winner, 2));
        assertSame(result, ShadowDialog.getLatestDialog());
    }
}
