/*
 * Checks the bank dialog's records page against records seeded straight into ServerState: one chip
 * transfer from another guest and one bank movement. The test opens page 2 through BankTest.page,
 * taps the record tab, then switches to the bank tab. It polls the list after each tap because the
 * rows arrive asynchronously.
 */
package com.ixdator.poker.lami.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.profile.UserInfoDialog;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BankRecordTest {

    /**
     * Reads the msg text of the adapter's first row by inflating it directly, so the check does
     * not depend on the ListView having laid out.
     */
    static String row(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void recordsListTransfersAndBankRowsAndATransferOpensThePlayer() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        int pid = UserProfile.getInstance().getPid(), other = ServerState.newGuest();
        // The false record is a transfer of 500 from other. The true one has the player as its own
        // counterparty and an amount of -1000, which the bank tab words as a deposit of 1,000.
        ServerState.addRecord(pid, false, 500, other);
        ServerState.addRecord(pid, true, -1000, pid);
        View page = BankTest.page(hall, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_record).performClick();
        ListView list = page.findViewById(R.id.list);
        TestServers.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Get 500 Chips from ID " + other + ". 2024-01-02 03:04:05", row(list));

        // Tapping the transfer row must open a shown UserInfoDialog for the sender, not for the
        // player.
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UserInfoDialog
                && ((UserInfoDialog) d).user.userId == other && d.isShowing()));

        page.findViewById(R.id.bt_record_bank).performClick();
        TestServers.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Depost 1,000 Chips. [2024-01-02 03:04:05]", row(list));
    }
}
