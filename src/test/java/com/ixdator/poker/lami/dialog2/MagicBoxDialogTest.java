/*
 * Opens the dialog behind the lobby's chest button, passes a purchase JSON built with h to
 * b.setNextPurchase and clicks buy. It then waits until the profile's magic count reaches 1.
 * Clicking box2 spends that count at once, after which a RewardDialog must come up and the coin
 * balance must be above 20,000.
 */
package com.ixdator.poker.lami.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.b;
import com.android.billingclient.api.h;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MagicBoxDialogTest {

    @Test
    public void buysABoxThenOpensIt() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.chestButton.performClick();
        MagicBoxDialog box = (MagicBoxDialog) ShadowDialog.getLatestDialog();
        b.setNextPurchase(new h("{\"orderId\":\"GPA.4\",\"productId\":\"rummy_magic_40\",\"purchaseToken\":\"t4\"}"));
        box.findViewById(R.id.buy).performClick();
        TestServers.await(() -> UserProfile.getInstance().magic == 1);

        // magic is checked right after the click without waiting, so the count has to drop before
        // any reply arrives.
        box.box2.performClick();
        assertEquals(0, UserProfile.getInstance().magic);
        TestServers.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RewardDialog));
        // The coin check follows the wait for RewardDialog, so it reads the balance after the box
        // has paid out.
        assertTrue(UserProfile.getInstance().coin > 20000);
    }
}
