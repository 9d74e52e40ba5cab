package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class AnimatedImage extends Image {

    /**
     * The number of times this animation has looped
     */
    private int cycles = 0;

    /**
     * True while the animation is paused before looping again
     */
    private boolean waiting = false;
    private float stateTime = 0;
    public Animation<Drawable> animation;

    /**
     * Delay in seconds before looping again (0 = no delay)
     */
    public float loopDelay = 0;

    /**
     * How many times to play the animation before stopping (-1 means loop forever)
     */
    public int loopLimit = -1;

    /**
     * True after the animation has completed loopLimit times
     */
    public boolean finished = false;

    public AnimatedImage(Array<Drawable> frames, float animationRate) {
        super(frames.get(0));
        animation = new Animation<Drawable>(animationRate, frames);
    }

    /**
     * Called when activity hits the end of one loop
     */
    private void onCycleEnd() {
        cycles++;

        if (loopDelay > 0) {
            waiting = true;
        }

        // Loop forever
        if (loopLimit < 0) {
            if (loopDelay > 0) {
                this.addAction(Actions.delay(loopDelay, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        resetCycle();
                    }
                })));
            } else {
                resetCycle();
            }
        }

        // Finish after loopLimit loops
        else {
            if (cycles >= loopLimit) {
                finish();
            } else {
                if (loopDelay > 0) {
                    this.addAction(Actions.delay(loopDelay, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            resetCycle();
                        }
                    })));
                } else {
                    resetCycle();
                }
            }
        }
    }

    private void resetCycle() {
        stateTime = 0;
        waiting = false;
        this.setVisible(true);
    }

    /**
     * Completes animation and hides this actor
     */
    public void finish() {
        finished = true;
        setVisible(false);
        clearActions();
    }

    /* Events */

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!waiting) {
            stateTime += delta;
            this.setDrawable(animation.getKeyFrame(stateTime, true));

            if (animation.isAnimationFinished(stateTime)) {
                onCycleEnd();
            }
        }
    }

    public void restart() {
        finished = false;
        waiting = false;
        cycles = 0;
        stateTime = 0;
        this.setVisible(true);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!waiting) {
            super.draw(batch, parentAlpha);
        }
    }

}
