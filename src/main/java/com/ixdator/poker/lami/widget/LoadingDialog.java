/*
 * Loading dialog with a spinning image and an optional message, built on BaseDialog's layout and
 * window setup. setMessage stores the text, and initViews applies it once the text view exists, so
 * the message can be set before or after the views are built. By default the back key is swallowed
 * and reported through CancelListener instead of closing the dialog.
 */
package com.ixdator.poker.lami.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;

public class LoadingDialog extends BaseDialog {
    private String message;
    private TextView messageView;

    public static interface CancelListener {
        public void onCancel();
    }

    private CancelListener cancelListener = null;
    public LoadingDialog(Activity activity) {
        this(activity, null);
    }

    /**
     * When true, key events go to Dialog's default handling, so back closes the dialog and the
     * cancel listener is not called.
     */
    public boolean allowBackKey = false;

    public LoadingDialog(Activity activity, String msg) {
        super(activity, R.style.fscreen_loadingbar);
        message = msg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_loading_bar;
    }

    public void setCancelListener(CancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public void setMessage(String msg){
        message = msg;
        // Before initViews has run there is no view yet, so only the field is updated.
        if (messageView == null) return;
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    @Override
    public void initViews() {
        // If the activity is finishing, no views are looked up, so messageView stays null and
        // later setMessage calls only store the text.
        if (activity == null || activity.isFinishing()) return;
        ImageView loading = (ImageView) findViewById(R.id.loading_img);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.loadingbar);
        hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
        loading.setAnimation(hyperspaceJumpAnimation);
        messageView = (TextView) findViewById(R.id.loading_text);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (allowBackKey) {
            ret = super.onKeyDown(keyCode, event);
        } else  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
