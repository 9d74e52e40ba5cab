/*
 * Runs the two server round trips around a store purchase: creating an order before the store flow
 * and authorising the purchase afterwards. purchaseProduct asks OrderApi to create an order for a
 * product code. On result code 1, it hands the returned oid and the store product id to
 * GoogleBilling.launchInAppPurchase. When purchases come back, GoogleBilling calls verifyPurchase,
 * which sends the purchase data to OrderApi.authOrder. On code 1, it consumes the purchase and,
 * for the first-bonus product, refreshes stored user state.
 */
package com.ixdator.poker.lami.billing;

import android.app.Activity;

import com.android.billingclient.api.h;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.protocol.api.OrderApi;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseManager {

    private static PurchaseManager instance;

    public static PurchaseManager getInstance() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }
    /**
     * Each fixed product pairs a server code with a store product id: the order is created for the
     * code, and the store flow is launched with the product id.
     */
    public static void purchaseFirstBonus(final Activity activity) {
        purchaseProduct(activity, "8", "rummy_first_20");

    }

    public static void purchaseMagic(final Activity activity) {
        purchaseProduct(activity, "9", "rummy_magic_40");
    }

    public static void purchaseNoble(final Activity activity) {
        purchaseProduct(activity, "10", "rummy_noble_60");
    }



    /**
     * Whatever code is passed, the store flow is launched for rummy_chip_10 while the order is
     * created for that code.
     */
    public static void purchase(final Activity activity, final String code) {
        purchaseProduct(activity, code, "rummy_chip_10");
    }

    /**
     * Codes 1 to 7, 12 and 13 map to gem products, and any other code, including null, falls back
     * to rummy_chip_10. The original code is still the one sent when creating the order; for
     * example "12" orders code 12 and launches rummy_gem_3000.
     */
    public static void purchaseByCode(final Activity activity, final String code) {
            String productId = "";
            if("1".equals(code)){
                productId = "rummy_gem_10";
            }else if("2".equals(code)){
                productId = "rummy_gem_20";
            }else if("3".equals(code)){
                productId = "rummy_gem_60";
            }else if("4".equals(code)){
                productId = "rummy_gem_100";
            }else if("5".equals(code)){
                productId = "rummy_gem_200";
            }else if("6".equals(code)){
                productId = "rummy_gem_500";
            }else if("7".equals(code)){
                productId = "rummy_gem_1000";
            }else if("12".equals(code)){
                productId = "rummy_gem_3000";
            }else if("13".equals(code)){
                productId = "rummy_gem_5000";
            }else{
                productId = "rummy_chip_10";
            }
            purchaseProduct(activity,code,productId);
    }

    private static void purchaseProduct(final Activity activity, final String code, final String productId) {
        RequestSender.sendByResId(activity, R.string.tip_net_loading, true, new Request() {
            @Override
            public Object getResult() {
                // Always creates the order on the google channel with the server code, not the
                // store product id.
                return OrderApi.createOrder("google", code);
            }

            @Override
            public void parse(final String response) throws JSONException {
                final JSONObject json = new JSONObject(response);
                int resultCode = json.optInt("code");
                final String msg = json.optString("msg");
                // Only code 1 continues into the store flow; any other code shows the server's msg
                // and stops.
                if (resultCode == 1) {
                    startGooglePurchase(activity, json,productId);
                } else {
                    TipDialogs.showTipDialog(activity, msg);
                }

            }
        });
    }

    public static void verifyPurchase(final String channel, final h purchase) {
        // Verification is skipped entirely when no activity is current or the current one is
        // finishing.
        Activity activity = GameApp.getInstance().currentActivity;
        if (activity != null && !activity.isFinishing()) {
            RequestSender.sendByResId(activity, R.string.tip_net_loading, true, new Request() {
                @Override
                public Object getResult() {
                    return OrderApi.authOrder(channel, purchase.a(), purchase.d());
                }

                @Override
                public void parse(String response) throws JSONException {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.optInt("code");
                    String msg = json.optString("msg");
                    // On code 1, the first-bonus product also refreshes user state, and every
                    // accepted purchase is then consumed; any other code leaves the purchase
                    // unconsumed and shows msg.
                    if (resultCode == 1) {
                        json.optString("oid");
                        if ("rummy_first_20".equals(purchase.b())) {
                            refreshUserInfo();
                        }
                        GoogleBilling.getInstance().consumePurchase(purchase.c());
                        return;
                    }
                    TipDialogs.showTipDialog(activity, msg);
                }
            });
        }
    }

    private static void startGooglePurchase(final Activity activity, JSONObject json,String productId) {
        // The oid from the create-order response is forwarded as orderId to the launch call.
        String orderId = json.optString("oid");
        GoogleBilling.getInstance().launchInAppPurchase(activity,productId,orderId);
    }

    private static void refreshUserInfo() {
        // Stores the first-recharge flag as true before refreshing all dialogs through
        // DialogManager, so the refresh can read the new value.
        PrefStorage.setFirstRecharge(true);
        DialogManager.refreshAll();
    }
}
