/*
 * Opens the payment history from the shop and checks its empty view. It then buys a gem product
 * through ChargeDialog, reopens the same RecordDialog and checks that the paid order's product
 * shows as its only row.
 */
package com.ixdator.poker.lami.market;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.b;
import com.android.billingclient.api.h;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.charge.ChargeDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shop's payment history (/getPayList): the empty view, then a paid order's row. */
@RunWith(RobolectricTestRunner.class)
public class RecordDialogTest {

    @Test
    public void listsPaidOrders() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.marketButtonView.performClick();
        MarketDialog market = (MarketDialog) ShadowDialog.getLatestDialog();
        market.findViewById(R.id.record).performClick();
        // The record dialog is searched for among all shown dialogs, because the latest dialog may
        // be a different one.
        RecordDialog record = (RecordDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof RecordDialog).findFirst().get();
        TestServers.await(() -> record.emptyView.getVisibility() == View.VISIBLE);
        // The same dialog instance is shown again later, and its list must then reload from the
        // server.
        record.dismiss();

        hall.gemButton.performClick();
        ChargeDialog charge = (ChargeDialog) ShadowDialog.getLatestDialog();
        TestServers.await(() -> charge.products.size() > 0);
        b.setNextPurchase(new h("{\"orderId\":\"GPA.5\",\"productId\":\"rummy_gem_10\",\"purchaseToken\":\"t5\"}"));
        charge.findViewById(R.id.bt_pay).performClick();
        // Ten gems arriving marks the payment as credited, so the order exists before the history
        // is reopened.
        TestServers.await(() -> UserProfile.getInstance().diamond == 10);
        record.show();
        TestServers.await(() -> record.records.size() == 1);
        ListView list = (ListView) record.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the productId from the purchase JSON above.
        assertEquals("rummy_gem_10", ((TextView) row.findViewById(R.id.good)).getText().toString());
        // Once a record exists, the empty view is hidden.
        assertEquals(View.GONE, record.emptyView.getVisibility());
    }
}
