/*
 * Presents the noble purchase offer. initViews fills the tips with fixed placeholders, "60" and
 * "1.2 Lakh". show() then replaces them through updateTip, using the stored noble product price
 * and 120000 chips in compact form, shows the days left and starts one rotation shared by four
 * icons. The buy button hands off to PurchaseManager.purchaseNoble.
 */
package com.ixdator.poker.lami.dialog2;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.billing.PurchaseManager;
import com.ixdator.poker.lami.dialog.charge.ChargeProduct;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONObject;

public class NobleDialog extends BaseDialog implements View.OnClickListener {
    private View closeButton;
    private View buyButton;

    private TextView tipText;
    private TextView chipTipText;
    private TextView expireText;

    private ImageView rotateIcon1;
    private ImageView rotateIcon2;
    private ImageView rotateIcon3;
    private ImageView rotateIcon4;

    public NobleDialog(Activity activity) {
        super(activity);
    }

    /**
     * Reads the stored product with getNobleMagic(true), while the magic box dialog passes false.
     * Price "60" stays when parsing throws or the price is empty. The tip passes through
     * Html.fromHtml, so the resource may carry markup.
     */
    private void updateTip() {
        String price = "60";
        try {
            String jsonStr = PrefStorage.getNobleMagic(true);
            ChargeProduct product = new ChargeProduct();
            product.parse(new JSONObject(jsonStr));
            if (product.price != null && product.price.length() > 0) {
                price = product.price;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String tip = activity.getString(R.string.dlg_noble_tip, price);
        tipText.setText(Html.fromHtml(tip));

        tip = activity.getString(R.string.dlg_noble_tip_chip, MoneyFormatter.formatCompact(120000L));
        chipTipText.setText(tip);
    }

    /**
     * Any value of 0 or below shows the no-props message.
     */
    private void updateExpire() {
        if (UserProfile.getInstance().nobleday > 0) {
            String tip = "Your purchase noble props expiration: " +
                    UserProfile.getInstance().nobleday + " days";
            expireText.setText(tip);
        } else {
            expireText.setText("You has no noble props");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_noble;
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        buyButton = findViewById(R.id.buy);

        chipTipText = (TextView) findViewById(R.id.tip_chip);
        tipText = (TextView) findViewById(R.id.tip);
        expireText = (TextView) findViewById(R.id.tip_expire);

        rotateIcon1 = (ImageView) findViewById(R.id.anim_1);
        rotateIcon2 = (ImageView) findViewById(R.id.anim_2);
        rotateIcon3 = (ImageView) findViewById(R.id.anim_3);
        rotateIcon4 = (ImageView) findViewById(R.id.anim_4);

        GameApp.getInstance().bindClickWidget(closeButton, this);
        GameApp.getInstance().bindClickWidget(buyButton, this);

        // These placeholders are visible only until show() runs updateTip.
        chipTipText.setText(activity.getString(R.string.dlg_noble_tip_chip, "1.2 Lakh"));
        tipText.setText(Html.fromHtml(activity.getString(R.string.dlg_noble_tip, "60")));
    }

    @Override
    public void onSetup() {
        super.onSetup();
        // onSetup and show both refresh the expiry text, so it reflects the current nobleday each
        // time.
        updateExpire();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == closeButton.getId()) {
            dismiss();
        } else if (id == buyButton.getId()) {
            PurchaseManager.purchaseNoble(activity);
        }
    }

    @Override
    public void show() {
        super.show();
        // Drops any animation left from an earlier show before the new one is attached.
        rotateIcon1.clearAnimation();
        rotateIcon2.clearAnimation();
        rotateIcon3.clearAnimation();
        rotateIcon4.clearAnimation();

        // The four icons share one Animation instance, so they rotate in step.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.noble_rotate);
        animation.setInterpolator(new LinearInterpolator());
        rotateIcon1.setAnimation(animation);
        rotateIcon2.setAnimation(animation);
        rotateIcon3.setAnimation(animation);
        rotateIcon4.setAnimation(animation);

        updateExpire();
        updateTip();
    }
}
