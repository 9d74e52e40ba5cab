/*
 * Drives the bank page of the lobby's bank dialog through its on-screen keypad, then checks both
 * the profile and ServerState. Each amount is typed digit by digit with press, and the confirm
 * button sends it. The tests wait on the profile before reading labels because the reply comes
 * back asynchronously.
 */
package com.ixdator.poker.lami.bank;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BankTest {

    /** The bank dialog's page: 0 bank, 1 remittance, 2 records (the pages share the keypad's ids). */
    static View page(HallActivity hall, int i) {
        hall.bankButton.performClick();
        return ((BankDialog) ShadowDialog.getLatestDialog()).pages.get(i).view;
    }

    /**
     * Clicks each view id in the given order, so a key sequence such as 1, 0, 0, 0 builds the
     * amount 1000.
     */
    static void press(View v, int... keys) {
        for (int k : keys) v.findViewById(k).performClick();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void depositAndWithdrawMoveCoinsBetweenPurseAndBank() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        int pid = UserProfile.getInstance().getPid();
        // Value 2 on the server and the profile's coin are set to the same 12,000,000, so the
        // deposit passes the over-one-crore check (one crore is 10,000,000).
        ServerState.set(pid, 2, 12000000);
        UserProfile.getInstance().coin = 12000000;
        View bank = page(hall, 0);
        press(bank, R.id.num1, R.id.num0, R.id.num0, R.id.num0, R.id.bt_sure_bank);
        TestServers.await(() -> UserProfile.getInstance().bank == 1000);
        assertEquals("1,000", text(bank, R.id.tip_inout_right));
        // The purse label uses Indian digit grouping: 12,000,000 - 1,000 = 11,999,000 is shown as
        // 1,19,99,000.
        assertEquals("1,19,99,000", text(bank, R.id.tip_inout_left));

        // The radio switches to withdrawal, and clear empties the 1000 still in the keypad before
        // 400 is typed. Taking 400 from 1000 leaves 600 in the bank, and the server value rises to
        // 11,999,400.
        press(bank, R.id.bank_radio_qu, R.id.clear, R.id.num4, R.id.num0, R.id.num0, R.id.bt_sure_bank);
        TestServers.await(() -> UserProfile.getInstance().bank == 600);
        assertEquals(600, ServerState.bank(pid));
        assertEquals(11999400, ServerState.get(pid, 2));
    }

    @Test
    public void depositBelowOneCroreShowsTheTipAndSendsNothing() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        View bank = page(hall, 0);
        // With the default purse the server value stays 20000, under one crore, so confirming 5
        // only shows the tip and nothing changes.
        press(bank, R.id.num5, R.id.bt_sure_bank);
        View tip = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("Asset over 1 Crore can be deposited", text(tip, R.id.msg));
        assertEquals(20000, ServerState.get(UserProfile.getInstance().getPid(), 2));
    }
}
