/*
 * Checks the lobby's first-charge offer. The button appears once the lobby loads, and
 * rummy_first_20 is bought through its dialog. Afterwards the button turns INVISIBLE, the dialog
 * closes and the player's coin reaches 220000.
 */
package com.ixdator.poker.lami.dialog.charge;

import android.view.View;

import com.android.billingclient.api.b;
import com.android.billingclient.api.h;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstChargeDialogTest {

    @Test
    public void theFirstChargeButtonHidesOnceBought() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // The button is shown asynchronously, so the test waits for it before tapping.
        TestServers.await(() -> hall.firstButton.getVisibility() == View.VISIBLE);
        hall.firstButton.performClick();
        FirstChargeDialog first = (FirstChargeDialog) ShadowDialog.getLatestDialog();
        b.setNextPurchase(new h("{\"orderId\":\"GPA.2\",\"productId\":\"rummy_first_20\",\"purchaseToken\":\"t2\"}"));
        first.findViewById(R.id.buy).performClick();
        // The button is expected to be INVISIBLE, not GONE, together with the dialog no longer
        // showing.
        TestServers.await(() -> hall.firstButton.getVisibility() == View.INVISIBLE && !first.isShowing());
        TestServers.await(() -> UserProfile.getInstance().coin == 220000);
    }
}
