// Stand-in for Google Play Billing's PurchasesUpdatedListener (a = onPurchasesUpdated).
package com.android.billingclient.api;

import java.util.List;

public interface i {

    void a(int responseCode, List<h> purchases);
}
