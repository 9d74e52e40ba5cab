/*
 * Opens the noble dialog from the lobby and checks its expiry line before any purchase. It then
 * hands a purchase to b.setNextPurchase, clicks buy and waits until the profile's nobleday is 30.
 * Finally it checks that the same TextView, fetched before the purchase, now shows the 30-day
 * expiry.
 */
package com.ixdator.poker.lami.dialog2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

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
public class NobleDialogTest {

    @Test
    public void buysNobleDays() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.nobleButton.performClick();
        NobleDialog noble = (NobleDialog) ShadowDialog.getLatestDialog();
        // The view is fetched once and read again after the purchase, so the last assertion passes
        // only if the dialog updates this TextView in place.
        TextView expire = (TextView) noble.findViewById(R.id.tip_expire);
        assertEquals("You has no noble props", expire.getText().toString());
        b.setNextPurchase(new h("{\"orderId\":\"GPA.3\",\"productId\":\"rummy_noble_60\",\"purchaseToken\":\"t3\"}"));
        noble.findViewById(R.id.buy).performClick();
        TestServers.await(() -> UserProfile.getInstance().nobleday == 30);
        assertEquals("Your purchase noble props expiration: 30 days", expire.getText().toString());
    }
}
