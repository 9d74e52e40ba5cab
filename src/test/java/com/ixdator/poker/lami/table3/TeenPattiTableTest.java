/*
 * Scripts the Teen Patti table's socket by hand, using TableScript. Each test logs the profile in
 * as ME, waits for the table's first frame, pushes server frames, and checks both the frames the
 * table sends back and what it shows. Real time is only used where the code counts wall-clock
 * time; animations run by advancing the main looper with idle.
 */
package com.ixdator.poker.lami.table3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TableScript;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.chat3.TrumpetDialog;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.h.autoaction.BettingPanel;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.result.JhuaResultDialog;
import com.ixdator.poker.lami.table.view.PlayerSeat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * The Teen Patti table (room type 2) entered through GameActivity, talking to a table socket the
 * test plays. The player sits at server seat 1 (local seat 4); another at server seat 3 shows at
 * local seat 1, one at server seat 0 at local seat 3.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenPattiTableTest {
    /**
     * User ids of the three players; the pushed frames carry them and the assertions compare
     * against them.
     */
    private static final int ME = 500, OTHER = 700, THIRD = 900;
    private TableScript script;
    private TableScreen table;
    private BettingPanel panel;

    @Before
    public void enterTable() throws Exception {
        // Gives every sound source an empty MediaInfo, so Robolectric's media player shadow
        // accepts the table's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // ME and 20000 coins go into the profile before the table is built, so its first frame and
        // the later coin figures start from these values.
        UserProfile.getInstance().applyLogin(new JSONObject().put("code", 1).put("pid", ME).put("token", "t").put("coin", 20000));
        // Room type 2, site 11.
        script = new TableScript(2, 11);
        table = (TableScreen) script.table;
        panel = table.controlPanel;
        // The table's first frame is command 1, and its first field is the profile's pid.
        assertEquals(ME, next(1).readInt());
    }

    @After
    public void close() throws Exception {
        script.close();
    }

    /** A seat record as RoomInfo.readTable reads it; type 2 and up add state, amount bet and seen cards. */
    private static Object[] player(int id, long coin, int type, Object... hand) {
        // type, then any hand fields, follow the fixed leading fields, with "p" plus the id as the
        // name.
        return new Object[]{id, coin, (byte) 1, "p" + id, "", (byte) 0, (byte) 0, (byte) type, hand};
    }

    /** 817 for table 7 of site 11 at boot 100 (raise cap 6400, show from round 3 of 10) with status 0. */
    private void enterIdle() throws Exception {
        // After status 0 comes a count of 2 seats: ME at server seat 1 (type 0) and OTHER at
        // server seat 3 (type 1).
        push(817, (byte) 1, (short) 11, 7, "Table 7", (byte) 15, (byte) 0, 100L, 100L, 6400L, (byte) 3, (byte) 10,
                2000L, 200000L, (byte) 0, (byte) 2, (byte) 1, player(ME, 20000L, 0), (byte) 3, player(OTHER, 30000L, 1), "");
        TestServers.await(() -> table.started);
    }

    /** 1098: seats 1 and 3 dealt in, then the deal animation up to the first turn. */
    private void deal(int banker, int first) throws Exception {
        // A count of 2, server seats 1 and 3, then the banker and first seats; deal(3, 1) makes
        // the local player act first.
        push(1098, (byte) 2, (byte) 1, (byte) 3, (byte) banker, (byte) first);
        TestServers.await(() -> table.finished);
        // Runs 2500 ms of looper time so the deal animation finishes before turns are checked.
        idle(2500);
    }

    private PlayerSeat other() {
        // Local seat 1 holds server seat 3.
        return table.seatManager.getSeat(1);
    }

    @Test
    public void enterSeeTheOthersReadyAndChaalBlind() throws Exception {
        enterIdle();
        assertEquals(ME, table.getHumanSeat().playerData.userId);
        assertEquals(OTHER, other().playerData.userId);
        // THIRD at server seat 0 appears at local seat 3.
        push(841, (byte) 0, player(THIRD, 10000L, 0));
        TestServers.await(() -> table.seatManager.getSeat(3).playerData.userId == THIRD);
        press(table.playerLayer.marketIcon);
        TestServers.shown(TrumpetDialog.class).dismiss();

        press(panel.chaalButton);
        // Before the deal, chaal sends ready (7).
        next(7);
        push(833);
        TestServers.await(() -> table.infoPanel.seatView.label.getText().toString().equals("Waiting for game start 3"));
        assertTrue(table.infoPanel.seatView.isVisible());

        deal(3, 1);
        // 200 is the boot of 100 from each of the two dealt seats.
        assertEquals(200L, table.playerLayer.elapsedTime);
        assertTrue(table.seatManager.marker.isVisible());
        assertTrue(table.getHumanSeat().isBlind);
        assertFalse(panel.raiseButton.isVisible());
        press(panel.packButton);
        // The pack button sends 1033.
        next(1033);
        // Seat 1 bets 100 and the turn passes to seat 3: elapsedTime becomes 200 + 100 = 300, and
        // the profile drops to 20000 − 100 boot − 100 = 19800.
        push(1101, (byte) 1, 100L, (byte) 3, (byte) 1);
        TestServers.await(() -> table.playerLayer.elapsedTime == 300L);
        assertEquals(19800L, UserProfile.getInstance().coin);

        push(842, OTHER);
        TestServers.await(() -> other().playerData.userId == 0);
        // Once OTHER leaves with 842, the seat empties and the marker hides.
        assertFalse(table.seatManager.marker.isVisible());
    }

    @Test
    public void lookThenRaiseWithTheChipPickerThenPack() throws Exception {
        enterIdle();
        deal(1, 3);
        press(panel.raiseButton);
        // Pressed on the local turn, the raise button sends 1035.
        next(1035);
        // Seat 1's three cards are pushed; 500 ms of looper time lets them turn face up.
        push(1100, (byte) 1, (byte) 3, (byte) 0x11, (byte) 0x2d, (byte) 0x3c);
        TestServers.await(() -> table.getHumanSeat().handCardsView.isShowingResult());
        idle(500);
        assertEquals(0x2d, table.getHumanSeat().handCardsView.cards.get(1).cardId);

        // Seat 3 bets 100 and passes the turn to seat 1 at round 2, which enables the raise group.
        push(1101, (byte) 3, 100L, (byte) 1, (byte) 2);
        TestServers.await(() -> !panel.raiseLabelGroup.isDisabled());
        press(panel.raiseLabelGroup);
        press(panel.chip800);
        // The 800 chip sends 1034 carrying 800.
        assertEquals(800L, next(1034).readLong());
        push(1102, (byte) 1, 800L, 1600L, (byte) 3, (byte) 2);
        TestServers.await(() -> table.currentBet == 800L);
        // 1900 = 300 + 1600, the second amount in the 1102.
        assertEquals(1900L, table.playerLayer.elapsedTime);

        press(panel.packLabelGroup);
        // The pack group sends 1032; the 1103 for seat 1 then unreadies the local seat.
        next(1032);
        push(1103, (byte) 1, (byte) 3, (byte) 2);
        TestServers.await(() -> !table.getHumanSeat().isReady());
        assertFalse(panel.raiseGroup.isVisible());
    }

    @Test
    public void atTheRoundCapOnlyShowIsLeftAndTheLoserPacks() throws Exception {
        enterIdle();
        deal(3, 1);
        // Round 10 is the cap from the 817, so pack and raise are disabled and only show remains.
        push(1101, (byte) 3, 100L, (byte) 1, (byte) 10);
        TestServers.await(() -> !panel.showLabelGroup.isDisabled());
        assertTrue(panel.packButton.isDisabled());
        assertTrue(panel.raiseLabelGroup.isDisabled());
        press(panel.showLabelGroup);
        // The show request carries the opponent's server seat, 3.
        assertEquals(3, next(1036).readByte());

        push(1104, (byte) 1, 100L, (byte) 3, (byte) 0, (byte) -1, (byte) 10);
        TestServers.await(() -> table.timerPanel.isVisible());
        // Four seconds of looper time lets the result play out, leaving the local player's first
        // card as LOSE_CARD.
        idle(4000);
        assertEquals(CardUtils.LOSE_CARD, table.getHumanSeat().handCardsView.cards.get(0).cardId);
        assertFalse(table.getHumanSeat().isReady());
        assertFalse(panel.raiseGroup.isVisible());
    }

    @Test
    public void allInHeadsUpShowsTheAutoShowBanner() throws Exception {
        enterIdle();
        deal(3, 1);
        press(panel.allInLabelGroup);
        next(1037);
        // The all-in takes the remaining 19900, which leaves the seat's coin at 0 and betLevel at
        // 10.
        push(1105, (byte) 1, 19900L, (byte) 3, (byte) 10);
        TestServers.await(() -> table.infoPanel.autoShowTip.isVisible());
        assertEquals(10, table.betLevel);
        assertEquals(0L, table.getHumanSeat().playerData.coin);
    }

    @Test
    public void resultDialogNextGameSwitchTableAndLeave() throws Exception {
        enterIdle();
        deal(3, 1);
        // Seat 3 packs; the 1106 then gives seat 1 +100 to 20100 and seat 3 −100 to 29900.
        push(1103, (byte) 3, (byte) -1, (byte) 1);
        push(1106, (byte) 1, (byte) 7, 1L, (byte) 2, (byte) 1, 100L, 20100L, (byte) 0x11, (byte) 0x21, (byte) 0x31,
                (byte) 3, -100L, 29900L, (byte) 0, (byte) 0, (byte) 0);
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof JhuaResultDialog);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(20100L, UserProfile.getInstance().coin);
        result.findViewById(R.id.next_game).performClick();
        // Next game in the result dialog sends ready (7).
        next(7);

        // The switch ignores presses within 500 ms (wall clock) of the panel's start or the last switch.
        Thread.sleep(600);
        press(panel.seeButton);
        // Pressed after the wait, the see button sends 1 again, for a new table; back then sends
        // 2.
        next(1);
        table.onBackPressed();
        next(2);
    }

    @Test
    public void enteringMidHandShowsEachSeatsState() throws Exception {
        // Status 2 is a hand in progress, with seats 0, 1 and 3 holding THIRD, ME and OTHER, each
        // of type 2 with its hand fields. THIRD's state 4 and OTHER's state 5 differ, and ME's
        // record carries three seen cards.
        push(817, (byte) 1, (short) 11, 7, "Table 7", (byte) 15, (byte) 0, 100L, 100L, 6400L, (byte) 3, (byte) 10,
                2000L, 200000L, (byte) 2, (byte) 3, (byte) 2, 100L, 300L, (byte) 1, (byte) 1, (byte) -1, 0L, (byte) 0,
                (byte) 3, (byte) 0, player(THIRD, 10000L, 2, (byte) 0, (byte) 4, 100L, (byte) 0),
                (byte) 1, player(ME, 19900L, 2, (byte) 0, (byte) 0, 100L, (byte) 3, (byte) 0x11, (byte) 0x2d, (byte) 0x3c),
                (byte) 3, player(OTHER, 29900L, 2, (byte) 0, (byte) 5, 100L, (byte) 0), "");
        TestServers.await(() -> table.started);
        idle(500);
        assertEquals(CardUtils.LOSE_CARD, table.seatManager.getSeat(3).handCardsView.cards.get(0).cardId);
        // THIRD's cards show as LOSE_CARD and OTHER's as QI_CARD, while ME's third card is 0x3c.
        assertEquals(CardUtils.QI_CARD, other().handCardsView.cards.get(0).cardId);
        assertEquals(0x3c, table.getHumanSeat().handCardsView.cards.get(2).cardId);
        assertEquals(300L, table.playerLayer.elapsedTime);
    }

    /** A tap as the player makes it: the button and every group above it shown, the button enabled. */
    private void press(PressableButton button) {
        // Fails unless the button is enabled, on the table's stage, and it and every ancestor are
        // visible; only then does it fire.
        assertFalse(button.isDisabled());
        assertSame(table.getStage(), button.getStage());
        for (Actor a = button; a != null; a = a.getParent()) {
            assertTrue(a.isVisible());
        }
        button.notifySelect();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis of virtual time, running whatever is posted
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void push(int command, Object... fields) throws Exception {
        script.push(command, fields);
    }

    private Packet next(int command) throws Exception {
        return script.next(command);
    }
}
