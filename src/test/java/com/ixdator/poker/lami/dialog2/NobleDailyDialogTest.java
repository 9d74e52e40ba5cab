/*
 * Enters the lobby once so that a player exists, sets two server values with ServerState.give, and
 * starts the app again so that a new login sees them. The first payout arrives with no clicks:
 * coins rise from 20000 to 30000 and a RewardDialog tip names it. The second payout needs the
 * NobleDailyDialog's reward button; it adds 120000, closes that dialog and leaves no key 3 in the
 * profile's jsonCache.
 */
package com.ixdator.poker.lami.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NobleDailyDialogTest {

    @Test
    public void atLoginTheVipDailyChipsArriveByThemselvesAndTheNobleOnesOnTheDialogsButton() throws Exception {
        TestServers.enterLobby();
        // Both values are given between the two logins, so only the login started by startApp sees
        // them.
        ServerState.give(17, 1);
        ServerState.give(18, 30);
        HallActivity hall = TestServers.startApp();
        // 20000 + 10000 is the starting balance plus the payout that the tip below names as 10,000
        // Chips.
        TestServers.await(() -> UserProfile.getInstance().coin == 20000 + 10000);
        TextView tip = TestServers.shown(RewardDialog.class).findViewById(R.id.msg);
        assertEquals(hall.getString(R.string.dlg_reward_tip_vip_receive, "10,000 Chips "), tip.getText().toString());

        NobleDailyDialog noble = TestServers.shown(NobleDailyDialog.class);
        noble.findViewById(R.id.reward).performClick();
        // The base is already 30000 after the first payout, so this wait checks for the further
        // 120000.
        TestServers.await(() -> UserProfile.getInstance().coin == 30000 + 120000);
        assertFalse(noble.isShowing());
        assertFalse(UserProfile.getInstance().jsonCache.containsKey(3));
    }
}
