/*
 * Plays one Teen Patti hand end to end. The lobby button starts GameActivity, the test waits for
 * the table and for a TeenPattiBot seated at the same site and room, then readies with the chaal
 * button. It then acts on each local turn until the hand finishes, and finally checks the result
 * dialog and that the profile's coins match the server's.
 */
package com.ixdator.poker.lami.table3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.h.autoaction.BettingPanel;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.server.TeenPattiBot;
import com.ixdator.poker.lami.table.result.JhuaResultDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A hand of Teen Patti from the lobby's Teen Patti button through GameActivity against the stand-in
 * table server, with a second player who calls every turn (TeenPattiBot).
 */
@RunWith(RobolectricTestRunner.class)
public class TeenPattiLobbyTest {
    private TableScreen table;
    private TeenPattiBot bot;

    @After
    public void leave() {
        if (bot != null) bot.close();
        if (table != null) table.getModel().close();
    }

    @Test
    public void readyDealChaalAndShowToTheResult() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.jhuaSiteButton.performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        table = (TableScreen) game.getTable();
        TestServers.await(() -> table.started);
        // The Teen Patti button must lead to site 11.
        assertEquals(11, table.siteId);
        bot = TeenPattiBot.join(table.siteId, table.roomId);
        // seat is set when the bot gets its 817, and the table must also show a player in that
        // seat.
        TestServers.await(() -> bot.seat >= 0 && table.seatOfPlayer(bot.seat).playerData.userId > 0);

        BettingPanel panel = table.controlPanel;
        // Pressed before any deal, chaal sends the ready request (7), the same one the bot sends
        // after its 817.
        panel.onSelected(panel.chaalButton);
        // The stand-in counts down in real time.
        for (int i = 0; i < 100 && !bot.saw(1098); i++) Thread.sleep(100);
        TestServers.await(() -> table.finished);
        while (table.finished) {
            // A usable pack button marks the local turn; the wait also ends if the hand is over.
            TestServers.await(() -> !panel.packButton.isDisabled() || !table.finished);
            if (!table.finished) break;
            long coin = table.getHumanSeat().playerData.coin;
            // Below maxPlayers2 the pack button is pressed; from there on only the show group is
            // pressed.
            panel.onSelected(table.betLevel >= table.maxPlayers2 ? panel.showLabelGroup : panel.packButton);
            // The bet is back from the server (the other player may already have called again).
            TestServers.await(() -> table.getHumanSeat().playerData.coin < coin || !table.finished);
        }
        TestServers.await(TeenPattiLobbyTest::resultShowing);
        // Item id 2 is the coin holding on the server, which the profile must match after the
        // result.
        assertEquals(ServerState.get(UserProfile.getInstance().getPid(), 2), UserProfile.getInstance().coin);
        assertTrue(bot.saw(1104));
    }

    private static boolean resultShowing() {
        // All shown dialogs are scanned, because another dialog may be the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof JhuaResultDialog && d.isShowing()) return true;
        }
        return false;
    }
}
