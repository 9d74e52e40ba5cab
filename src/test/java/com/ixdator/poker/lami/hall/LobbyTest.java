/*
 * Drives HallActivity in Robolectric against the server behaviour that ServerState scripts,
 * reaching the lobby through TestServers helpers. Most tests call enterLobby and then act: they
 * click, touch, press back or change server state. Each then waits on a visible effect: lobby
 * text, the started Intent, a toast or a dialog. Server changes such as played, expireToken and
 * give are made before the client acts, so the next reply carries them. Two tests log in again to
 * show that stored state outlives a restart.
 */
package com.ixdator.poker.lami.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.login.LoginDialog;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    @Test
    public void theStoredGuestLoginLogsInAgainOnTheNextStart() throws Exception {
        TestServers.enterLobby();
        int pid = UserProfile.getInstance().getPid();
        // "fast" is the login type stored after the guest login; startApp below has to reuse it.
        assertEquals("fast", PrefStorage.getLoginType());

        HallActivity hall = TestServers.startApp();
        // Non-empty player-count text marks the lobby as loaded, so the pid check runs after the
        // second login.
        TestServers.await(() -> hall.rummySiteButton.getText().length() > 0);
        assertEquals(pid, UserProfile.getInstance().getPid());
    }

    @Test
    public void facebookLoginEndsCancelledAndTheLoginDialogStays() throws Exception {
        TestServers.startApp();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.bt_facebook).performClick();
        // The condition is already true, so this wait only gives queued work its chance to run
        // before the dialog is checked.
        TestServers.await(() -> true);
        assertTrue(login instanceof LoginDialog && login.isShowing());
        assertFalse(UserProfile.getInstance().isPidValid());
    }

    @Test
    public void playerCountsRefreshOnTheTimerOnceThirtySecondsOld() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        TestServers.otherPlayerAt(1);
        Thread.sleep(500);
        // Four seconds of looper time, with real sleeps on both sides, let any refresh run while
        // the counts are still fresh. The count therefore stays "0" even though another player
        // sits at site 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", hall.rummySiteButton.getText().toString());
        // the last counts arrived 30 s ago (the rule reads the wall clock, which the test can't move)
        Field last = HallActivity.class.getDeclaredField("lastRefreshTime");
        last.setAccessible(true);
        // 30001 ms is one millisecond past the 30 s rule. The field is private, so reflection sets
        // it, and the next timer tick then shows the new count "1".
        last.set(hall, System.currentTimeMillis() - 30001);
        TestServers.await(() -> "1".contentEquals(hall.rummySiteButton.getText()));
    }

    @Test
    public void eachSiteButtonStartsItsTableOnThePortThe817Gave() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // Each row is {button id, expected room_type, site passed to tablePort}. For example,
        // bt_site_hhei must start room type 3 on site 22's port.
        int[][] sites = {{R.id.bt_site_rummy, 1, 1}, {R.id.bt_site_jhua, 2, 11}, {R.id.bt_site_hhei, 3, 22},
                {R.id.bt_site_bhua, 4, 21}};
        for (int[] site : sites) {
            hall.findViewById(site[0]).performClick();
            Intent intent = shadowOf(hall).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
            JSONObject args = new JSONObject(intent.getStringExtra("act_args"));
            assertEquals(site[1], args.getInt("room_type"));
            assertEquals(ServerState.tablePort(site[2]), args.getInt("room_port"));
            assertEquals(UserProfile.getInstance().rmip, args.getString("room_ip"));
        }
    }

    @Test
    public void aTouchOnALockedSiteStartsNothingUntilTheLevelIsReached() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // At the start the Hundreds site shows its lock text "Lv.5", and a tap on it starts no
        // activity.
        assertEquals("Lv.5", hall.bhuaLockButton.getText().toString());
        assertNull(touchAtCentre(hall, R.id.bt_site_bhua));
        // The play is recorded on the server side. Only a fresh login brings the new level to the
        // lobby, which is why loginAgain comes before the second touch.
        ServerState.played(0, 1500);
        HallActivity next = TestServers.loginAgain();
        Intent intent = touchAtCentre(next, R.id.bt_site_bhua);
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** A tap, as a person's reaches the lobby's window, at the centre of the view; the activity it started. */
    private static Intent touchAtCentre(HallActivity hall, int id) {
        // Idling first lets pending layout and posts run, so the position and size read next are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        View view = hall.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates. For example, a view at (100, 200) sized 300x80 is tapped
        // at (250, 240).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = hall.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The events go to the decor view rather than performClick. Whatever view lies on top at
        // that point gets the touch, just as a finger would; the up event follows 50 ms later at
        // the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, which the locked case asserts.
        return shadowOf(hall).getNextStartedActivity();
    }

    @Test
    public void backTwiceLogsOutAndFinishes() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // The first back only shows the exit tip in a toast and leaves the activity running. The
        // second back finishes it.
        hall.onBackPressed();
        TestServers.await(() -> ShadowToast.getLatestToast() != null);
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals(hall.getString(R.string.game_exit_tip), tip.getText().toString());
        assertFalse(hall.isFinishing());
        hall.onBackPressed();
        assertTrue(hall.isFinishing());
        // quitGame ends the process 500 ms later; the test stops short of that.
        GameApp.getInstance().handler.removeCallbacksAndMessages(null);
    }

    @Test
    public void aServerKickClearsTheProfileAndSaysSo() throws Exception {
        TestServers.enterLobby();
        ServerState.expireToken();
        // After the token has expired, a reconnect makes the server reject the session. The client
        // then clears the pid and shows a CommTipDialog.
        GameSocket.getDefault().reconnect();
        TestServers.await(() -> ShadowDialog.getLatestDialog() instanceof CommTipDialog);
        assertFalse(UserProfile.getInstance().isPidValid());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTrumpetBroadcastReachesTheLobbyLine() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // The server is given one of kind 8 for this player before the broadcast is sent.
        ServerState.give(8, 1);
        GameSocket.getDefault().sendRoomAction("hello hall", 0, 0, "");
        TestServers.await(() -> hall.labaText.getText().toString().contains("hello hall"));
        // The app keeps the latest broadcast, with its text and the sender's nick, separately from
        // the lobby line.
        assertEquals("hello hall", GameApp.getInstance().getLastMessage().content);
        assertEquals(UserProfile.getInstance().nick, GameApp.getInstance().getLastMessage().senderName);
    }
}
