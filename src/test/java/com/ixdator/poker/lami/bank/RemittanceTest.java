/*
 * Covers sending chips to another player from the bank dialog's remittance page: the VIP gate,
 * picking a target, the keypad amount, the fee and the help text. remittance opens page 1 and taps
 * its tab. A target comes either from the search box in the picker dialog or from
 * FriendDataManager's friend list, and the chosen player is then named on the page. Failure tips
 * are read from whichever dialog was shown last.
 */
package com.ixdator.poker.lami.bank;

import static com.ixdator.poker.lami.bank.BankTest.press;
import static com.ixdator.poker.lami.bank.BankTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendInfo;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RemittanceTest {

    /** The remittance page after its tab is tapped. */
    static View remittance(HallActivity hall) {
        // Both steps are needed: the page view comes from the dialog's pages list, while the tab
        // that activates it is found on the dialog itself.
        View page = BankTest.page(hall, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_huikuan).performClick();
        return page;
    }

    /**
     * Reads the msg text of the latest dialog, which is where each failed remittance check puts
     * its message.
     */
    static String tip() {
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.msg);
    }

    @Test
    public void remitToASearchedPlayerRaisesTheirCoins() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        int pid = UserProfile.getInstance().getPid(), target = ServerState.newGuest();
        // VIP level 4 is set on both the server and the profile so that they agree; at that level
        // the page shows a 6% fee.
        ServerState.set(pid, 17, 4);
        UserProfile.getInstance().vlevel = 4;
        View page = remittance(hall);
        assertEquals("Fee: 6%", text(page, R.id.tip_inout_center));

        page.findViewById(R.id.hkuan_right_vip).performClick();
        View picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((EditText) picker.findViewById(R.id.uid_edit)).setText("" + target);
        picker.findViewById(R.id.bt_search).performClick();
        GridView grid = picker.findViewById(R.id.grid);
        TestServers.await(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.select).performClick();
        // A searched guest is labelled by nickname, which is Guest followed by its id.
        assertEquals("Guest" + target, text(page, R.id.tip_hkuan_right));

        press(page, R.id.num1, R.id.num0, R.id.num0, R.id.num0, R.id.bt_sure_huikuan);
        TestServers.await(() -> UserProfile.getInstance().coin == 19000);
        assertEquals("19,000", text(page, R.id.tip_hkuan_left));
        // The sender pays the full 1000, so 20000 becomes 19000. The target gets 1000 less the 6%
        // fee, which is 940, rising from 20000 to 20940.
        assertEquals(20940, ServerState.get(target, 2));
    }

    @Test
    public void remittanceChecksVipTargetAndAmountInOrder() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        View page = remittance(hall);
        // With no VIP level, the first tap fails on the VIP check before the target or amount are
        // looked at.
        page.findViewById(R.id.bt_sure_huikuan).performClick();
        assertEquals("VIP4 can open Remittance function!", tip());

        UserProfile.getInstance().vlevel = 4;
        page.findViewById(R.id.bt_sure_huikuan).performClick();
        assertEquals("Please select the player", tip());

        FriendInfo friend = new FriendInfo();
        friend.userId = ServerState.newGuest();
        // A blank nickname makes the page label the target by ID instead of by name.
        friend.nick = " ";
        FriendDataManager.getInstance().friendList.add(friend);
        page.findViewById(R.id.hkuan_right_vip).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.select).performClick();
        assertEquals("ID:" + friend.userId, text(page, R.id.tip_hkuan_right));
        page.findViewById(R.id.bt_sure_huikuan).performClick();
        assertEquals("Please enter the correct remittance amount", tip());

        // 30000 exceeds the 20000 the sender holds, so with a target and a valid amount the last
        // check fails.
        press(page, R.id.num3, R.id.num0, R.id.num0, R.id.num0, R.id.num0, R.id.bt_sure_huikuan);
        assertEquals("Insufficient balance", tip());
    }

    @Test
    public void helpShowsTheRulesWithTheFees() throws Exception {
        remittance(TestServers.enterLobby()).findViewById(R.id.help).performClick();
        String help = text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tip);
        assertTrue(help.startsWith(RuntimeEnvironment.getApplication().getString(R.string.dlg_bank_help_content)));
        // The help text ends with the fee for each VIP level, falling one percent per level from
        // 6% at VIP4 to free at VIP10.
        assertTrue(help.endsWith("VIP4\u20136% VIP5\u20135% VIP6\u20134% VIP7\u20133% VIP8\u20132% VIP9\u20131% VIP10\u2013Free"));
    }
}
