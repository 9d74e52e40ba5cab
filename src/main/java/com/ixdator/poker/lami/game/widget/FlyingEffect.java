/*
 * Animates a gift or effect flying between seats. The group moves its Image from its own position
 * to target, and on arrival swaps the image for a one-shot FrameAnimation and plays a sound.
 * configure() must run before fly(): it stores the effect id and, by id, sets the flight time and
 * flips or rotates the image using computeDirection()'s seat-pair direction. The group removes
 * itself from the stage once the animation has finished and the image is hidden.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.motion.BezierMoveAction;
import com.ixdator.poker.lami.chat2.ChatGifs;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.util.SoundManager;
import com.badlogic.gdx.utils.Align;

public class FlyingEffect extends Group {
    private Image image;
    private FrameAnimation effect;
    private int effectId;
    /**
     * Flight time in seconds; ids without their own case in configure() keep 1.5.
     */
    private float duration = 1.5f;
    public Vector2 target;

    public FlyingEffect(Image image, FrameAnimation effect, Vector2 target) {
        this.image = image;
        this.effect = effect;
        this.target = target;
        addActor(image);
        image.setPosition(0, 0, Align.center);
        // The effect is centred and hidden here but only becomes a child in onArrived().
        effect.setPosition(0, 0, Align.center);
        effect.animation.setFrameDuration(.18f);
        effect.setVisible(false);
        effect.finish();
    }

    /**
     * Returns 1 to 4 for the seat pairs listed and 0 for anything else, including the table2 and
     * table TableScreen layouts, whose branches set nothing. In the table3 layout, rules are tried
     * in order: 0 to 1 gives 3, and 2 to 0 gives 2.
     */
    public static int computeDirection(GameTable table, int fromSeat, int targetSeat) {
        int direction = 0;
        if (table instanceof com.ixdator.poker.lami.table3.TableScreen) {
            if ((fromSeat==0 && targetSeat==1) || (fromSeat==3 && targetSeat ==2))
                direction = 3;
            else if ((fromSeat==1 && targetSeat==0) || (fromSeat==2&& targetSeat==3))
                direction = 4;
            else if (fromSeat>=2 && targetSeat<=1 || (fromSeat==2 && targetSeat==4) || (fromSeat==3 && targetSeat==4))
                direction = 2;
            else if (fromSeat<=1 && targetSeat>=2 || (fromSeat==4 && targetSeat==2) || (fromSeat==4 && targetSeat ==3))
                direction = 1;
        } else if (table instanceof com.ixdator.poker.lami.table4.TableScreen) {
            // The table4 layout only ever gives 3 or 4; other pairs keep 0.
            if ((fromSeat==0 && targetSeat==1) || (fromSeat==3 && targetSeat==2) || (fromSeat==4 && targetSeat==2) || (fromSeat==4 && targetSeat ==3))
                direction = 3;
            else if ((fromSeat==1 && targetSeat==0) || (fromSeat==2 && targetSeat==3) || (fromSeat==2 && targetSeat==4) || (fromSeat==3 && targetSeat ==4) || (fromSeat==1 && targetSeat==4))
                direction = 4;

        }else if(table instanceof com.ixdator.poker.lami.table2.TableScreen){

        }else if(table instanceof com.ixdator.poker.lami.table.TableScreen){

        }
        return direction;
    }

    public void fly() {
        image.setVisible(true);
        if (effectId == 211) {//飞到对方,抛个弧线
            // A quadratic curve from the current position, through a control point halfway along x
            // and 100 above the target, to 50 above the target. From (0,0) to (200,100), the
            // control point is (100,200) and the end is (200,150).
            Bezier<Vector2> bezier = new Bezier<Vector2>(new Vector2[]{
                    new Vector2(this.getX(), this.getY()),
                    new Vector2(target.x - (target.x - this.getX()) * 0.5f, target.y + 100),
                    new Vector2(target.x, target.y + 50)
            });
            // The rotation configure() gave the image is moved onto the group and reached
            // gradually over the flight, then cleared on arrival.
            float targetRotation = image.getRotation();
            image.setRotation(0);
            this.setRotation(0);
            this.addAction(Actions.rotateTo(targetRotation, duration));
            this.addAction(Actions.sequence(
                    BezierMoveAction.create(bezier, duration, false),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            FlyingEffect.this.setRotation(0);
                            onArrived();
                        }
                    })));
        } else {
            // Other effects fly in a straight line; the group's position, not its centre, ends at
            // target.
            this.addAction(Actions.sequence(
                    Actions.moveTo(target.x, target.y, duration),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            onArrived();
                        }
                    }))
            );
        }
    }

    public void configure(GameTable table, int effectId, int fromSeat, int toSeat) {
        this.effectId = effectId;
        int direction = computeDirection(table, fromSeat, toSeat);
        // Direction matters only for 207, 209, 210 and 211. For 212, the endless repeat spins the
        // image 300 degrees every 0.1 s.
        switch (effectId) {
            case 204:
                duration = 0.35f;
                break;
            case 205:
                duration = .35f;
                break;
            case 207:
                if (direction == 2) {
                    image.setScaleX(-1);
                }
                break;
            case 208:
                duration = 0.55f;
                break;
            case 209:
                duration = .55f;
                if (direction == 1) {//do nothing
                } else if (direction == 3) {
                    image.setRotation(-90);
                } else if (direction == 4) {
                    image.setRotation(90);
                } else if (direction == 2) {
                    image.setScaleX(-1);
                }
                break;
            case 210:
                duration = 0.75f;
                if (direction == 2) {
                    image.setScaleX(-1);
                }
                break;
            case 211:
                duration = 0.5f;
                if (direction == 1) {
                    image.setRotation(90);
                } else if (direction == 3) { //do nothing

                } else if (direction == 4) {
                    image.setScaleY(-1);
                } else if (direction == 2) {
                    image.setRotation(-90);
                }
                break;
            case 212:
                duration = .75f;
                image.addAction(Actions.repeat(-1, Actions.rotateBy(300, .1f)));
                break;
            default:
                break;
        }

    }

    public void onArrived() {
        // The effect becomes a child centred on the landing spot and is restarted; the sound is
        // looked up from the effect id.
        effect.setVisible(true);
        addActor(effect);
        effect.setPosition(0, 0, Align.center);
        effect.restart();
        image.setVisible(false);
        SoundManager.playSoundOnce(ChatGifs.getEffectSound(effectId));
    }

    public boolean isFinished() {
        // Both checks are needed: until arrival the image is still visible, so the group does not
        // count as finished even before its animation has run.
        return effect.finished && !image.isVisible();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Checked after drawing, so removal happens on the first drawn frame after the animation
        // ends; a group that is never drawn is never removed.
        if (isFinished()) {
            this.remove();
        }
    }
}
