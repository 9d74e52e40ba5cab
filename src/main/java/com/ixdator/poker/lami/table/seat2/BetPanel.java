/*
 * Holds the pot layer: a TipPanel near the top, a score badge, an effect group and a chip group
 * added last so chips draw above effects. dealChips creates chip actors at a seat and scatters
 * them around a point 165 above the centre. moveChipsToSeat slides the whole chip group to a seat,
 * then empties it and puts it back at the origin. createSpinner resets all of this at once,
 * setScore shows or hides the badge, and showResultBadge plays a sound and pops an image near a
 * seat.
 */
package com.ixdator.poker.lami.table.seat2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.TableEffectLayer;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.hand.PlayerSeat;
import com.ixdator.poker.lami.table.hand.TipPanel;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;

/**
 * group to handle pot and bets
 */
public class BetPanel extends TableEffectLayer {

    private TableScreen table;
    public TipPanel chipStack;
    public Group chipGroup;
    private Group effectGroup;
    private Group badgeGroup;
    private Label scoreLabel;

    /**
     * Gives a horizontal offset from -40 up to but not including 42, so chips spread slightly
     * unevenly around the centre.
     */
    private float randomX() {
        return -40 + (float) (Math.random() * 82);
    }

    /**
     * Gives an offset from -16 up to but not including 10; dealChips adds 165, giving a final y
     * from 149 to 175.
     */
    private float randomY() {
        return -16 + (float) (Math.random() * 26);
    }

    public BetPanel(TableScreen table) {
        super(table);
        this.table = table;
        chipStack = new TipPanel(table);
        addActor(chipStack);
        chipGroup = new Group();
        effectGroup = new Group();
        chipStack.setPosition(0, 145, Align.center);
        badgeGroup = new Group();
        scoreLabel = new Label("80", table.scoreLabelStyle);
        scoreLabel.setAlignment(Align.center);
        Image backdropImage = AssetCache.createImage(AssetPaths.ImagePaths.glmScoreBg);
        badgeGroup.addActor(backdropImage);
        backdropImage.setPosition(0, 0, Align.center);
        badgeGroup.addActor(scoreLabel);
        scoreLabel.setPosition(0, 0, Align.center);
        addActor(badgeGroup);
        badgeGroup.setPosition(595, -315, Align.center);
        // Starts with the badge hidden, because setScore hides it for any value of 0 or less.
        setScore(0);
        chipGroup.setPosition(0, 0, Align.center);
        effectGroup.setPosition(0, 0, Align.center);
        // Order of addActor sets draw order: chipGroup comes after effectGroup, so chips are drawn
        // over the effect images.
        addActor(effectGroup);
        addActor(chipGroup);
    }

    /**
     * Clears this layer's actions and empties both groups. Group.clear also drops the groups' own
     * actions, so a chip move still in progress is cancelled. The TipPanel state is -1 when the
     * table is finished, else 0.
     */
    public void createSpinner() {
        clearActions();
        if (table.finished) {
            chipStack.setState(-1);
        } else {
            chipStack.setState(0);
        }
        chipGroup.setPosition(0, 0, Align.center);
        chipGroup.clear();
        effectGroup.clear();
    }

    /**
     * Uses table.seatAt here, while dealChips and showResultBadge use table.seatAtLeft.
     */
    public void moveChipsToSeat(int wonSeat) {
        PlayerSeat actor = table.seatAt(wonSeat);
        if (actor != null) {
            // The target subtracts 165 to cancel the height the chips were scattered to. For a
            // seat centred at (560, 100), the group moves to (560, -55), so chips near y 165 end
            // near y 110.
            chipGroup.addAction(sequence(moveTo(actor.getX(Align.center), actor.getY(Align.center) + 10 - 165, 0.6f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            chipGroup.setPosition(0, 0, Align.center);
                            // clearChildren removes only the chips and leaves the group's actions
                            // alone, then the position is reset for the next deal.
                            chipGroup.clearChildren();
                            effectGroup.clear();
                        }
                    })
            ));
        } else {
            // With no seat, the chips are dropped at once instead of animated.
            chipGroup.clear();
            effectGroup.clear();
        }
    }

    /**
     * Nothing happens for an amount of 0 or less, or when no seat is found. Each chip starts at
     * the seat centre and waits index * 0.03 s before a 0.6 s move. With 10 chips, the last starts
     * after 0.27 s and lands at 0.87 s.
     */
    public void dealChips(long amount, int seatIndex) {
        if (amount > 0) {
            chipGroup.setPosition(0, 0, Align.center);
            PlayerSeat actor = table.seatAtLeft(seatIndex);
            if (actor != null) {
                ArrayList<ChipStack> list = new ArrayList<ChipStack>();
                ChipStack.fillChips(list, amount, table.nameLabelStyle);
                for (int index = 0; index < list.size(); index++) {
                    ChipStack chip = list.get(index);
                    chipGroup.addActor(chip);
                    chip.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);
                    chip.addAction(delay(index * 0.03f,
                            moveTo(randomX(), randomY() + 165, 0.6f)));
                }
            }
        }
    }

    /**
     * Any value of 0 or less hides the badge and resets its text to "0".
     */
    public void setScore(int value) {
        if (value > 0) {
            badgeGroup.setVisible(true);
            scoreLabel.setText("" + value);
        } else {
            scoreLabel.setText("0");
            badgeGroup.setVisible(false);
        }

    }

    /**
     * A full seat gets a central pop at (0, -290): scale 1.5 then back to 1, each over 0.35 s,
     * with originY 0 so it grows from its bottom edge. Other seats get a 0.68-scale image that
     * holds for 0.35 s and then shrinks to 0.25.
     */
    public void showResultBadge(int wonSeat) {
        PlayerSeat actor = table.seatAtLeft(wonSeat);
        if (actor != null) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commAudioOutCard);
            Image cardBurst = AssetCache.createImage(AssetPaths.ImagePaths.glmTextDeclare);
            effectGroup.addActor(cardBurst);
            if (actor.isFull()) {
                cardBurst.setPosition(0, -290, Align.center);
                cardBurst.setOriginY(0);
                cardBurst.addAction(sequence(Actions.scaleTo(1.5f, 1.5f, 0.350f),
                        Actions.scaleTo(1f, 1f, 0.350f)));

            } else {
                cardBurst.setScale(0.68f);
                if (actor.seatIndex == 0) {

                    // Placed 160 left of the seat with its origin on its right edge, so it shrinks
                    // toward the seat.
                    cardBurst.setPosition(actor.getX(Align.center) - 160, actor.getY(Align.center) + 70, Align.center);
                    cardBurst.setOriginX(cardBurst.getWidth());
                    cardBurst.addAction(sequence(Actions.scaleTo(0.68f, 0.68f, 0.350f),
                            Actions.scaleTo(0.25f, 0.25f, 0.350f)));
                } else if (actor.seatIndex == 2 || actor.seatIndex == 1) {
                    // Seats 1 and 2 put the image 100 below the seat with its origin on its top
                    // edge, again shrinking toward the seat.
                    cardBurst.setPosition(actor.getX(Align.center) + 55, actor.getY(Align.center) - 100, Align.center);
                    cardBurst.setOriginY(cardBurst.getHeight());
                    cardBurst.addAction(sequence(Actions.scaleTo(0.68f, 0.68f, 0.350f),
                            Actions.scaleTo(0.25f, 0.25f, 0.350f)));
                } else {

                    // The remaining seats mirror seat 0: 160 to the right, origin on the left
                    // edge.
                    cardBurst.setPosition(actor.getX(Align.center) + 160, actor.getY(Align.center) + 70, Align.center);
                    cardBurst.setOriginX(0);
                    cardBurst.addAction(sequence(Actions.scaleTo(0.68f, 0.68f, 0.350f),
                            Actions.scaleTo(0.25f, 0.25f, 0.350f)));
                }
            }
        }
    }

}
