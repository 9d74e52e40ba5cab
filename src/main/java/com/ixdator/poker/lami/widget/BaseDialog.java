/*
 * Base for full-screen game dialogs. A subclass supplies a layout id and view setup; this class
 * inflates the layout in onCreate, sets the window's system-bar flags, and registers each shown
 * dialog with DialogManager until it is dismissed. Every window tweak runs only when GameApp
 * reports a wide screen, so otherwise the helpers leave the window alone. Order matters: onCreate
 * makes the window non-focusable, show copies the activity's system UI visibility and then clears
 * that flag, and dismiss sets it again.
 */
package com.ixdator.poker.lami.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;

public abstract class BaseDialog extends Dialog {
    /**
     * The activity given to the constructor; copyUiVisibility reads its decor flags, and
     * subclasses use it, e.g. LoadingDialog checks whether it is finishing.
     */
    public Activity activity;
    public BaseDialog(@NonNull Activity context) {
        super(context, R.style.base_pop);
        activity = context;
        setTranslucentFlags();
    }

    public BaseDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        activity = context;
        setTranslucentFlags();
    }

    public abstract int getLayoutId();

    /**
     * Gives the dialog's decor the same system UI visibility bits as the activity, then clears
     * FLAG_NOT_FOCUSABLE so the dialog can take input; a null activity or API below 19 leaves the
     * window unchanged.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void copyUiVisibility(Activity activity, Dialog dialog) {
        if (GameApp.getInstance().isWideScreen
                && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setNotFocusable(Dialog dialog) {
        if (GameApp.getInstance().isWideScreen
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public abstract void initViews();

    public void onSetup() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss(), leaving the hidden window non-focusable, so the next show
        // must clear the flag again through copyUiVisibility.
        setNotFocusable(this);
        DialogManager.unregister(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentFlags() {
        if (GameApp.getInstance().isWideScreen
                && Build.VERSION.SDK_INT >= 19) {
            // Any failure while adding the translucent status and navigation flags is printed and
            // ignored, so construction does not fail on it.
            try {
                getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setImmersiveMode() {
        if (!GameApp.getInstance().isWideScreen) return;
        final View decorView = getWindow().getDecorView();
        try {
            // API 12 to 18 hide the navigation bar and go full screen, 19 and later also add
            // IMMERSIVE_STICKY, and 11 and below set no flags but still get the listener below.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                final int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        ;
                decorView.setSystemUiVisibility(flags);
            }
            // re-apply the hidden system bars whenever they become visible again
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    // The reported visibility is ignored: every change resets the full flag set
                    // for this API level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        );
                    } else {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Layout, immersive flags and the non-focusable flag are all in place before initViews, so
        // a subclass's findViewById calls see the inflated content.
        setContentView(getLayoutId());
        setImmersiveMode();
        setNotFocusable(this);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the copied flags land on the window that is now showing; the
        // DialogManager registration below is undone in dismiss.
        copyUiVisibility(activity, this);
        DialogManager.register(this);
    }

}
