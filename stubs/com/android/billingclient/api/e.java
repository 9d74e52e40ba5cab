// Stand-in for Google Play Billing's BillingFlowParams (h = newBuilder; Builder a(sku) = setSku,
// b(type) = setType, a() = build). The billing stand-in reads neither.
package com.android.billingclient.api;

public class e {

    public static Builder h() {
        return new Builder();
    }

    public static class Builder {

        public Builder a(String sku) {
            return this;
        }

        public Builder b(String skuType) {
            return this;
        }

        public e a() {
            return new e();
        }
    }
}
