/*
 * Covers the lobby's trumpet broadcast dialog, opened from the hall's laba text. A send with cards
 * in hand spends one on both the profile and the server, adds the message to the dialog's history
 * and shows it in the lobby's text. With no cards, a toast appears instead, and the card area
 * leads to the market.
 */
package com.ixdator.poker.lami.chat3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.market.MarketDialog;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrumpetDialogTest {

    static Dialog open(HallActivity hall) {
        hall.labaText.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aBroadcastReachesTheLobbyAndTheHistory() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        int pid = UserProfile.getInstance().getPid();
        // Value 8 on the server and the profile's labaCount are both set to 2, so the player holds
        // cards when sending.
        ServerState.set(pid, 8, 2);
        UserProfile.getInstance().labaCount = 2;
        Dialog laba = open(hall);
        ((EditText) laba.findViewById(R.id.text_content)).setText("Hello hall");
        laba.findViewById(R.id.chat_send).performClick();
        ListView history = laba.findViewById(R.id.broad_history);
        TestServers.await(() -> history.getAdapter().getCount() == 1);
        String row = ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.msg)).getText().toString();
        // The history row wraps the sender's nickname in lenticular brackets before the message,
        // and the lobby text shows that same row.
        assertEquals("【" + UserProfile.getInstance().nick + "】Hello hall", row);
        assertEquals(row, hall.labaText.getText().toString());
        assertEquals(1, UserProfile.getInstance().labaCount);
        // One card is spent: 2 becomes 1 both locally and on the server.
        assertEquals(1, ServerState.get(pid, 8));
    }

    @Test
    public void withoutATrumpetNothingIsSentAndTheTrumpetAreaLeadsToTheMarket() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        Dialog laba = open(hall);
        ((EditText) laba.findViewById(R.id.text_content)).setText("Hello hall");
        laba.findViewById(R.id.chat_send).performClick();
        // The default player has no cards, so only the toast follows the tap.
        TestServers.await(() -> "No enough Trumpet Cards".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the card area closes this dialog and opens the MarketDialog.
        laba.findViewById(R.id.laba_lay).performClick();
        assertFalse(laba.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MarketDialog);
    }
}
