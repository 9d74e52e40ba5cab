/*
 * Draws the pot as a pile of chip stack actors that cannot be touched. splitIntoChips breaks an
 * amount into denominations in a shared scratch list. chipIn, showAmount and animateAllIn then add
 * those stacks as children, flying in from a seat or placed at random spots near the group's
 * origin, while distributePot adds one minBet stack per winner. moveChipsTo slides every child
 * toward a seat, clears the pile afterwards and returns the extra wait it added. Each loop over
 * chips must follow a fresh split, since the list holds only the latest one.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.h.seat.SeatGroup;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;

public class ChipPile extends SeatGroup {

    public final static String TAG = ChipPile.class.getSimpleName();
    /**
     * Refilled by each splitIntoChips call; stacks from earlier calls stay in the group as
     * children.
     */
    private ArrayList<ChipStack> chips = new ArrayList<>();
    /**
     * Holds the last list given to distributePot as passed, which may be null.
     */
    ArrayList<Integer> seatIndexes;

    public ChipPile(TableScreen tab) {
        super(tab);
        setTouchable(Touchable.disabled);
    }

    /**
     * Uniform angle between -30 and 30 degrees.
     */
    private float randomRotation() {
        return -30f + (float) (30f * 2 * Math.random());
    }

    // Breaks the amount into chip denominations, largest first
    private void splitIntoChips(long amount) {
        if(amount > 100000000) {
            amount = 100585000;
        }
        chips.clear();

        while (true) {
            if(table.minBet >= 200000 && amount >= 10000000) {
                amount -= 10000000;
                chips.add(new ChipStack(10000000, table.minBet, table.nameLabelStyle));
            }
            if(table.minBet >= 100000 && amount >= 5000000) {
                amount -= 5000000;
                chips.add(new ChipStack(5000000, table.minBet, table.nameLabelStyle));
            }

            if (amount >= 1000000) {
                amount -= 1000000;
                chips.add(new ChipStack(1000000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 100000) {
                amount -= 100000;
                chips.add(new ChipStack(100000,  table.minBet, table.nameLabelStyle));

            } else if (amount >= 80000) {
                amount -= 80000;
                chips.add(new ChipStack(80000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 50000) {
                amount -= 50000;
                chips.add(new ChipStack(50000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 30000) {
                amount -= 30000;
                chips.add(new ChipStack(30000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 10000) {
                amount -= 10000;
                chips.add(new ChipStack(10000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 8000) {
                amount -= 8000;
                chips.add(new ChipStack(8000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 5000) {
                amount -= 5000;
                chips.add(new ChipStack(5000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 3000) {
                amount -= 3000;
                chips.add(new ChipStack(3000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 1000) {
                amount -= 1000;
                chips.add(new ChipStack(1000, table.minBet, table.nameLabelStyle));

            } else if (amount >= 800) {
                amount -= 800;
                chips.add(new ChipStack(800, table.minBet, table.nameLabelStyle));

            } else if (amount >= 500) {
                amount -= 500;
                chips.add(new ChipStack(500, table.minBet, table.nameLabelStyle));

            } else if (amount >= 300) {
                amount -= 300;
                chips.add(new ChipStack(300, table.minBet, table.nameLabelStyle));

            } else if (amount >= 100) {
                amount -= 100;
                chips.add(new ChipStack(100, table.minBet, table.nameLabelStyle));

            } else {
                break;
            }
        }
    }

    /**
     * Horizontal spread between -200 and 200 around the group's origin.
     */
    private float randomX() {
        return -200f + (float) (400 * Math.random());
    }

    /**
     * Vertical spread between -20 and 105.
     */
    private float randomY() {
        return -20f + (float) (125f * Math.random());
    }

    /**
     * A missing seat makes this do nothing and return 0. The target is offset by seat index: below
     * 2 moves it 40 left, index 4 moves it 110 right and 50 up, and any other index moves it 80
     * right.
     */
    public float moveChipsTo(int targetIndex) {
        final PlayerSeat seat = table.seatManager.getSeatAt(targetIndex);
        float totalTime = 0;
        if (seat != null) {
            SoundManager.playSoundOnce(SoundPaths.commChipMany);
            float destX = seat.getX(Align.center);
            float destY = seat.getY(Align.center);
            if (seat.seatIndex < 2) {
                destX -= 40;
            } else if (seat.seatIndex == 4) {
                destX += 110;
                destY += 50;
            } else {
                destX += 80;
            }

            // Each chip lands at a jittered point near the target, between -30 and -10 in x and
            // between -20 and 20 in y, over 1.1 s.
            for (Actor chip : getChildren()) {
                chip.addAction(Actions.moveTo((float) (-30 + 20f * Math.random()) + destX,
                        (float) (-20 + 40f * Math.random()) + destY, 1.1f
                        ));
            }
            // With more than 8 chips, the seat's action is shown when they arrive and clearing
            // waits one more second. The returned 1 tells the caller about this extra wait, while
            // 0 means the pile clears on arrival.
            if (getChildren().size > 8) {
                totalTime = 1f;
                addAction(Actions.delay(1.1f, Actions.run(new Runnable(){
                    @Override
                    public void run() {
                        table.playerLayer.showAction(seat);
                    }
                })));
            }
            addAction(Actions.delay(1.1f + totalTime, Actions.run(new Runnable(){
                @Override
                public void run() {
                    clearChips();
                }
            })));
        }
        return totalTime;
    }

    /**
     * Removes every chip stack from the pile.
     */
    public void clearChips() {
        clear();
    }

    /**
     * Replaces the pile with the given amount at once, without movement, playing the single-chip
     * sound once per stack.
     */
    public void showAmount(long chipAmount) {
        clear();
        splitIntoChips(chipAmount);
        for (int i = 0; i < chips.size(); i++) {
            ChipStack stack = chips.get(i);
            stack.setPosition(randomX(), randomY(), Align.center);
            stack.setRotation(randomRotation());
            addActor(stack);
            SoundManager.playSoundOnce(SoundPaths.commChipOne);
        }
    }

    /**
     * Adds to the existing pile instead of replacing it. Stacks start at the seat's position and
     * spread out over 0.35 s.
     */
    public void chipIn(PlayerSeat seat, long amount) {
        Logger.logDebug(TAG, "chip in " + seat.playerData.nick);
        splitIntoChips(amount);
        for (int i = 0; i < chips.size(); i++) {
            ChipStack stack = chips.get(i);
            stack.setPosition(seat.getX(), seat.getY(), Align.center);
            stack.addAction(Actions.moveTo(randomX(), randomY(), 0.35f));
            stack.addAction(Actions.rotateBy(randomRotation(), 0.35f));
            addActor(stack);
        }
        // The sound follows the stack count: one plays the single clip, two or three the small
        // clip, and four or more, or an empty split, the many clip.
        if(chips.size() == 1) {
            SoundManager.playSoundOnce(SoundPaths.commChipOne);
        } else if(chips.size() < 4) {
            SoundManager.playSoundOnce(SoundPaths.commChipsTwo);
        } else {
            SoundManager.playSoundOnce(SoundPaths.commChipMany);
        }
    }

    public void distributePot(ArrayList<Integer> winners) {
        clear();
        seatIndexes = winners;
        // With no winners or a single winner the pile is only cleared. Otherwise each winner
        // receives minBet and has it added to the round total.
        if (winners != null && winners.size() > 1) {
            int potSize = table.minBet;
            for (int i = 0; i < winners.size(); i++) {
                ChipStack stack = new ChipStack(potSize, table.minBet, table.nameLabelStyle);
                PlayerSeat seat = table.seatManager.getSeatAt(winners.get(i));
                seat.addBet(potSize);
                table.playerLayer.addElapsed((long) potSize);
                // Each winner's stack starts at that winner's seat and settles into the pile over
                // 0.2 s.
                stack.setPosition(seat.getX(), seat.getY(), Align.center);
                stack.addAction(Actions.moveTo(randomX(), randomY(), 0.2f));
                stack.addAction(Actions.rotateBy(randomRotation(), 0.2f));
                SoundManager.playSoundOnce(SoundPaths.commChipsTwo);
                addActor(stack);
            }
        }
    }

    /**
     * Stacks fly from the seat into the existing pile without clearing it, all with one duration:
     * 0.4 s plus a tier bonus. For example, 600,000 coins gives 0.9 s, and anything under 50,000
     * stays at 0.4 s.
     */
    public void animateAllIn(PlayerSeat seat, long chipAmount) {
        float animationDuration = 0.4f;
        Logger.logDebug(TAG, "all  In");
        // larger all-ins animate longer; largest threshold checked first
        if (chipAmount > 5000000) {
            animationDuration += 1f;
        } else if (chipAmount > 2500000) {
            animationDuration += 0.8f;
        } else if (chipAmount > 1000000) {
            animationDuration += 0.7f;
        } else if (chipAmount >= 500000) {
            animationDuration += 0.5f;
        } else if (chipAmount >= 300000) {
            animationDuration += 0.4f;
        } else if (chipAmount >= 150000) {
            animationDuration += 0.3f;
        } else if (chipAmount >= 50000) {
            animationDuration += 0.2f;
        }
        // Amounts under 1000 are animated as 1000 so at least one chip appears. Amounts above
        // 110,000,000 are replaced by a fixed value, which splitIntoChips caps again because it
        // exceeds 100,000,000.
        long amountToAnimate;
        if(chipAmount < 1000) {
            amountToAnimate = 1000;
        } else if (chipAmount > 110000000) {
            amountToAnimate = 111188800;
        } else {
            amountToAnimate = chipAmount;
        }
        splitIntoChips(amountToAnimate);
        for (int i = 0; i < chips.size(); i++) {
            ChipStack stack = chips.get(i);
            stack.setPosition(seat.getX(), seat.getY(), Align.center);
            stack.addAction(Actions.moveTo(randomX(), randomY(), animationDuration));
            stack.addAction(Actions.rotateBy(randomRotation(), animationDuration));
            addActor(stack);
        }
    }

}
