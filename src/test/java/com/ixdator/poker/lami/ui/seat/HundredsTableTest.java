/*
 * Drives the Hundreds table through a TableScript, which hosts the table and a scripted socket.
 * Each test first pushes a full 817 table snapshot through enter. It then alternates UI actions,
 * such as notifySelect on buttons and clicks in dialogs, with next(command), which reads the
 * request the table sent, and push(command, fields), which writes the server's reply. After each
 * reply, TestServers.await waits until the table has applied it. Login state lives in the
 * UserProfile singleton and must be set before the script is built.
 */
package com.ixdator.poker.lami.ui.seat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TableScript;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.label.ResultLabels;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.seat.SeatView;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.HorizontalListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Hundreds table (room type 4) entered through GameActivity, talking to a table socket the
 * test plays: each frame the table sends is read here, and the server's messages are written to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HundredsTableTest {
    /**
     * ME must equal the pid given at login, because the table's first frame carries it. BANKER and
     * OTHER only need to differ from ME and from each other.
     */
    private static final int ME = 500, BANKER = 900, OTHER = 700;
    private TableScript script;
    private TableScreen table;

    @Before
    public void enterTable() throws Exception {
        // Gives every media source an empty MediaInfo, so Robolectric's shadow player can prepare
        // the table's sounds instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Login has to happen before TableScript builds the table, since the table's opening frame
        // sends this pid back.
        UserProfile.getInstance().applyLogin(new JSONObject().put("code", 1).put("pid", ME).put("token", "t").put("coin", 1000000));
        script = new TableScript(4, 21);
        table = (TableScreen) script.table;
        // The first frame the table sends is command 1 and begins with the logged-in id, 500 here.
        assertEquals(ME, next(1).readInt());
    }

    @After
    public void close() throws Exception {
        // Each test builds its own script in enterTable, so each script is closed here before the
        // next test opens another.
        script.close();
    }

    /** A seat record as the table reads it: id, coins, sex, nick, icon, VIP, a skipped byte, type, remark. */
    private static Object[] player(int id, long coin) {
        // For id 500 this yields nick "p500", sex byte 1, an empty icon and remark, and zero for
        // the VIP, skipped and type bytes.
        return new Object[]{id, coin, (byte) 1, "p" + id, "", (byte) 0, (byte) 0, (byte) 0, ""};
    }

    /** The whole table (817): me and a player at ring seat 2, a banker, two rounds of history, chests. */
    private void enter(int stage, long roundTotal, int chest1) throws Exception {
        // The value 777000 is the jackpot total that the jackpot dialog later shows. The trailing
        // 1000 to 5000 are the chest rewards, since the chest dialog shows 1000 for chest one. The
        // stage byte and the round total and chest1 values passed in are written into their slots
        // unchanged.
        push(817, 100000L, (byte) 15, (byte) 3, 100L, 1000000L, (byte) stage, player(BANKER, 5000000L),
                (byte) 0, player(ME, 1000000L), (byte) 0,
                (byte) 2, (byte) 4, (byte) 1, (byte) -1, (byte) 1, (byte) 1, (byte) 4, (byte) -1, (byte) -1, (byte) 1, (byte) 1,
                777000L, (byte) 5, (byte) 0, 0L, 0L, (byte) 0, (byte) 1, (byte) 2, player(OTHER, 300000L),
                roundTotal, (byte) chest1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, 0L, 5000000L,
                10000L, 50000L, 100000L, 500000L, 1000000L, 1000L, 2000L, 3000L, 4000L, 5000L);
        // The snapshot is applied off the test thread, so the test waits for started before
        // touching seats.
        TestServers.await(() -> table.started);
    }

    @Test
    public void enterPickAChipBetOnAnAreaSitAndLeave() throws Exception {
        // Stage 2 lets a bet go through at once. The other tests enter at stage 1 and need a 1076
        // before the level reaches 2.
        enter(2, 0, 0);
        assertEquals(BANKER, table.seatManager.getBankerSeat().playerData.userId);
        assertTrue(table.getMySeat().isFull());
        assertEquals(OTHER, table.seatManager.getSeat(2).playerData.userId);

        // With the 100k chip selected, tapping area 3's icon sends 260 carrying area byte 3 and
        // amount 10000, as read below.
        table.betPanel.chip100kButton.notifySelect();
        table.seats.get(3).seatIcon.notifySelect();
        Packet bet = next(260);
        assertEquals(3, bet.readByte());
        assertEquals(10000L, bet.readLong());
        // Command 1077 confirms the bet on area 3, and the table takes 10000 from my 1000000,
        // leaving the 990000 awaited next.
        push(1077, (byte) 3, 10000L, 10000L, 10000L);
        TestServers.await(() -> table.getMySeat().playerData.coin == 990000L);
        assertEquals(10000L, table.seats.get(3).pendingBet);
        // After this single bet the first seat counter reads 1.
        assertEquals(1, table.seatCounts[0]);

        // Tapping the background of empty seat 4 asks to sit there, as request 263 with seat byte
        // 4.
        table.seatManager.getSeat(4).seatBackground.notifySelect();
        assertEquals(4, next(263).readByte());
        // Leaving the table sends command 2, which next(2) reads to end the test.
        table.onBackPressed();
        next(2);
    }

    @Test
    public void roundShowsEachAreasHandTypeAndSettles() throws Exception {
        enter(1, 0, 0);
        // Once this 1076 frame arrives, the table moves to level 2 and the chip animator holds
        // five actors.
        push(1076, (byte) 4, (byte) 1, (byte) 0, (byte) 2, (byte) 0, (byte) 3, (byte) 0, (byte) 4, (byte) 0);
        TestServers.await(() -> table.tableLevel == 2);
        assertEquals(5, table.chipAnimator.getChildren().size);
        // Command 1082 moves the table from level 2 to level 3.
        push(1082);
        TestServers.await(() -> table.tableLevel == 3);

        // Each row is an area, its result and its hand type. For example, {2, -1, 1} means area 2
        // lost with type 1, and area 0 carries result 0.
        int[][] areas = {{0, 0, 6}, {1, 1, 3}, {2, -1, 1}, {3, 1, 5}, {4, -1, 2}};
        List<Object> reveal = new ArrayList<Object>();
        reveal.add((byte) areas.length);
        for (int[] a : areas) {
            // Every area's record has the same tail: a byte 3 followed by three more bytes.
            reveal.add(new Object[]{(byte) a[0], (byte) a[1], (byte) a[2], (byte) 3, (byte) 0x11, (byte) 0x21, (byte) 0x31});
        }
        push(1099, reveal.toArray());
        // Applying the reveal takes the table back to level 1, and the looper is then run four
        // seconds on so the delayed result icons are set.
        TestServers.await(() -> table.tableLevel == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int[] a : areas) {
            SeatView seat = a[0] == 0 ? table.mainSeat : table.seats.get(a[0]);
            // The label variant is chosen by a[1] >= 0, so area 0's result of 0 gets the same
            // variant as a win.
            assertSame(AssetCache.loadRegion(ResultLabels.getResultLabel(a[2], a[1] >= 0)).getTexture(), texture(seat.statusIcon));
            // Only the ring areas, 1 to 4, are checked for the win icon, which shows just where
            // the result is 1.
            if (a[0] > 0) assertEquals(a[1] > 0, seat.winIcon.isVisible());
        }
        // The newest history entry holds the results of areas 1 to 4 from the reveal, which are 1,
        // -1, 1, -1. Area 0 is not part of it.
        assertArrayEquals(new int[]{1, -1, 1, -1}, table.cardHistory.getLast());

        // This settlement frame carries the new balances. Mine goes from 1000000 to 1000300, the
        // banker's from 5000000 to 4999700, and OTHER's, at ring seat 2, from 300000 to 305000.
        push(1083, (byte) 0, (byte) 0, (byte) 0, (byte) 2, (byte) 1, 400L, (byte) 2, -100L, 1000300L, (byte) 0, 4999700L,
                (byte) 1, OTHER, (byte) 1, (byte) 3, 5000L, 305000L);
        // The profile balance changes first. The three extra seconds let the settlement animation
        // finish before seat balances and floating labels are checked.
        TestServers.await(() -> UserProfile.getInstance().coin == 1000300L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1000300L, table.getMySeat().playerData.coin);
        assertEquals(4999700L, table.seatManager.getBankerSeat().playerData.coin);
        assertEquals(305000L, table.seatManager.getSeat(2).playerData.coin);
        assertTrue(floatTexts().contains("+ 100"));
    }

    @Test
    public void bankerQueueChestsJackpotAndHistory() throws Exception {
        // Enters with a round total of 20000 and a chest1 byte of 1, so the first chest can be
        // opened.
        enter(1, 20000, 1);
        table.betPanel.rankButton.notifySelect();
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_up).performClick();
        // The banker request 258 carries 100000, the first long of the 817 snapshot.
        assertEquals(100000L, next(258).readLong());
        // Command 1102 carries a count of 2 followed by two queue records, one for me and one for
        // OTHER.
        push(1102, (short) 2, (short) 0, ME, "me", 1000000L, (byte) 0, (byte) 1, "", "", (short) 0, OTHER, "o", 300000L, (byte) 0, (byte) 1, "", "");
        TestServers.await(() -> table.history.size() == 2);
        // Command 1084 names me as the banker, after which the queue's first entry is OTHER.
        push(1084, player(ME, 1000000L));
        TestServers.await(() -> table.seatManager.getBankerSeat().playerData.userId == ME);
        assertEquals(OTHER, table.history.get(0).userId);
        table.betPanel.rankButton.notifySelect();
        next(259);

        table.betPanel.chestButton.notifySelect();
        Dialog chests = ShadowDialog.getLatestDialog();
        assertEquals(MoneyFormatter.formatWithSeparator(1000), ((TextView) chests.findViewById(R.id.reward1)).getText().toString());
        chests.findViewById(R.id.chest1).performClick();
        assertEquals(1, next(274).readByte());
        // Command 1116 grants chest 1 a reward of 1000 and sets my balance to 1000000 + 1000 =
        // 1001000. The seat counter then rises from 1 to 2.
        push(1116, (byte) 1, 1000L, 1001000L);
        TestServers.await(() -> table.seatCounts[0] == 2);
        assertEquals(1001000L, table.getMySeat().playerData.coin);

        table.betPanel.jackpotGroup.notifySelect();
        assertEquals(MoneyFormatter.formatWithSeparator(777000), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.jk_total)).getText().toString());
        table.betPanel.rulesButton.notifySelect();
        // Idling lets the dialog's list lay out its rows before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((HorizontalListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getChildCount());
    }

    private static Texture texture(Image image) {
        // This expects the image to hold a TextureRegionDrawable; any other drawable makes the
        // cast throw.
        return ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture();
    }

    /**
     * Floating labels are looked for only one level down, among the children of groups in the
     * action bar.
     */
    private List<String> floatTexts() {
        List<String> texts = new ArrayList<String>();
        for (Actor a : table.actionBar.getChildren()) {
            if (a instanceof Group) {
                for (Actor c : ((Group) a).getChildren()) {
                    if (c instanceof Label) texts.add(((Label) c).getText().toString());
                }
            }
        }
        return texts;
    }

    /**
     * This and next only forward to the script, which owns the socket and the framing.
     */
    private void push(int command, Object... fields) throws Exception {
        script.push(command, fields);
    }

    private Packet next(int command) throws Exception {
        return script.next(command);
    }
}
