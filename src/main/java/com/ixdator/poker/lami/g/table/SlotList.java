/*
 * Creates eight ChipView slots indexed 0 to 7, shrinks 0 to 5 to 90 percent, and treats 6 as
 * lastSlot and 7 as heroSlot; the hero's player data gets the game settings at construction.
 */
package com.ixdator.poker.lami.g.table;

import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.table.seat.ChipView;
import com.ixdator.poker.lami.ui.table.TableGroup;

import java.util.ArrayList;

public class SlotList extends TableGroup {
	
	public ArrayList<ChipView> slots = new ArrayList<ChipView>();

	public SlotList(TableScreen game) {
		super(game);
		for (int i=0; i<8; i++) {
			ChipView slot = new ChipView(game, i);
			slots.add(slot);
			if (i < 6) {
				slot.setScale(0.9f);
			}
			addActor(slot);
		}
		
		game.applySettings(heroSlot().playerData);
		heroSlot().updateVisibility();
	}
	
	/**
	 * Checks the hero and last slots first, then scans all eight, returning the first userId match
	 * or null when none has that id.
	 */
	public ChipView findSlotBySeat(int seatId) {
		if (heroSlot().playerData.userId == seatId) {
			return heroSlot();
		}
		if (lastSlot().playerData.userId == seatId) {
            return lastSlot();
        }
		for (ChipView slot : slots) {
			if (slot.playerData.userId == seatId) {
				return slot;
			}
		}
		return null;
	}
	
	public ChipView heroSlot() {
		return slots.get(7);
	}
	
	public ChipView slotAt(int index) {
		if (index >= 0 && index < 8) {
			return slots.get(index);
		}
		return null;
	}
	
	public ChipView lastSlot() {
		return slots.get(6);
	}
	
	
}
