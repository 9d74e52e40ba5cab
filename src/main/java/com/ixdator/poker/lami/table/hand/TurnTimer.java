/*
 * Shows a countdown clock beside the seat whose turn it is. showAt places the group relative to
 * that seat's actor from the SeatRing and sets the count to table.table.roundCount seconds. It
 * then adds a forever-repeating action that subtracts one each second and calls updateCountdown.
 * updateCountdown writes the number and fires effects at fixed fractions of the round length: the
 * frame animation stops at the full count, a warning sound plays at 70 percent, and at 40 percent
 * the frames restart and the label starts to swing. Sounds play only for the local seat, index 4.
 */
package com.ixdator.poker.lami.table.hand;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.AnimatedImage;
import com.ixdator.poker.lami.game.widget.LabelledIcon;
import com.ixdator.poker.lami.table.seat2.SeatRing;
import com.ixdator.poker.lami.util.SoundManager;

public class TurnTimer extends Group {

    SeatRing table;
    /**
     * Seconds remaining; the tick counts it down and clamps it at 0.
     */
    private int secondsLeft = 0;
    public int position;
    private boolean isLocal = false;
    AnimatedImage frameAnimation;
    LabelledIcon countLabel;

    public TurnTimer(SeatRing table) {
        this.table = table;
        // Four clock frames in this order feed the AnimatedImage, at 0.15 per frame.
        Array<Drawable> drawables = new Array();
        drawables.add(AssetCache.createRegionDrawable(ImagePaths.glmClockFrame4));
        drawables.add(AssetCache.createRegionDrawable(ImagePaths.glmClockFrame3));
        drawables.add(AssetCache.createRegionDrawable(ImagePaths.glmClockFrame1));
        drawables.add(AssetCache.createRegionDrawable(ImagePaths.glmClockFrame2));

        frameAnimation = new AnimatedImage(drawables, 0.15f);
        frameAnimation.loopDelay = 0.6f;

        countLabel = new LabelledIcon("",
                new Label.LabelStyle(AssetCache.loadFont(ImagePaths.fontLamiClockFnt, ImagePaths.fontLamiClockPng), Color.WHITE));
        countLabel.label.setAlignment(Align.center);
        countLabel.setIcon(AssetCache.createRegionDrawable(ImagePaths.glmClockBg));
        Image clockBottom = AssetCache.createImage(ImagePaths.glmClockBottom);

        this.addActor(frameAnimation);
        this.addActor(countLabel);
        this.addActor(clockBottom);

        clockBottom.setPosition(0, -60, Align.center);
        frameAnimation.setPosition(0, 0, Align.center);
        // Runs while secondsLeft is still 0, so table.table must already be set when the timer is
        // built.
        updateCountdown();
        countLabel.setPosition(0, 0, Align.center);
        countLabel.offsetY = -15;

        frameAnimation.finish();
        // Rotation pivots on this origin, so the swing added in updateCountdown turns the label
        // around a point below it.
        countLabel.setOriginY(-40);
        // Hidden and ignoring touches until showAt is called.
        this.setVisible(false);
        this.setTouchable(Touchable.disabled);
    }

    private void updateCountdown() {
        countLabel.setText("" + secondsLeft);

        // Each threshold is tested with ==, so its effect fires once per countdown as the count
        // passes that value. With roundCount 20 the warning sound plays at 14 and the swing starts
        // at 8.
        if (secondsLeft == table.table.roundCount) {
            frameAnimation.finish();
        }
        if (secondsLeft == (int) (table.table.roundCount * 0.7f)) {
            if (isLocal) {
                SoundManager.playSoundOnce(SoundPaths.commSelfTime);
            }
        }
        if (secondsLeft == (int) (table.table.roundCount * 0.4f)) {
            frameAnimation.restart();

            countLabel.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.rotateTo(25, 0.3f), Actions.rotateTo(-25, 0.3f))));

            if (isLocal) {
                SoundManager.playSoundOnce(SoundPaths.gameSelfTimeout);
            }
        }
    }

    public void showAt(int seatIndex) {
        this.clearActions();
        // Stops the previous turn's countdown and label swing so they don't stack. The rotation is
        // reset because clearing actions leaves the label at its last angle.
        countLabel.clearActions();
        countLabel.setRotation(0);
        frameAnimation.finish();
        this.setVisible(true);

        // Starting at the full count means the first updateCountdown stops the frame animation.
        secondsLeft = table.table.roundCount;
        this.position = seatIndex;
        // seat 4 is the local player
        isLocal = (position == 4);

        PlayerSeat playerSeat = table.getSeatActor(seatIndex);
        if (playerSeat != null) {
            float seatX = playerSeat.getX(Align.center);
            float seatY = playerSeat.getY(Align.center);

            // Offsets depend on the seat position: 1 and 2 share one offset, 0 and 3 mirror each
            // other, and the local seat is placed at x 0. Any other index hides the timer.
            switch (position) {
                case 4:
                    this.setPosition(0, seatY + 5, Align.center);
                    break;

                case 1:
                    this.setPosition(seatX + 80, seatY - 100, Align.center);
                    break;

                case 2:
                    this.setPosition(seatX + 80, seatY - 100, Align.center);
                    break;

                case 0:
                    this.setPosition(seatX - 160, seatY - 20, Align.center);
                    break;

                case 3:
                    this.setPosition(seatX + 160, seatY - 20, Align.center);
                    break;

                default:
                    this.setVisible(false);
            }
        } else {
            this.setVisible(false);
        }

        // The countdown runs only when a position was found, and the first tick comes one second
        // after showing.
        if (isVisible()) {
            updateCountdown();
            Action timeout = Actions.repeat(RepeatAction.FOREVER,
                    Actions.delay(1f,
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    secondsLeft--;
                                    // Clamped at 0; the repeating action keeps running until the
                                    // next showAt clears it.
                                    if (secondsLeft <= 0) {
                                        secondsLeft = 0;
                                    }

                                    updateCountdown();
                                }
                            })
                    )
            );
            addAction(timeout);
        }
    }
}
