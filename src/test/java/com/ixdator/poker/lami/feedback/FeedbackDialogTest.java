/*
 * Sends a feedback question from the lobby through the send helper and checks three outcomes. A
 * server reply joins the list as a second row under the player's own row, and the edit box is
 * emptied. A reply that arrives after the dialog is dismissed shows the lobby's feedback red dot.
 * Empty text brings up a tip and adds no row.
 */
package com.ixdator.poker.lami.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens a new feedback dialog, taps question1 then question3, types msg and sends. It returns
     * the dialog so callers can read or dismiss it; the reply checked later quotes question 3, the
     * later of the two taps.
     */
    static Dialog send(HallActivity hall, String msg) {
        hall.feedbackButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.question1).performClick();
        d.findViewById(R.id.question3).performClick();
        ((EditText) d.findViewById(R.id.edit)).setText(msg);
        d.findViewById(R.id.send).performClick();
        return d;
    }

    @Test
    public void theServersAnswerJoinsTheThread() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        Dialog d = send(hall, "Lost my chips");
        ListView list = d.findViewById(R.id.list);
        // Two rows are expected: the player's message at position 0 and the System reply at 1.
        // getView with a null convertView builds each row anew.
        TestServers.await(() -> list.getAdapter().getCount() == 2);
        View mine = list.getAdapter().getView(0, null, list), reply = list.getAdapter().getView(1, null, list);
        assertEquals("Me", text(mine, R.id.type));
        assertEquals("Lost my chips", text(mine, R.id.question));
        assertEquals("System", text(reply, R.id.type));
        assertTrue(text(reply, R.id.question).contains("question 3 (\"Lost my chips\")"));
        // A send that went through leaves the edit box empty.
        assertEquals("", ((EditText) d.findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void anAnswerAfterTheDialogClosedShowsTheRedDot() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        send(hall, "Hello").dismiss();
        TestServers.await(() -> hall.feedbackRedDot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyTextShowsTheTipAndSendsNothing() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        Dialog d = send(hall, "");
        // The tip is read through the content view of the latest dialog, which is the tip itself,
        // not the feedback dialog d.
        assertEquals("Please enter your question", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.msg));
        // No row: the empty message never joined the thread.
        assertEquals(0, ((ListView) d.findViewById(R.id.list)).getAdapter().getCount());
    }
}
