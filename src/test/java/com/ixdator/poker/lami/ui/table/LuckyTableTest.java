/*
 * Runs GameActivity under Robolectric for a Lucky table whose room address points at a loopback
 * ServerSocket the test owns. Before each test, the table's connection is accepted and a reader
 * thread queues every frame it sends, and the first frame must be command 1. Tests then write
 * server frames with push and send, and read the table's requests with next. Both of these also
 * pump the paused main looper, so the table can handle frames and UI work between steps. fromTable
 * and the UserProfile singleton are the state shared across these steps.
 */
package com.ixdator.poker.lami.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.history.HheiHistoryDialog;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.seat.SeatView;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The Lucky table in GameActivity, talking to a socket that stands for the table server: each
 * test plays the server's side of one job.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckyTableTest {
    /**
     * ME must match the pid given at login. BANKER and OTHER only need to differ from ME.
     */
    static final int ME = 1001, BANKER = 2002, OTHER = 3003;
    /**
     * These values serve both as area bytes in frames and as indexes into seatViews, and the
     * settlement loops cover all seven, 0 to 6.
     */
    static final int BIG = 0, SEVEN = 1, SMALL = 2, SPADE = 3, HEART = 4, CLUB = 5, DIAMOND = 6;

    ServerSocket server;
    DataOutputStream toTable;
    /**
     * The reader thread fills this queue while the test thread drains it, so a thread-safe queue
     * is needed.
     */
    final BlockingQueue<Packet> fromTable = new LinkedBlockingQueue<Packet>();
    GameActivity activity;
    TableScreen table;

    @Before
    public void enter() throws Exception {
        // Gives every media source an empty MediaInfo, so Robolectric's shadow player can prepare
        // the table's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UserProfile.getInstance().applyLogin(new JSONObject().put("code", 1).put("pid", ME)
                .put("token", "tk").put("nick", "me").put("coin", 5000000L));
        // Port 0 lets the system choose a free port, which is then passed to the table. A backlog
        // of one is enough because only the table connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        JSONObject args = new JSONObject().put("room_type", 3).put("site_id", 22)
                .put("room_ip", "127.0.0.1").put("room_port", server.getLocalPort());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("act_args", args.toString());
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        table = (TableScreen) activity.getTable();
        // Running main-looper work first lets the table start its connection before accept blocks
        // waiting for it.
        idle(200);
        final Socket socket = server.accept();
        toTable = new DataOutputStream(socket.getOutputStream());
        // The loop ends only when readFrom throws, as it does once leave closes the sockets. The
        // exception is dropped so the thread simply stops.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        fromTable.add(Packet.readFrom(in));
                    }
                } catch (Exception closed) {
                }
            }
        }).start();
        // The first non-heartbeat frame the table sends is command 1.
        assertEquals(1, next().getCommand());
    }

    @After
    public void leave() throws Exception {
        server.close();
        // The server socket is closed first, then the table's model, so the reader thread's next
        // read fails and its loop ends.
        table.getModel().close();
    }

    void idle(long millis) {
        // Robolectric's main looper is paused, so posted and delayed tasks run only when its clock
        // is advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next request the table sends, past its heartbeats. */
    Packet next() throws Exception {
        // Heartbeats, which are command 3, are skipped without waiting. On an empty queue each
        // pass idles 50 ms of looper time and sleeps 5 ms. So 200 empty passes take about one real
        // second and ten looper seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            Packet p = fromTable.poll();
            if (p != null && p.getCommand() != 3) {
                return p;
            }
            if (p == null) {
                idle(50);
                Thread.sleep(5);
            }
        }
        throw new AssertionError("the table sent nothing");
    }

    Packet push(int command) {
        // Only the command is set here; callers write the body and then hand the packet to send.
        Packet p = Packet.obtain();
        p.setCommand((short) command);
        return p;
    }

    void send(Packet p) throws Exception {
        // The packet is finished before it is written, and the stream is flushed so the table gets
        // it at once.
        p.finish();
        p.writeTo(toTable);
        toTable.flush();
        // Ten rounds of 10 ms sleep plus 50 ms of looper time give the table about 100 ms of real
        // time and 500 ms of looper time. That lets it read and apply the frame, so asserts right
        // after send see the effect.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            idle(50);
        }
    }

    /**
     * The field order is id, coins, sex (1), nick, icon (empty), three zero bytes, and an empty
     * remark.
     */
    static void seat(Packet p, int userId, long coin, String nick) {
        p.writeInt(userId);
        p.writeLong(coin);
        p.writeByte((byte) 1);
        p.writeString(nick);
        p.writeString("");
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeString("");
    }

    /** 817 in the given phase, with me at the hero seat, a banker and one ring player at seat 0. */
    void tableInfo(int phase, int banker, long chestStep) throws Exception {
        Packet p = push(817);
        // The first long, 200000, is the amount a banker request later sends. The five chips that
        // follow give 10000 for the second chip button.
        p.writeLong(200000);
        p.writeByte((byte) 15);
        p.writeByte((byte) 10);
        for (long chip : new long[]{1000, 10000, 100000, 500000, 1000000}) {
            p.writeLong(chip);
        }
        for (int i = 0; i < 7; i++) {
            p.writeByte((byte) 0);
        }
        p.writeLong(1000);
        p.writeLong(0);
        p.writeLong(3000000);
        p.writeLong(0);
        p.writeLong(777000);
        p.writeByte((byte) 0x3A);
        p.writeLong(50000);
        p.writeLong(0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        // Me, then the banker, then bytes 1 and 0 ahead of a single ring record, which places
        // OTHER at slot 0.
        seat(p, ME, 5000000, "me");
        seat(p, banker, 9000000, "banker");
        p.writeByte((byte) 1);
        p.writeByte((byte) 0);
        seat(p, OTHER, 800000, "other");
        // The phase byte comes from the caller. Tests use 1 and 2, and 2 is where applying for
        // banker is tried.
        p.writeByte((byte) phase);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeByte((byte) 0);
        p.writeLong(0);
        for (int i = 0; i < 5; i++) {
            p.writeByte((byte) 0);
        }
        // Chest thresholds are whole multiples of chestStep. For example, a step of 20000 gives
        // 20000, 40000, 60000, 80000 and 100000. The rewards are 1000 to 5000.
        for (int i = 0; i < 5; i++) {
            p.writeLong(chestStep * (i + 1));
        }
        for (int i = 0; i < 5; i++) {
            p.writeLong(1000 * (i + 1));
        }
        send(p);
    }

    void bettingOpens() throws Exception {
        send(push(1076));
    }

    /** 1077: the server takes my bet on an area. */
    void myBetTaken(int area, long areaTotal, long added, long chestProgress) throws Exception {
        Packet p = push(1077);
        p.writeByte((byte) area);
        p.writeLong(areaTotal);
        p.writeLong(added);
        p.writeLong(chestProgress);
        send(p);
    }

    void tap(SeatView area) {
        // An area counts as tapped when its own avatar is passed as the selected actor.
        area.onSelected(area.avatar);
    }

    @Test
    public void enterSitAndBetWhileBettingIsOpenThenLeave() throws Exception {
        tableInfo(1, BANKER, 100000);
        assertTrue(table.started);
        assertEquals(ME, table.getMySeat().playerData.userId);
        assertEquals(BANKER, table.playerSeats.lastSlot().playerData.userId);
        assertEquals(OTHER, table.playerSeats.slotAt(0).playerData.userId);

        // Choosing the dealer icon of empty slot 2 sends request 263 with seat byte 2.
        table.playerSeats.slotAt(2).onSelected(table.playerSeats.slotAt(2).dealerIcon);
        Packet sit = next();
        assertEquals(263, sit.getCommand());
        assertEquals(2, sit.readByte());

        bettingOpens();
        // Chip button 2 picks the second chip value from the snapshot, 10000, which the bet
        // request then carries.
        table.controlPanel.onSelected(table.controlPanel.chipButton2);
        tap(table.seatViews.get(SEVEN));
        Packet bet = next();
        assertEquals(260, bet.getCommand());
        assertEquals(SEVEN, bet.readByte());
        assertEquals(10000, bet.readLong());

        // Command 1077 confirms 10000 on SEVEN, so my seat and my profile both drop from 5000000
        // to 4990000.
        myBetTaken(SEVEN, 10000, 10000, 10000);
        assertEquals(10000, table.seatViews.get(SEVEN).currentBet);
        assertEquals(4990000, table.getMySeat().playerData.coin);
        assertEquals(4990000, UserProfile.getInstance().coin);

        // Backing out of the activity makes the table send command 2.
        activity.onBackPressed();
        assertEquals(2, next().getCommand());
    }

    @Test
    public void settlementPaysTheWinningAreasAndTakesTheRest() throws Exception {
        tableInfo(1, BANKER, 100000);
        bettingOpens();
        // Two bets, 10000 on BIG and 20000 on SEVEN, leave me with 5000000 - 30000 = 4970000.
        myBetTaken(BIG, 10000, 10000, 10000);
        myBetTaken(SEVEN, 20000, 20000, 30000);
        // Command 1119 reports OTHER betting 5000 on HEART, which takes OTHER from 800000 to
        // 795000.
        Packet other = push(1119);
        other.writeInt(OTHER);
        other.writeByte((byte) HEART);
        other.writeLong(5000);
        other.writeLong(0);
        send(other);
        assertEquals(795000, table.playerSeats.slotAt(0).playerData.coin);
        // Command 1082 closes betting, and a card frame follows before the result.
        send(push(1082));

        Packet card = push(1099);
        card.writeByte((byte) 0x3A);
        card.writeByte((byte) 0);
        send(card);
        Packet result = push(1083);
        // Seven pairs of area and result follow: BIG and HEART get 1, and every other area gets
        // -1. Then come the banker's new balance, my win of 20000 on BIG, which brings 4970000 to
        // 4990000, and OTHER's win of 10000 on HEART, which brings it to 805000.
        result.writeByte((byte) 7);
        for (int area = 0; area < 7; area++) {
            result.writeByte((byte) area);
            result.writeByte((byte) (area == BIG || area == HEART ? 1 : -1));
        }
        result.writeByte((byte) 0);
        result.writeLong(8990000);
        result.writeByte((byte) 1);
        result.writeByte((byte) BIG);
        result.writeLong(20000);
        result.writeLong(4990000);
        result.writeByte((byte) 1);
        result.writeInt(OTHER);
        result.writeByte((byte) 1);
        result.writeByte((byte) HEART);
        result.writeLong(10000);
        result.writeLong(805000);
        for (int i = 0; i < 4; i++) {
            result.writeLong(0);
        }
        result.writeByte((byte) 0);
        result.writeLong(0);
        send(result);
        // Seven looper seconds let the settlement animations run out before chips and balances are
        // checked.
        idle(7000);

        for (int area = 0; area < 7; area++) {
            // The chip icon stays visible only on the two winning areas, and every area's chip
            // group is emptied.
            assertEquals(area == BIG || area == HEART, table.seatViews.get(area).chipIcon.isVisible());
            assertEquals(0, table.seatViews.get(area).chipGroup.getChildren().size);
        }
        assertEquals(4990000, table.getMySeat().playerData.coin);
        assertEquals(4990000, UserProfile.getInstance().coin);
        assertEquals(8990000, table.playerSeats.lastSlot().playerData.coin);
        assertEquals(805000, table.playerSeats.slotAt(0).playerData.coin);
    }

    @Test
    public void historyShowsTheAreasEachCardWonAndTheJackpotItsPool() throws Exception {
        tableInfo(1, BANKER, 100000);
        // Each card frame adds one round to the history, so these three cards give the three rows
        // checked below.
        for (int c : new int[]{0x3A, 0x17, 0x42}) {
            Packet card = push(1099);
            card.writeByte((byte) c);
            card.writeByte((byte) 0);
            send(card);
        }
        table.controlPanel.onSelected(table.controlPanel.historyButton);
        HheiHistoryDialog history = (HheiHistoryDialog) ShadowDialog.getLatestDialog();
        idle(100);
        Adapter rows = ((AdapterView<?>) history.findViewById(R.id.list)).getAdapter();
        int win = R.drawable.dlg_bren_ico_win, lose = R.drawable.dlg_bren_ico_lose;
        int seven = CardUtils.getPokerImage(0x17);
        // Big, Small (a seven shows its card on both), then Spade, Heart, Club, Diamond, for heart
        // 10, diamond 7 and spade 2.
        int[][] icons = {
                {win, lose, lose, win, lose, lose},
                {seven, seven, lose, lose, lose, win},
                {lose, win, win, lose, lose, lose}};
        int[] ids = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        for (int row = 0; row < 3; row++) {
            View view = rows.getView(row, null, null);
            for (int i = 0; i < 6; i++) {
                // Robolectric's shadow drawable reports which resource an image was built from,
                // and that id is compared with the expected icon.
                int res = shadowOf(((ImageView) view.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
                assertEquals("round " + row + " icon " + i, icons[row][i], res);
            }
        }
        history.dismiss();

        // Command 1100 sets the jackpot pool to 888000, replacing the 777000 from the snapshot,
        // and the jackpot dialog then shows it.
        Packet jackpot = push(1100);
        jackpot.writeLong(888000);
        jackpot.writeByte((byte) 0x51);
        jackpot.writeLong(40000);
        jackpot.writeLong(0);
        jackpot.writeByte((byte) 0);
        send(jackpot);
        table.controlPanel.onSelected(table.controlPanel.jackpotButton);
        TextView total = ShadowDialog.getLatestDialog().findViewById(R.id.jk_total);
        assertEquals(MoneyFormatter.formatWithSeparator(888000), total.getText().toString());
    }

    @Test
    public void applyForBankerThenTheBankerCannotBetOnItsOwnBankAndQuits() throws Exception {
        tableInfo(2, BANKER, 100000);
        table.controlPanel.onSelected(table.controlPanel.bankButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.bank_up).performClick();
        Packet apply = next();
        assertEquals(258, apply.getCommand());
        // The application amount equals the first long of the snapshot, 200000.
        assertEquals(200000, apply.readLong());

        // Command 1084 makes me the banker. The banker is shown in the last slot of playerSeats.
        Packet banker = push(1084);
        seat(banker, ME, 5000000, "me");
        send(banker);
        assertEquals(ME, table.playerSeats.lastSlot().playerData.userId);

        tap(table.seatViews.get(BIG));
        table.controlPanel.onSelected(table.controlPanel.bankButton);
        assertEquals(259, next().getCommand());
    }

    @Test
    public void aChestOpensOnceTheRoundTotalReachesItsStep() throws Exception {
        tableInfo(1, BANKER, 20000);
        bettingOpens();
        // A round total of 25000 passes the first step of 20000 but not the second of 40000. So
        // the first counter reads 1, and only chest 1 is enabled in the dialog.
        myBetTaken(SMALL, 25000, 25000, 25000);
        assertEquals(1, table.seatScores[0]);
        assertEquals(0, table.seatScores[1]);

        table.controlPanel.onSelected(table.controlPanel.chestButton);
        Dialog chests = ShadowDialog.getLatestDialog();
        assertEquals(MoneyFormatter.formatAmount(25000),
                ((TextView) chests.findViewById(R.id.task_total)).getText().toString());
        assertTrue(chests.findViewById(R.id.chest1).isEnabled());
        assertFalse(chests.findViewById(R.id.chest2).isEnabled());
        chests.findViewById(R.id.chest1).performClick();
        Packet open = next();
        assertEquals(274, open.getCommand());
        assertEquals(1, open.readByte());

        // Command 1116 gives 1000 for chest 1 and a balance of 4975000 + 1000 = 4976000, after
        // which the first counter reads 2.
        Packet reward = push(1116);
        reward.writeByte((byte) 1);
        reward.writeLong(1000);
        reward.writeLong(4976000);
        send(reward);
        assertEquals(2, table.seatScores[0]);
        assertEquals(4976000, UserProfile.getInstance().coin);
    }

    @Test
    public void aThrownPropFliesFromTheSenderToTheTarget() throws Exception {
        tableInfo(1, BANKER, 100000);
        // Command 844 carries the sender OTHER, the target ME, the prop id 201 and a trailing
        // long. The table puts one moving actor on moveLayer for it.
        Packet prop = push(844);
        prop.writeInt(OTHER);
        prop.writeInt(ME);
        prop.writeInt(201);
        prop.writeLong(0);
        send(prop);
        assertEquals(1, table.moveLayer.getChildren().size);
    }
}
