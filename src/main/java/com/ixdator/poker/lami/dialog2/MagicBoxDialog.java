/*
 * Shows three boxes that the player opens while they hold magic chances, shaking one box at a
 * time, and opens a purchase when no chances remain. show() resets the loop state, loads a price
 * from stored product JSON, starts the shake loop and draws the boxes from UserProfile.magic.
 * Clicks pass through onClick to openBox, which takes one chance locally, sends a task request and
 * credits the returned chip delta. The paused flag is shared: openBox and dismiss set it, which
 * stops shakeRunnable from rescheduling, and only show clears it.
 */
package com.ixdator.poker.lami.dialog2;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.charge.ChargeProduct;
import com.ixdator.poker.lami.dialog.tip.RewardDialog;
import com.ixdator.poker.lami.billing.PurchaseManager;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.PushHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONObject;

public class MagicBoxDialog extends BaseDialog implements View.OnClickListener {

    private View closeButton;
    private View buyButton;

    public ImageView box0;
    public ImageView box1;
    public ImageView box2;

    private TextView tipText;
    private TextView buyTipText;

    /**
     * Checked at the start of each shake tick; once true, the runnable returns without queuing
     * itself again, so the loop stops.
     */
    private boolean paused = false;
    /**
     * Default price, kept when the stored product JSON is missing, cannot be parsed or has an
     * empty price.
     */
    private String price = "40";

    public MagicBoxDialog(Activity activity) {
        super(activity);
        // The shared animator is already built here, because field initializers run after super()
        // and before the constructor body.
        shakeAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * Sets paused on both paths, so a purchase attempt also stops the shaking; only the path with
     * chances changes the box.
     */
    private void openBox(final ImageView imageView) {
        paused = true;
        if (UserProfile.getInstance().magic > 0) {
            setBoxState(imageView, 2);
            useOpenChance();
        } else {
            PurchaseManager.getInstance();
            PurchaseManager.purchaseMagic(activity);
        }
    }

    /**
     * optLong gives 0 when "delta" is absent. The local coin total is written back into data as
     * "coin" so that applyProfile receives it: coin 1000 and delta 250 put 1250 into data. The
     * reward dialog appears only for a positive delta.
     */
    private void grantReward(JSONObject data) {
        long delta = data.optLong("delta");
        UserProfile.getInstance().coin += delta;
        try {
            data.put("coin", UserProfile.getInstance().coin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserProfile.getInstance().applyProfile(data);
        if (delta > 0) {
            RewardDialog dialog = new RewardDialog(activity);
            String val = MoneyFormatter.formatWithSeparator(delta);
            dialog.showReward("Congratulations! Get " + val + " chips");
        }
    }

    /**
     * The count drops before the server replies, so refreshTip and the 600 ms check in setBoxState
     * already see the new value; the reward arrives later through the callback.
     */
    private void useOpenChance() {
        UserProfile.getInstance().magic--;
        PushHandler.sendTaskRequest(activity, new JsonCallback() {
            @Override
            public void onResult(JSONObject data) {
                grantReward(data);
            }
        });
        refreshTip();
    }

    /**
     * With chances left, the buy button is hidden and the count is shown. Otherwise the
     * 17-character prefix gets one colour and the price text another: with price "40", "₹ 40"
     * spans offsets 17 to 21.
     */
    private void refreshTip() {
        if (UserProfile.getInstance().magic > 0) {
            buyTipText.setText("You has " + UserProfile.getInstance().magic + " times to open");
            buyButton.setVisibility(View.INVISIBLE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
            String priceText = "₹ " + price;
            SpannableStringBuilder builder = new SpannableStringBuilder("You need to pay  " + priceText);
            ForegroundColorSpan span1 = new ForegroundColorSpan(0xFFDFFFB7);
            builder.setSpan(span1, 0, "You need to pay  ".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFB7FF49);
            int start = "You need to pay  ".length();
            int end = start + priceText.length();
            builder.setSpan(span2, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            buyTipText.setText(builder);
        }
    }

    private void loadPrice() {
        try {
            String data = PrefStorage.getNobleMagic(false);
            ChargeProduct product = new ChargeProduct();
            product.parse(new JSONObject(data));
            if (product.price != null && product.price.length() > 0) {
                price = product.price;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the chance count to boxes: 3 or more enables all, 0 or less sets all to state 0, 1 uses
     * state 1 only for box2, and 2 uses it for box1 and box2. States 0 and 1 render alike in
     * setBoxState.
     */
    private void refreshBoxes() {
        if (UserProfile.getInstance().magic >= 3) {
            setBoxState(box0, 1);
            setBoxState(box1, 1);
            setBoxState(box2, 1);
        } else if (UserProfile.getInstance().magic <= 0) {
            setBoxState(box0, 0);
            setBoxState(box1, 0);
            setBoxState(box2, 0);
        } else if (UserProfile.getInstance().magic == 1) {
            setBoxState(box0, 0);
            setBoxState(box1, 0);
            setBoxState(box2, 1);
        } else if (UserProfile.getInstance().magic == 2) {
            setBoxState(box0, 0);
            setBoxState(box1, 1);
            setBoxState(box2, 1);
        }
        refreshTip();
    }

    private int boxIndex = 0;
    private int shakeDelay = 0;

    /**
     * Removing the pending copy keeps at most one tick queued. The first call after show waits 100
     * ms because shakeDelay is 0, and every later call waits 2000 ms.
     */
    private void scheduleShake() {
        GameApp.getInstance().handler.removeCallbacks(shakeRunnable);
        GameApp.getInstance().handler.postDelayed(shakeRunnable, shakeDelay + 100);
        shakeDelay = 1900;
    }

    // Shakes the boxes one after another and reschedules itself until paused.
    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            // The next tick is queued before the animation starts, so the cadence does not depend
            // on the animation's length.
            scheduleShake();
            // One AnimatorSet serves all boxes, so it must stop on the previous box before it is
            // given a new target.
            shakeAnimator.cancel();
            switch (boxIndex) {
                case 0:
                    shakeAnimator.setTarget(box0);
                    box0.invalidate();
                    shakeAnimator.start();
                    break;
                case 1:
                    shakeAnimator.setTarget(box1);
                    box1.invalidate();
                    shakeAnimator.start();
                    break;
                case 2:
                    shakeAnimator.setTarget(box2);
                    box2.invalidate();
                    shakeAnimator.start();
                    break;
            }
            // Cycles through 0, 1, 2 and back to 0.
            boxIndex += 1;
            if (boxIndex > 2) boxIndex = 0;
        }
    };

    private AnimatorSet shakeAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.magic_shake);

    @Override
    public int getLayoutId() {
        return R.layout.dlg_magic_box;
    }

    /**
     * State 2 disables the box and shows the open image, then after 600 ms greys it with a
     * multiply filter and restores the closed image. When all three are disabled and chances
     * remain, refreshBoxes re-enables them. With 3 chances, opening all three leaves 0, so the
     * boxes stay grey until the next show.
     */
    public void setBoxState(ImageView view, int state) {
        view.clearAnimation();
        if (state == 0) {
            view.setEnabled(true);
            view.setImageResource(R.drawable.magic_box0);
            view.clearColorFilter();
        } else if (state == 1) {
            view.setEnabled(true);
            view.setImageResource(R.drawable.magic_box0);
            view.clearColorFilter();

        } else if (state == 2) {
            // Opened: show the open box briefly, then grey it out.
            view.setEnabled(false);
            view.setImageResource(R.drawable.magic_box3);
            view.clearColorFilter();

            final ImageView finalView = view;
            GameApp.getInstance().handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalView.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
                    finalView.setImageResource(R.drawable.magic_box0);
                    if (UserProfile.getInstance().magic > 0 &&
                            !box0.isEnabled() && !box1.isEnabled() && !box2.isEnabled()) {
                        refreshBoxes();
                    }
                }
            }, 600);
        }
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        box0 = (ImageView) findViewById(R.id.box0);
        box1 = (ImageView) findViewById(R.id.box1);
        box2 = (ImageView) findViewById(R.id.box2);

        buyButton = findViewById(R.id.buy);
        tipText = (TextView) findViewById(R.id.tip);
        buyTipText = (TextView) findViewById(R.id.tip_buy);

        // The colour spans use fixed character offsets, 27 to 35 and 53 to the end, so the
        // resource text must be at least 53 characters long for setSpan to accept them.
        String string = activity.getString(R.string.dlg_magic_tip);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan span1 = new ForegroundColorSpan(0xFFFCC719);
        builder.setSpan(span1, 27, 27 + 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(0xFFFCC719);
        builder.setSpan(span2, 53, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setText(builder);

        refreshTip();

        GameApp.getInstance().bindClickWidget(closeButton, this);
        GameApp.getInstance().bindClickDefault(box0, this);
        GameApp.getInstance().bindClickDefault(box1, this);
        GameApp.getInstance().bindClickDefault(box2, this);

        GameApp.getInstance().bindClickWidget(buyButton, this);
    }

    @Override
    public void onSetup() {
        super.onSetup();
        refreshTip();
    }

    /**
     * Pauses the loop and stops the shared animator, then asks the hall to update its magic
     * indicator.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        paused = true;
        shakeAnimator.end();
        shakeAnimator.cancel();

        HallActivity.getInstance().updateMagicRedDot();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == closeButton.getId()) {
            dismiss();
        } else if (id == box0.getId()) {
            openBox(box0);
        } else if (id == box1.getId()) {
            openBox(box1);
        } else if (id == box2.getId()) {
            openBox(box2);
        } else if (id == buyButton.getId()) {
            // Redraws the boxes before the purchase starts. Unlike openBox, this path leaves the
            // shake loop running.
            refreshBoxes();
            PurchaseManager.getInstance();
            PurchaseManager.purchaseMagic(activity);
        }
    }

    @Override
    public void show() {
        super.show();
        // paused must be cleared before scheduleShake, or the first tick would return at once.
        // loadPrice runs before refreshBoxes so that refreshTip shows the loaded price.
        paused = false;
        boxIndex = 0;
        shakeDelay = 0;
        loadPrice();
        scheduleShake();
        refreshBoxes();
    }
}
