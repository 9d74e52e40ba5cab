// Stand-in for Google Play Billing's Purchase (a = getOrderId, b = getSku, c = getPurchaseToken,
// d = getOriginalJson), read from the purchase JSON as the library does, and its PurchasesResult
// (h.a: a = getResponseCode, b = getPurchasesList).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class h {

    private final String json;
    private final JSONObject parsed;

    public h(String json) throws JSONException {
        this.json = json;
        this.parsed = new JSONObject(json);
    }

    public String a() {
        return parsed.optString("orderId");
    }

    public String b() {
        return parsed.optString("productId");
    }

    public String c() {
        return parsed.optString("token", parsed.optString("purchaseToken"));
    }

    public String d() {
        return json;
    }

    public static class a {
        private final int responseCode;
        private final List<h> purchases;

        a(int responseCode, List<h> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int a() {
            return responseCode;
        }

        public List<h> b() {
            return purchases;
        }
    }
}
