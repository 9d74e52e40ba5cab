// Stand-in for Google Play Billing's ConsumeResponseListener (a = onConsumeResponse).
package com.android.billingclient.api;

public interface f {

    void a(int responseCode, String purchaseToken);
}
