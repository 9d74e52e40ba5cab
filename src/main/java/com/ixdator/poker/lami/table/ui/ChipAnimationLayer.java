/*
 * Animates chip stacks on the table: bets slide into four seat areas, and at the end of a round
 * those chips are either paid back out or collected toward the banker. addChipsToSeat adds each
 * chip to one of four seat groups and also records it in chipsBySeat by seat (1 to 4) and source
 * slot (0 to 8), so flyChipsToWinner can later send each slot's chips back to where they came
 * from. flyChipsToWinner and collectSeatChips work through timed actions on the seat group that
 * fire several seconds after the call. centerGroup holds chips spawned over a winning seat, which
 * scatterCenterChips later sends to one fixed point.
 */
package com.ixdator.poker.lami.table.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.ui.seat.SeatGroup;
import com.ixdator.poker.lami.label.ResultLabels;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.seat.SeatView;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ChipAnimationLayer extends SeatGroup {

    public Group seat1Group;
    public Group seat2Group;
    public Group seat3Group;
    public Group seat4Group;
    /**
     * Keyed by seat 1 to 4, then slot 0 to 8; the constructor fills every pair with an empty list,
     * so lookups inside those ranges never return null. GameStateHandler uses slot 7 for chips
     * from the player's own seat, slot 8 for chips from ResultLabels.origin, and the source seat's
     * index otherwise.
     */
    public HashMap<Integer, HashMap<Integer, ArrayList<ChipStack>>> chipsBySeat = new HashMap<>();
    /**
     * Reused by addChipsToSeat as the list ChipStack.fillChips fills.
     */
    public ArrayList<ChipStack> pendingChips = new ArrayList<>();
    private Random random = new Random();
    private Group centerGroup;

    public ChipAnimationLayer(TableScreen table) {
        super(table);
        for (int i = 1; i < 5; i++) {
            HashMap<Integer, ArrayList<ChipStack>> slotChips = new HashMap<>();
            chipsBySeat.put(i, slotChips);
            for (int slot = 0; slot < 9; slot++) {
                ArrayList<ChipStack> list = new ArrayList<>();
                slotChips.put(slot, list);
            }
        }
        seat1Group = new Group();
        seat2Group = new Group();
        seat3Group = new Group();
        seat4Group = new Group();
        centerGroup = new Group();
        // centerGroup is added first, so its chips draw beneath the seat groups' chips.
        addActor(centerGroup);
        addActor(seat1Group);
        addActor(seat2Group);
        addActor(seat3Group);
        addActor(seat4Group);

        // The layer only shows animation and takes no touch input.
        setTouchable(Touchable.disabled);
        // Seat areas sit in one row 75 units up, at x -290, -95, 95 and 290.
        seat1Group.setPosition(-290, 75, Align.center);
        seat2Group.setPosition(-95, 75, Align.center);
        seat3Group.setPosition(95, 75, Align.center);
        seat4Group.setPosition(290, 75, Align.center);
        centerGroup.setPosition(0, 0, Align.center);
    }

    /**
     * Spawns chips worth 0.008 of the seat's totalWin over the seat's center in centerGroup; for
     * example, totalWin 50000 gives fillChips an amount of 400. The long cast truncates, so totals
     * under 125 give 0.
     */
    private void spawnChipsFromSeat(SeatView seat) {
        ArrayList<ChipStack> chips = new ArrayList<>();
        ChipStack.fillChips(chips, (long) (seat.totalWin * 0.008f), table.nameLabelStyle);
        for (int i = 0; i < chips.size(); i++) {
            centerGroup.addActor(chips.get(i));
            chips.get(i).setPosition(seat.getX(Align.center) + randomSpreadX(0), seat.getY(Align.center) + randomSpreadY(0), Align.center);
        }
    }

    /**
     * Returns x plus an offset from -60 to 64, since nextInt(125) yields 0 to 124; randomSpreadY
     * gives -60 to 29 around y.
     */
    public float randomSpreadX(float x) {
        return 0 + x - 60 + random.nextInt(125);
    }

    /**
     * Empties every slot list and removes all chip actors from the five groups, keeping the map's
     * keys.
     */
    public void clearAllChips() {
        for (int i = 1; i < 5; i++) {
            HashMap<Integer, ArrayList<ChipStack>> slotChips = chipsBySeat.get(i);
            for (int slot = 0; slot < 9; slot++) {
                ArrayList<ChipStack> list = slotChips.get(slot);
                list.clear();
            }
        }

        seat1Group.clearChildren();
        seat2Group.clearChildren();
        seat3Group.clearChildren();
        seat4Group.clearChildren();
        centerGroup.clearChildren();
    }

    /**
     * Clones every recorded chip of the seat near the banker seat. After 4.8s plus a per-seat
     * delay it moves the clones into the seat area, and after 5.6s plus that delay it sends every
     * recorded chip of each slot to its source. The clones are added to the slot lists too, so in
     * the second step they travel out with the originals.
     */
    public void flyChipsToWinner(final int seatIndex) {
        final Group seatGroup = getSeatGroup(seatIndex);
        float tx = table.seatManager.getBankerSeat().getSeatCenterX();
        float ty = table.seatManager.getBankerSeat().getSeatCenterY();

        final Vector2 pos = new Vector2(tx, ty);
        final ArrayList<ChipStack> moving = new ArrayList<>();
        HashMap<Integer, ArrayList<ChipStack>> slotChips = this.chipsBySeat.get(seatIndex);
        if (slotChips != null) {
            for (int i = 0; i < 9; i++) {
                ArrayList<ChipStack> list = slotChips.get(i);
                if (list != null) {
                    ArrayList<ChipStack> clones = new ArrayList<>();
                    for (ChipStack chip : list) {
                        ChipStack clone = new ChipStack(chip.value, table.nameLabelStyle);
                        // The banker's center is turned into group-local coordinates by
                        // subtracting the seat group's position, then jittered by up to 30 units.
                        clone.setX(pos.x - seatGroup.getX() + randomOffsetX());
                        clone.setY(pos.y - seatGroup.getY() + randomOffsetY());
                        moving.add(clone);
                        clones.add(clone);
                    }
                    // Clones are appended only after the loop over list ends, because adding to a
                    // list while iterating it throws ConcurrentModificationException.
                    for (ChipStack cl : clones) {
                        this.chipsBySeat.get(seatIndex).get(i).add(cl);
                    }
                    clones.clear();
                }
            }
        }

        // Staggers seats by 0.2s each: seat 3 gives 0.6s, so its clones move at 5.4s and the
        // payout starts at 6.2s.
        float delay = (seatIndex * 2) / 10.0f;
        seatGroup.addAction(Actions.delay(4.8f + delay, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (moving.size() > 0) {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
                }
                for (ChipStack chip : moving) {
                    seatGroup.addActor(chip);
                    chip.addAction(Actions.moveTo(randomSpreadX(0), randomSpreadY(0), 0.45f));
                }
            }
        })));
        seatGroup.addAction(Actions.delay(delay + 5.6f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (moving.size() > 0) {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
                }
                // New chips for the seat's winnings appear over the winning seat in centerGroup.
                spawnChipsFromSeat(table.seats.get(seatIndex));
                HashMap<Integer, ArrayList<ChipStack>> slotChips = chipsBySeat.get(seatIndex);
                if (slotChips != null) {
                    for (int i = 0; i < 9; i++) {
                        ArrayList<ChipStack> list = slotChips.get(i);
                        if (list != null) {
                            // Slots 0 to 5 fly to the seat manager's seat with that index, slot 8
                            // to ResultLabels.origin and slot 7 to the player's own chip view;
                            // slot 6 has no branch, so its chips are not moved here. Each moved
                            // chip is removed from its group when its 0.85s move ends.
                            if (i < 6) {
                                ChipBalanceView anchor = table.seatManager.getSeat(i);
                                Vector2 wPos = new Vector2(anchor.getX() - seatGroup.getX(), anchor.getY() - seatGroup.getY());
                                for (Actor ch : list) {
                                    ch.addAction(Actions.sequence(Actions.moveTo(wPos.x + randomOffsetX(), wPos.y + randomOffsetY(), 0.85f), Actions.removeActor()));
                                }
                            } else if (i == 8) {
                                Vector2 wPos = new Vector2(ResultLabels.origin.x - seatGroup.getX(), ResultLabels.origin.y - seatGroup.getY());
                                for (Actor ch : list) {
                                    ch.addAction(Actions.sequence(Actions.moveTo(wPos.x + randomOffsetX(), wPos.y + randomOffsetY(), 0.85f), Actions.removeActor()));
                                }
                            } else if (i == 7) {
                                Vector2 wPos = new Vector2(table.getSelfChipView().getSeatCenterX() - seatGroup.getX(), table.getSelfChipView().getSeatCenterY() - seatGroup.getY());
                                for (Actor ch : list) {
                                    ch.addAction(Actions.sequence(Actions.moveTo(wPos.x + randomOffsetX(), wPos.y + randomOffsetY(), 0.85f), Actions.removeActor()));
                                }
                            }
                        }
                    }
                }
            }
        })));
    }

    /**
     * Converts src to the seat group's local coordinates and creates chips for amount. Each chip
     * starts at src, slides in 0.45s to a random spot around the group origin, and is recorded
     * under seatIndex and slot. seatIndex must be 1 to 4 and slot 0 to 8, otherwise the slot list
     * lookup yields null.
     */
    public void addChipsToSeat(long amount, Vector2 src, int seatIndex, int slot) {
        Group seatGroup = getSeatGroup(seatIndex);
        src = new Vector2(src.x - seatGroup.getX(Align.center), src.y - seatGroup.getY(Align.center));

        ChipStack.fillChips(pendingChips, amount, table.nameLabelStyle);
        for (int i = 0; i < pendingChips.size(); i++) {
            ChipStack chip = pendingChips.get(i);
            chip.setPosition(src.x, src.y, Align.center);
            seatGroup.addActor(chip);

            HashMap<Integer, ArrayList<ChipStack>> slotChips = this.chipsBySeat.get(seatIndex);
            ArrayList<ChipStack> list = slotChips.get(slot);
            list.add(chip);

            chip.addAction(Actions.moveTo(randomSpreadX(0), randomSpreadY(0), 0.45f));
        }
        // One sound plays for the whole batch, chosen by chip count.
        playChipSound(pendingChips.size());
    }

    /**
     * Sends every centerGroup chip to (-355, 265) over 0.6s, starting each 0.05s after the one
     * before, so ten chips start over 0.45s. removeActor runs only after the move, so the children
     * list stays the same while this loop indexes it.
     */
    public void scatterCenterChips() {
        float delay = 0.05f;
        for (int i = 0; i < centerGroup.getChildren().size; i++) {
            float chipDelay = i * delay;
            Actor chip = centerGroup.getChildren().get(i);
            chip.addAction(Actions.sequence(Actions.delay(chipDelay), Actions.moveTo(-355, 265, 0.6f), Actions.removeActor()));
        }
    }

    public float randomSpreadY(float y) {
        return 0 + y - 60 + random.nextInt(90);
    }

    /**
     * At 3.8s moves every chip then in the seat group toward the banker seat over 0.8s. At 4.8s,
     * after those moves have ended at 4.6s, it removes them all. chipsBySeat is left unchanged.
     */
    public void collectSeatChips(int seatIndex) {
        final Group seatGroup = getSeatGroup(seatIndex);
        ChipBalanceView bankerSeat = table.seatManager.getBankerSeat();
        final Vector2 bankerPos = new Vector2(bankerSeat.getSeatCenterX() - seatGroup.getX(), bankerSeat.getSeatCenterY() - seatGroup.getY());
        seatGroup.addAction(Actions.delay(3.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                for (Actor chip : seatGroup.getChildren()) {
                    chip.addAction(Actions.moveTo(bankerPos.x + randomOffsetX(), bankerPos.y + randomOffsetY(), .8f));
                }
            }
        })));
        // Whether the sound plays depends on the child count at call time, not at 3.8s.
        if (seatGroup.getChildren().size > 0) {
            seatGroup.addAction(Actions.delay(3.8f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
                }
            })));
        }
        seatGroup.addAction(Actions.delay(4.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                seatGroup.clearChildren();
            }
        })));
    }

    /**
     * Returns -30 to 29; randomOffsetY has the same range.
     */
    public float randomOffsetX() {
        return random.nextInt(60) - 30;
    }

    /**
     * Called for a seat whose result is zero; it does nothing.
     */
    public void onSeatCleared(int seatIndex) {
    }

    public float randomOffsetY() {
        return random.nextInt(60) - 30;
    }

    /**
     * 0 or 1 chips play the single sound, 2 the double sound, and 3 or more the many-chips sound.
     */
    public void playChipSound(int n) {
        if (n < 2) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipOne);
        } else if (n < 3) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipsTwo);
        } else {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
        }
    }

    /**
     * Any index other than 2, 3 or 4 returns seat1Group.
     */
    public Group getSeatGroup(int idx) {
        switch (idx) {
            case 1:
                return seat1Group;
            case 2:
                return seat2Group;
            case 3:
                return seat3Group;
            case 4:
                return seat4Group;
            default:
                return seat1Group;
        }
    }
}
