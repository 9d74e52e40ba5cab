/*
 * Single shared billing helper that turns the base hooks into toasts and dialogs and hands each
 * reported purchase to PurchaseManager.verifyPurchase for server checking. PurchaseManager calls
 * back into this same instance through consumePurchase once the server accepts a purchase, so both
 * classes rely on this singleton. After any purchase list arrives, the hall promo dialog or the
 * in-game chips view of the current activity is dismissed.
 */
package com.ixdator.poker.lami.billing;

import android.app.Activity;

import com.android.billingclient.api.h;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.market.BuyErrorDialog;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.List;

public class GoogleBilling extends BaseBillingHelper {

    private static GoogleBilling instance;

    private GoogleBilling() {
    }

    /**
     * Creates the instance on first call, which also builds the billing client through the base
     * constructor.
     */
    public static GoogleBilling getInstance() {
        if (instance == null) {
            instance = new GoogleBilling();
        }
        return instance;
    }


    @Override
    public void onConnectError(int i) {
          ToastUtil.showToast("Google Play Connect Fail! Error code: " + i);
    }

    @Override
    public void onDisconnected() {
            Activity app = GameApp.getInstance().getCurrentActivity();
            if(app != null){
                TipDialogs.showTipDialog(app,"Could not connect to Google Play");
            }

    }

    @Override
    public void onPurchaseError(int i) {
        // Code 1 only gets a short toast; every other code opens an error dialog showing the code,
        // and nothing is shown when no activity is current.
        if(i == 1) {
            ToastUtil.showToast("Purchase is Canceled");
        }else{
            Activity app = GameApp.getInstance().getCurrentActivity();
            if(app != null){
                BuyErrorDialog dialog = new BuyErrorDialog(app, GameApp.getInstance().getString(R.string.dlg_market_charge_error,""+i,GameApp.getInstance().getString(R.string.dlg_tip_whatsapp)));
                dialog.show();
            }
        }
    }

    @Override
    public void onPurchasesReady(List<h> list) {
        // A null list skips verification but still reaches the dismiss steps below.
        if(list != null) {
            for (h purchase : list) {
                String productType = getSkuType(purchase
                        .b());
                // getSkuType returns "inapp" for any sku, so every purchase in the list goes to
                // verification.
                if ("inapp".equals(productType)) {
                    PurchaseManager.verifyPurchase("google"
                            , purchase);
                }
            }
        }
        Activity app = GameApp.getInstance().getCurrentActivity();
        if(app != null){
            if(app instanceof HallActivity){
                ((HallActivity)app).dismissPromoDialog();
            }
            if(app instanceof GameActivity){
                ((GameActivity)app).dismissChips();
            }

        }
    }

    @Override
    public void onServiceUnavailable() {
        Activity app = GameApp.getInstance().getCurrentActivity();
        if(app != null){
            // Same error dialog as a purchase error, with the fixed text "404" in place of a
            // response code.
            BuyErrorDialog dialog = new BuyErrorDialog(app, GameApp.getInstance().getString(R.string.dlg_market_charge_error,"404",GameApp.getInstance().getString(R.string.dlg_tip_whatsapp)));
            dialog.show();
        }
    }

    public String getSkuType(String sku) {
        String type = "inapp";
        return type;
    }

    /**
     * Called by PurchaseManager only after the server accepts a purchase, passing this helper
     * along with the token.
     */
    public void consumePurchase(String purchaseToken) {
        this.billingClient.a(purchaseToken,this);
    }


    @Override
    protected void retryQuery() {
        super.retryQuery();
    }

    @Override
    public void onBillingReady() {
        super.onBillingReady();
    }
}
