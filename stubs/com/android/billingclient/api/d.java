// Stand-in for Google Play Billing's BillingClientStateListener (a(int) = onBillingSetupFinished,
// a() = onBillingServiceDisconnected).
package com.android.billingclient.api;

public interface d {

    void a(int responseCode);

    void a();
}
