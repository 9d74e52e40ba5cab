/*
 * Covers buying gems from the lobby's gem button through ChargeDialog. openCharge waits for the
 * ten products the server lists, then each test pays for the selected one. Paying without a next
 * purchase set leads to the canceled toast. Paying with one set leads to credited gems, a
 * BuyTipDialog and a closed dialog.
 */
package com.ixdator.poker.lami.dialog.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.b;
import com.android.billingclient.api.h;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.market.BuyTipDialog;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying gems for money from the lobby's gem button: the server's order, billing, its verification. */
@RunWith(RobolectricTestRunner.class)
public class ChargeDialogTest {

    private static ChargeDialog openCharge() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.gemButton.performClick();
        ChargeDialog charge = (ChargeDialog) ShadowDialog.getLatestDialog();
        // The product list fills asynchronously, so the test waits for all ten entries before
        // touching the pay button.
        TestServers.await(() -> charge.products.size() == 10);
        return charge;
    }

    @Test
    public void anUnpaidPurchaseCreditsNothing() throws Exception {
        ChargeDialog charge = openCharge();
        ListView list = (ListView) charge.findViewById(R.id.list_items);
        // The first row's price label reads ₹ 1.
        assertEquals("₹ 1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.button)).getText().toString());
        charge.findViewById(R.id.bt_pay).performClick();
        TestServers.await(() -> "Purchase is Canceled".equals(ShadowToast.getTextOfLatestToast()));
        // A canceled purchase leaves the diamond count at 0.
        assertEquals(0, UserProfile.getInstance().diamond);
    }

    @Test
    public void aPaidPurchaseIsVerifiedConsumedAndCredited() throws Exception {
        ChargeDialog charge = openCharge();
        // The JSON gives order id GPA.1, product id rummy_gem_10 and token t1; after paying, the
        // test expects 10 gems.
        b.setNextPurchase(new h("{\"orderId\":\"GPA.1\",\"productId\":\"rummy_gem_10\",\"purchaseToken\":\"t1\"}"));
        charge.findViewById(R.id.bt_pay).performClick();
        TestServers.await(() -> UserProfile.getInstance().diamond == 10);
        TestServers.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BuyTipDialog));
        TestServers.await(() -> b.a(charge.activity).a(null).a().a("inapp").b().isEmpty());
        // By the time the waits above have passed, the charge dialog must be closed.
        assertFalse(charge.isShowing());
    }
}
