/*
 * Checks the VIP dialog under Robolectric: after two server values are set and the player logs in
 * again, the dialog opened from the hall must show progress to the next level. Its pager must step
 * through the level pages, and its help and charge buttons must open the description and charge
 * dialogs.
 */
package com.ixdator.poker.lami.vip;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.charge.ChargeDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {

    @Test
    public void showsTheChargeToTheNextLevelAndEachLevelsPageAndLeadsToTheCharge() throws Exception {
        TestServers.enterLobby();
        ServerState.give(17, 2);
        ServerState.give(16, 2500);
        // The values are set before this second login, so the hall opened here is built after they
        // changed.
        HallActivity hall = TestServers.loginAgain();

        hall.vipButton.performClick();
        VipDialog vip = TestServers.shown(VipDialog.class);
        // The test waits until the experience text appears before reading the other views.
        TestServers.await(() -> ((TextView) vip.findViewById(R.id.level_exp)).getText().toString().equals("2500/5000"));
        assertEquals("₹ 250", ((TextView) vip.findViewById(R.id.vip_top_tip1)).getText().toString());
        assertEquals("VIP2+1", ((TextView) vip.findViewById(R.id.vip_top_tip2)).getText().toString());
        // 50 matches the 2500 of 5000 above, read as a percentage.
        assertEquals(50, ((ProgressBar) vip.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(1, ((ViewPager) vip.findViewById(R.id.pager)).getCurrentItem());
        // Nine right clicks step the pager on from page 1 before the item at index 9 is read.
        for (int i = 0; i < 9; i++) vip.findViewById(R.id.to_right).performClick();
        TestServers.await(() -> true);
        assertEquals("₹ 1,00,000", ((TextView) vip.pageItems.get(9).view.findViewById(R.id.tip_icon_2)).getText().toString());

        vip.findViewById(R.id.help).performClick();
        // Help must open the description dialog, which is closed before the charge button is
        // tried.
        TestServers.shown(VipDescDialog.class).dismiss();
        vip.findViewById(R.id.charge_bt).performClick();
        TestServers.shown(ChargeDialog.class);
    }
}
