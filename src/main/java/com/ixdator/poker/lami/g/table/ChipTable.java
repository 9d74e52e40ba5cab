/*
 * Animates bet chips on the table: spawnChips flies stacks from a source point into a seat's chip
 * group and records each one in slotChips under its seat and source slot. collectSeatChips drains
 * a seat's group toward the last player slot, and payOutChips clones a seat's recorded chips, then
 * sends every recorded chip back to the slot it came from. All timing rests on delayed scene2d
 * actions on the seat groups, so the 3.8 s, 4.8 s and 5.6 s offsets used here must stay in step
 * with each other. The seven seat groups are borrowed from game.seatViews, and positions are moved
 * into a group's frame by subtracting its parent's position.
 */
package com.ixdator.poker.lami.g.table;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.g.layout.TableLayout;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.table.seat.ChipView;
import com.ixdator.poker.lami.table.seat.SeatView;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import com.badlogic.gdx.utils.Align;

public class ChipTable extends Group {
    /**
     * Chip groups of the seven seat views, reached through seatGroup; chips animated for a seat
     * are children of these groups, while dealChips stacks are children of this table.
     */
    public Group seatGroup2, seatGroup3, seatGroup4, seatGroup5,
            seatGroup6, seatGroup0, seatGroup1;
    
    /**
     * Seat index 0 to 6, then source slot 0 to 8, to the stacks that came from that slot; in
     * payOutChips slots 0 to 5 mean player slots by index, 7 the current user and 8
     * TableLayout.origin, which decides where chips return.
     */
    public HashMap<Integer, HashMap<Integer, ArrayList<ChipStack>>> slotChips = new HashMap<>();
    
    /**
     * Buffer that ChipStack.fillChips fills on each spawnChips call, reused across calls.
     */
    public ArrayList<ChipStack> pendingChips = new ArrayList<>();
    
    /**
     * Single source for every jitter and spread offset.
     */
    private Random rng = new Random();
    
    TableScreen game;
    
    public ChipTable(final TableScreen game) {
        this.game = game;
        
        // Pre-creating all 7 by 9 lists lets the other methods call get(seat).get(slot) without
        // null checks for in-range indices.
        for (int i=0; i<7; i++) {
            HashMap<Integer, ArrayList<ChipStack>> slot = new HashMap<>();
            slotChips.put(i, slot);
            for (int j=0; j<9; j++) {
                slot.put(j, new ArrayList<ChipStack>());
            }
        }
        
        // Requires game.seatViews to hold at least seven views whose chip groups are already
        // built.
        seatGroup0 = game.seatViews.get(0).chipGroup;
        seatGroup1 = game.seatViews.get(1).chipGroup;
        seatGroup2 = game.seatViews.get(2).chipGroup;
        seatGroup3 = game.seatViews.get(3).chipGroup;
        seatGroup4 = game.seatViews.get(4).chipGroup;
        seatGroup5 = game.seatViews.get(5).chipGroup;
        seatGroup6 = game.seatViews.get(6).chipGroup;
        // Chips are decoration only, so this group and its children receive no touch events.
        setTouchable(Touchable.disabled);
    }
    
    /**
     * Empties every slot list and removes all chip actors at once, both from the seven seat groups
     * and from this table's own children such as dealChips stacks.
     */
    public void clearAllSeats(){
        for (int i=0; i<7; i++) {
            HashMap<Integer, ArrayList<ChipStack>> slot = slotChips.get(i);
            for (int j=0; j<9; j++) {
                slot.get(j).clear();
            }
        }
        seatGroup0.clearChildren();
        seatGroup1.clearChildren();
        seatGroup2.clearChildren();
        seatGroup3.clearChildren();
        seatGroup4.clearChildren();
        seatGroup5.clearChildren();
        seatGroup6.clearChildren();
        clearChildren();
    }
    
    /**
     * Builds stacks worth 0.8 percent of the seat's total bet, truncated to a whole number, e.g.
     * totalBet 10000 gives 80; they go onto this table, not the seat group, around the seat view's
     * center plus the seat spread.
     */
    private void dealChips(SeatView seatView) {
        ArrayList<ChipStack> stacks = new ArrayList<ChipStack>();
        ChipStack.fillChips(stacks, (long) (seatView.totalBet * 0.008f), game.nameLabelStyle);
        
        for (int i=0; i<stacks.size(); i++) {
            addActor(stacks.get(i));
            stacks.get(i).setPosition(
                    seatView.getX(1) + seatSpreadX(seatView.seatIndex, 0),
                    seatView.getY(1) + seatSpreadY(seatView.seatIndex, 0), Align.center);
        }
    }
    
    /**
     * Slides every direct child to (-355, 265) over 0.6 s and removes it afterwards; all children
     * start on the same frame, and because removal happens inside the actions the index loop sees
     * a stable child list.
     */
    public void sweepAway() {
        float del = 0.05f;
        for (int i=0; i<getChildren().size; i++) {
            del = i * del;
            ((Actor) getChildren().get(i)).addAction(Actions.sequence(Actions.moveTo(-355, 265, 0.6f), Actions.removeActor()));
        }
    }
    
    /**
     * Picks the sound by stack count: 0 or 1 plays the single chip sound, 2 the two-chip sound, 3
     * or more the many-chip sound.
     */
    public void playChipSound(int count) {
        if (count < 2) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipOne);
        } else if (count < 3) {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipsTwo);
        } else {
            SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
        }
    }
    
    /**
     * Pays a seat in two timed phases scheduled on its group; order staggers several winners by
     * 0.2 s per step so their sounds and moves do not start together.
     */
    public void payOutChips(final int seatIndex, int order) {
        final Group group = seatGroup(seatIndex);
        float parentX = game.playerSeats.lastSlot().getSeatCenterX();
        float parentY = game.playerSeats.lastSlot().getSeatCenterY();
        final Vector2 target = new Vector2(parentX, parentY);
        final ArrayList<ChipStack> payOut = new ArrayList<ChipStack>();
        
        // Shows the seat's chip icon immediately, before either phase runs.
        game.seatViews.get(seatIndex).chipIcon.setVisible(true);
        HashMap<Integer, ArrayList<ChipStack>> slot = slotChips.get(seatIndex);
        if (slot != null) {
            for (int j=0; j<9; j++) {
                ArrayList<ChipStack> slotChips = slot.get(j);
                if (slotChips != null) {
                    // Clones are staged in sourceChips and appended only after the loop, since
                    // adding to the list being iterated would throw
                    // ConcurrentModificationException.
                    ArrayList<ChipStack> sourceChips = new ArrayList<ChipStack>();
                    
                    for (ChipStack chip : slotChips) {
                        final ChipStack copy = new ChipStack(chip.value, game.nameLabelStyle);
                        // Subtracting the parent's position moves the last slot's seat center into
                        // the seat group's frame, with -30 to 29 px of jitter per axis.
                        copy.setX(target.x - group.getParent().getX() + jitterX());
                        copy.setY(target.y - group.getParent().getY() + jitterY());
                        payOut.add(copy);
                        sourceChips.add(copy);
                    }
                    
                    for (ChipStack chip : sourceChips) {
                        // Clones join the same slot list as the originals, so each non-null list
                        // doubles and the second phase returns both sets.
                        this.slotChips.get(seatIndex).get(j).add(chip);
                    }
                    
                    sourceChips.clear();
                }
            }
        }
        
        // Integer arithmetic first, then float: order 0 gives 0 s, order 1 gives 0.2 s, order 3
        // gives 0.6 s.
        final float delay = order * 2 / 10f;
        group.addAction(Actions.delay(4.8f + delay, Actions.run(new Runnable() {
            
            @Override
            public void run() {
                // No sound when the seat had no recorded chips.
                if (payOut.size() > 0) {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
                }
                
                // At 4.8 s plus the stagger the clones join the group and slide from the last slot
                // to the seat spread in 0.45 s.
                for (final ChipStack chip : payOut) {
                    group.addActor(chip);
                    chip.addAction(
                            Actions.moveTo(seatSpreadX(seatIndex, 0), seatSpreadY(seatIndex, 0), 0.45f));
                }
            }
        })));
        
        group.addAction(Actions.delay(5.6f + delay, Actions.run(new Runnable() {
            
            @Override
            public void run() {
                if (payOut.size() > 0) {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
                }
                
                // Also places a fresh set of stacks on this table sized from the seat's totalBet;
                // they are not in slotChips, so sweepAway or clearAllSeats removes them later.
                ChipTable.this.dealChips(game.seatViews.get(seatIndex));
                
                HashMap<Integer, ArrayList<ChipStack>> slot = slotChips.get(seatIndex);
                if (slot != null) {
                    for (int j=0; j<9; j++) {
                        ArrayList<ChipStack> slotChips = slot.get(j);
                        
                        if (slotChips != null) {
                            Vector2 target;
                            // Slots 0 to 5 return to that player slot's position, 8 to
                            // TableLayout.origin and 7 to the current user's seat; slot 6 has no
                            // branch, so its chips stay where they are.
                            if (j < 6) {
                                ChipView chipView = game.playerSeats.slotAt(j);
                                target = new Vector2(chipView.getX() - group.getParent().getX(), chipView.getY() - group.getParent().getY());
                                for (Actor chip : slotChips) {
                                    // Each chip gets its own jitter and is removed from its parent
                                    // when the 0.85 s move ends; the slot lists keep their entries
                                    // until clearAllSeats.
                                    chip.addAction(Actions.sequence(Actions.moveTo(target.x + jitterX(), target.y + jitterY(), 0.85f), Actions.removeActor()));
                                }
                            } else if (j == 8) {
                                target = new Vector2(TableLayout.origin.x - group.getParent().getX(), TableLayout.origin.y - group.getParent().getY());
                                for (Actor chip : slotChips) {
                                    chip.addAction(Actions.sequence(Actions.moveTo(target.x + jitterX(), target.y + jitterY(), 0.85f), Actions.removeActor()));
                                }
                            } else if (j == 7) {
                                target = new Vector2(game.findSelfSeat().getSeatCenterX() - group.getParent().getX(), game.findSelfSeat().getSeatCenterY() - group.getParent().getY());
                                for (Actor chip : slotChips) {
                                    chip.addAction(Actions.sequence(Actions.moveTo(target.x + jitterX(), target.y + jitterY(), 0.85f), Actions.removeActor()));
                                }
                            }
                            
                        }
                    }
                }
            }
        })));
    }
    
    /**
     * Uniform integer offset from -30 to 29 px.
     */
    public float jitterX() {
        return rng.nextInt(60) - 30;
    }
    
    /**
     * Same range as jitterX, drawn independently.
     */
    public float jitterY() {
        return rng.nextInt(60) - 30;
    }
    
    /**
     * Collects a seat's chips toward the last player slot's seat center: at 3.8 s each child
     * present at that moment starts a 0.8 s move, ending at 4.6 s, and at 4.8 s the group is
     * emptied, leaving 0.2 s of slack.
     */
    public void collectSeatChips(final int seatIndex) {
        final Group group = seatGroup(seatIndex);
        ChipView chipView = game.playerSeats.lastSlot();
        final Vector2 target = new Vector2(
                chipView.getSeatCenterX() - group.getParent().getX(),
                chipView.getSeatCenterY() - group.getParent().getY());
        
        group.addAction(Actions.delay(3.8f, Actions.run(new Runnable() {
            
            @Override
            public void run() {
                for (Actor chip : group.getChildren()) {
                    chip.addAction(Actions.moveTo(target.x + jitterX(), target.y + jitterY(), 0.8f));
                }
            }
        })));
        
        // The sound is decided at call time, so chips added during the 3.8 s wait do not trigger
        // it.
        if (group.getChildren().size > 0) {
            group.addAction(Actions.delay(3.8f, Actions.run(new Runnable() {
                
                @Override
                public void run() {
                    SoundManager.playSoundOnce(AssetPaths.SoundPaths.commChipMany);
                }
            })));
        }
        
        group.addAction(Actions.delay(4.8f, Actions.run(new Runnable() {
            
            @Override
            public void run() {
                // Clears the actors but not slotChips, so a later payOutChips for this seat still
                // finds the recorded stacks.
                group.clearChildren();
            }
        })));
    }
    
    /**
     * Spawns stacks worth betAmount at center and tweens them to the seat spread in 0.45 s,
     * recording each under slotChips[seatIndex][slot]; seatIndex must be 0 to 6 and slot 0 to 8
     * because slotChips has lists only for those.
     */
    public void spawnChips(long betAmount, Vector2 center, int seatIndex, int slot) {
        Group group = seatGroup(seatIndex);
        // Offsetting by the parent's center point moves center into the seat group's frame before
        // the stacks are placed.
        Vector2 origin = new Vector2(
                center.x - group.getParent().getX(1),
                center.y - group.getParent().getY(1));
        ChipStack.fillChips(pendingChips, betAmount, game.nameLabelStyle);
        
        for (int i=0; i<pendingChips.size(); i++) {
            final ChipStack chip = pendingChips.get(i);
            // Align.center puts the stack's middle, not its corner, on the origin.
            chip.setPosition(origin.x, origin.y, Align.center);
            group.addActor(chip);
            slotChips.get(seatIndex).get(slot).add(chip);
            chip.addAction(Actions.moveTo(
                    seatSpreadX(seatIndex, 0),
                    seatSpreadY(seatIndex, 0), 0.45f));
        }
        
        // The sound follows the number of stacks, not the amount.
        playChipSound(pendingChips.size());
    }
    
    /**
     * Returns origin plus a random offset: seats 0 and 2 use -20 to 19, and every other index,
     * cases 1, 3 and 4 included, falls to the default -35 to 34.
     */
    public float seatSpreadY(int seatIndex, float origin) {
        switch (seatIndex) {
            case 0:
            case 2:
                return origin - 20 + (rng.nextInt(40));
            case 1:
            case 3:
            case 4:
            default:
                return origin - 35 + (rng.nextInt(70));
        }
    }
    
    /**
     * Same split as seatSpreadY: seats 0 and 2 get -30 to 29, all others -70 to 69; e.g. nextInt
     * returning 100 for seat 5 gives origin + 30.
     */
    public float seatSpreadX(int seatIndex, float origin) {
        switch (seatIndex) {
            case 0:
            case 2:
                return origin - 30 + (rng.nextInt(60));
            case 1:
            case 3:
            case 4:
            default:
                return origin - 70 + (rng.nextInt(140));
        }
    }
    
    /**
     * Maps 0 to 6 to their groups; any other index falls back to seatGroup1 rather than failing.
     */
    public Group seatGroup(int seatIndex) {
        switch (seatIndex) {
            case 0:
                return seatGroup0;
            case 1:
                return seatGroup1;
            case 2:
                return seatGroup2;
            case 3:
                return seatGroup3;
            case 4:
                return seatGroup4;
            case 5:
                return seatGroup5;
            case 6:
                return seatGroup6;
            default:
                return seatGroup1;
        }
    }
    
}
