/*
 * Wraps a billing client and turns its purchase, connection and query callbacks into abstract
 * hooks for subclasses, and runs those hooks on the main thread. The connected flag gates both
 * purchase launch and purchase query. When it is false, they call startConnection instead of the
 * client. The connection listener sets the flag and then calls onBillingReady, which queries
 * in-app purchases. Purchase results arriving through a(int, List), and query results, both end in
 * onPurchasesReady or onPurchaseError. They are posted through the application handler when the
 * caller is off the main thread.
 */
package com.ixdator.poker.lami.billing;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.billingclient.api.b;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.ixdator.poker.lami.GameApp;

import java.util.List;

public abstract class BaseBillingHelper implements f, i {

    /**
     * Built once in the constructor against the application context, with this object passed into
     * its builder; every billing call below goes through it.
     */
    protected b billingClient;
    /**
     * Written only by the listener in startConnection: false until a connect succeeds, and false
     * again after a failed connect or a disconnect.
     */
    protected boolean connected = false;

    protected BaseBillingHelper() {
        GameApp.getInstance();
        this.billingClient = b.a(GameApp.getAppContext()).a(this).a();
    }

    /**
     * Without a connection, this reports onServiceUnavailable and starts connecting, so the
     * purchase is not launched and the caller has to try again later. Response code 7 leads to
     * retryQuery instead of an error, 0 returns quietly, and every other code goes to
     * onPurchaseError.
     */
    private void launchPurchaseFlow(Activity activity, String sku, String skuType, String orderId) {
        if (this.connected) {
            e params = e.h().a(sku).b(skuType).a();
            int responseCode = this.billingClient.a(activity, params);
            if (responseCode == 7) {
                retryQuery();
            } else if (responseCode != 0) {
                onPurchaseError(responseCode);
            }
        } else {
            onServiceUnavailable();
            startConnection();
        }
    }

    /**
     * Without a connection, this only starts connecting; the onBillingReady call after a
     * successful connect runs the in-app query again. A null result, or a result whose code is not
     * 0, is dropped without any hook being called.
     */
    private void queryPurchases(final String skuType) {
        if (!this.connected) {
            startConnection();
            return;
        }
        final h.a result = this.billingClient.a(skuType);
        if (result != null && result.a() == 0) {
            final List purchases = result.b();
            // Hooks always run on the main thread: directly when already on it, otherwise posted
            // to the application handler.
            if (GameApp.getInstance().isMainThread()) {
                onPurchasesReady(purchases);
            } else {
                GameApp.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPurchasesReady(purchases);
                    }
                });
            }
        }
    }

    @Override
    public void a(final int i, @Nullable final List<h> list) {
        // A nonzero code or a null list counts as an error, so code 0 with a null list still
        // reaches onPurchaseError with 0.
        if (i != 0 || list == null) {
            if(GameApp.getInstance().isMainThread()) {
                onPurchaseError(i);
            }else{
                GameApp.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPurchaseError(i);
                    }
                });
            }

        } else {
            if (GameApp.getInstance().isMainThread()) {
                onPurchasesReady(list);
            } else {
                GameApp.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPurchasesReady(list);
                    }
                });
            }
        }
    }

    @Override
    public void a(int i, String s) {
    }

    public abstract void onConnectError(int i);

    public abstract void onDisconnected();

    public abstract void onPurchaseError(int i);

    public abstract void onPurchasesReady(List<h> list);

    public abstract void onServiceUnavailable();

    public void launchInAppPurchase(Activity activity, String sku, String orderId) {
        launchPurchaseFlow(activity, sku, "inapp", orderId);
    }

    public void queryInAppPurchases() {
        queryPurchases("inapp");
    }

    protected void retryQuery() {
        queryInAppPurchases();
    }

    public void startConnection() {
        // Does nothing while the flag is set, so repeated calls after a successful connect do not
        // open another connection.
        if (!this.connected) {
            this.billingClient.a(new d() {
                 @Override
                 public void a(int i) {
                     // Only code 0 marks the helper connected and goes on to onBillingReady; any
                     // other code clears the flag and goes to onConnectError.
                     if (i == 0) {
                         BaseBillingHelper.this.connected = true;
                         BaseBillingHelper.this.onBillingReady();
                         return;
                     }
                     BaseBillingHelper.this.connected = false;
                     BaseBillingHelper.this.onConnectError(i);
                 }

                 @Override
                 public void a() {
                     // Clearing the flag makes the next purchase or query call start a new
                     // connection.
                     BaseBillingHelper.this.connected = false;
                     BaseBillingHelper.this.onDisconnected();
                 }
            });
        }
    }

    /**
     * Overrides should call super to keep the in-app purchase query that follows each successful
     * connection.
     */
    public void onBillingReady() {
        queryInAppPurchases();
    }
}
