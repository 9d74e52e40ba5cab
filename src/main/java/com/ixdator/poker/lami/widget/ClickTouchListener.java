package com.ixdator.poker.lami.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.util.SoundManager;

/**
 * Press feedback for Android views, as PressableButton gives it on the tables: the view is dimmed
 * while the finger is down, and the menu sound plays on touch-down when clickSound is set.
 */
public class ClickTouchListener implements View.OnTouchListener {

    private final boolean clickSound;

    public ClickTouchListener(boolean clickSound) {
        this.clickSound = clickSound;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickSound) {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMenu);
                }
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        // Returning false leaves the event to the view, so clicks and pressed states still work.
        return false;
    }
}
