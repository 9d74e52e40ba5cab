/*
 * Touch listener that plays the common menu sound once when a finger goes down on a view.
 */
package com.ixdator.poker.lami.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.util.SoundManager;

public class TouchSoundListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commMenu);
        }
        // Returning false leaves the event unconsumed, so the view's own click and press handling
        // still runs.
        return false;
    }
}
