/*
 * Checks that a socket request whose server never answers keeps its spinner up for six seconds and
 * then drops it. The test swaps the shared GameSocket for one connected to a local server that
 * accepts the link but never writes. It then sends feedback text from the lobby and moves the main
 * looper's clock forward in two steps around the six-second mark. The ordering matters: the new
 * socket must be connected before the click, and every time is measured from the moment just
 * before the send.
 */
package com.ixdator.poker.lami.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingManagerTest {

    @Test
    public void aRequestWaitsWithTheSpinnerUntilASilentServerTimesOutAfterSixSeconds() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // Port 0 lets the system pick a free port, with a backlog of 1 on loopback only; nothing
        // in this block ever writes to the accepted socket, so no reply can arrive.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The lobby's existing connection is closed before the static instance is replaced, so
            // the feedback request can only travel over the silent link.
            GameSocket.instance.close();
            GameSocket.instance = new GameSocket("127.0.0.1", silent.getLocalPort());
            GameSocket.instance.connect();
            try (Socket accepted = silent.accept()) {
                // The send must happen on a live connection, otherwise the timeout being measured
                // would be a connect failure instead of an unanswered request.
                TestServers.await(() -> GameSocket.instance.isConnected());
                hall.feedbackButton.performClick();
                Dialog feedback = ShadowDialog.getLatestDialog();
                ((EditText) feedback.findViewById(R.id.edit)).setText("Anyone there?");
                // Taken before the click, so both looper advances below count from the moment the
                // request left.
                long sent = SystemClock.uptimeMillis();
                feedback.findViewById(R.id.send).performClick();
                // Runs the posted work so the spinner dialog exists before it is searched for.
                shadowOf(Looper.getMainLooper()).idle();
                // The socket request's spinner: LoadingManager's lets the back key close it, an HTTP request's does not.
                Dialog spinner = ShadowDialog.getShownDialogs().stream()
                        .filter(d -> d instanceof LoadingDialog && ((LoadingDialog) d).allowBackKey).reduce((a, b) -> b).get();
                assertTrue(spinner.isShowing());
                // Advances to exactly 5900 ms after the send: if 40 ms already passed since sent,
                // this idles for 5860 ms, so the spinner must still be up just short of six
                // seconds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(sent + 5900 - SystemClock.uptimeMillis()));
                assertTrue(spinner.isShowing());
                // Another 200 ms lands at 6100 ms, past the six-second limit, where the spinner
                // must be gone.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                assertFalse(spinner.isShowing());
                // The timeout closes only the spinner; the typed feedback stays in the field.
                assertEquals("Anyone there?", ((EditText) feedback.findViewById(R.id.edit)).getText().toString());
            }
        }
    }
}
