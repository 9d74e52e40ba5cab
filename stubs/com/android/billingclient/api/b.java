// Stand-in for Google Play Billing's BillingClient (a(Context) = newBuilder, Builder a(listener) =
// setListener, a() = build; a(listener) = startConnection, a(Activity, params) =
// launchBillingFlow, a(skuType) = queryPurchases, a(token, listener) = consumeAsync).
// Billing is not rebuilt: the connection succeeds and it answers unpaid. A launched purchase ends
// as cancelled by the user (code 1) and no purchase is owned. Only a test's own call to
// setNextPurchase makes the next launch succeed with the purchase it built; that purchase is then
// owned until it is consumed. Results reach the listeners on the main thread, as the library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    private static h nextPurchase;
    private static final List<h> owned = new ArrayList<>();

    private final i listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private b(i listener) {
        this.listener = listener;
    }

    /** For tests only: the next launched purchase succeeds with this purchase. */
    public static synchronized void setNextPurchase(h purchase) {
        nextPurchase = purchase;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        private i listener;

        public Builder a(i listener) {
            this.listener = listener;
            return this;
        }

        public b a() {
            return new b(listener);
        }
    }

    public void a(final d stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.a(OK);
            }
        });
    }

    public int a(Activity activity, e params) {
        final h purchase;
        synchronized (b.class) {
            purchase = nextPurchase;
            nextPurchase = null;
            if (purchase != null) {
                owned.add(purchase);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    listener.a(OK, Collections.singletonList(purchase));
                } else {
                    listener.a(USER_CANCELED, null);
                }
            }
        });
        return OK;
    }

    public h.a a(String skuType) {
        synchronized (b.class) {
            return new h.a(OK, new ArrayList<>(owned));
        }
    }

    public void a(final String purchaseToken, final f consumeListener) {
        boolean removed = false;
        synchronized (b.class) {
            for (h purchase : owned) {
                if (purchase.c().equals(purchaseToken)) {
                    removed = owned.remove(purchase);
                    break;
                }
            }
        }
        final int code = removed ? OK : ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.a(code, purchaseToken);
            }
        });
    }
}
