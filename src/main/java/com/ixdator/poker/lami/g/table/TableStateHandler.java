/*
 * Turns table state and bet events from the table screen into HUD countdowns and chip animations
 * on betPanel. setState picks the phase, showGameResult collects chips from non-winning seats,
 * pays winners and schedules a final sweep, and the bet methods update seat totals before spawning
 * chips from a player slot or from TableLayout.origin.
 */
package com.ixdator.poker.lami.g.table;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.g.layout.TableLayout;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.seat.ChipView;
import com.ixdator.poker.lami.table.seat.SeatView;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.SoundManager;

public class TableStateHandler {
	
	public TableScreen table;
	
	public TableStateHandler(TableScreen table) {
		this.table = table;
	}
	
	/**
	 * results holds winning seat indexes; every seat from 0 to 6 not listed is collected, and each
	 * winner is paid with its list position as stagger, so the single-winner branch matches order
	 * 0. An empty list collects and pays nothing but still schedules the sweep.
	 */
	public void showGameResult(final Array<Integer> results) {
        Logger.logError("SetGameResult", results.toString());
        
        if (results.size > 1) {
            for (int i=0; i<7; i++) {
                boolean shouldPay = true;
                for (int b = 0; b < results.size; b++) {
                    if (i == results.get(b)) {
                        shouldPay = false;
                    }
                }
                if (shouldPay) {
                    table.betPanel.collectSeatChips(i);
                }
            }
            
            for (int b = 0; b < results.size; b++) {
                table.betPanel.payOutChips(results.get(b), b);
            }
        } else if (results.size == 1) {
            int winningSeat = results.get(0);
            for (int i=0; i < 7; i++) {
                if (i != winningSeat) {
                    table.betPanel.collectSeatChips(i);
                }
            }
            table.betPanel.payOutChips(winningSeat, 0);
        }
        
        // The sweep waits past the payout start, e.g. two winners give 5.6 + 4/9, about 6.04 s.
        float delay = (results.size * 2) / 9f;
        table.betPanel.addAction(Actions.delay(5.6f + delay, Actions.run(new Runnable() {
            
            @Override
            public void run() {
                table.betPanel.sweepAway();
            }
        })));
    }
	
    public void showWaitingResult() {
        table.controlPanel.startCountdown(GameApp.getInstance()
                .getString(R.string.bren_state_wait_result), table.defaultRaise);
    }
    
    /**
     * Starts the chip countdown at amount seconds and resets all seven seat views for the new
     * round.
     */
    public void showWaitingChips(int amount) {

        table.controlPanel.startCountdown(GameApp.getInstance()
                .getString(R.string.bren_state_wait_chip),
                amount);
        table.seatViews.get(0).resetSeat();
        table.seatViews.get(1).resetSeat();
        table.seatViews.get(2).resetSeat();
        table.seatViews.get(3).resetSeat();
        table.seatViews.get(4).resetSeat();
        table.seatViews.get(5).resetSeat();
        table.seatViews.get(6).resetSeat();
    }

    public void startRound() {
        showWaitingChips(table.defaultBet);
        
        SoundManager.playSoundOnce(AssetPaths.SoundPaths.brenStart);
    }
	
	/**
	 * Stores the state in tableLevel and clears bankerPlaced, which only state 2 sets back to
	 * true; 1 and any unknown value show the waiting-next text, 3 the result countdown.
	 */
	public void setState(int state) {
		table.tableLevel = state;
		table.bankerPlaced = false;
		switch (state) {
		case 2:
			startRound();
			table.bankerPlaced = true;
			break;
		case 1:
			showWaitingNext();
			break;
		case 3:
			showWaitingResult();
			break;
		default:
			showWaitingNext();
			break;
		}
	}

	/**
	 * Player bets use fromBank false, so the new total is also passed to resultPanel.
	 */
	public void placeBet(int seatIndex, final long betAmount) {
        placeBetOnSeat(seatIndex, betAmount, false);
    }
	
	/**
	 * Indexes outside 0 to 6 are ignored.
	 */
	public void addBet(int seatIndex, final long added, final long total) {
		if (seatIndex >= 0 && seatIndex <= 6) {
			SeatView seatView = table.seatViews.get(seatIndex);
			seatView.updateBet(total, added);
		}
	}
	
	/**
	 * Adds amount to the seat's bet, then spawns chips from the slot's bottom-left position; the
	 * current user's slot records as slot 7, any other as its chipView.seatIndex.
	 */
	public void moveChipsFromSlot(int seatIndex, long amount, ChipView chipView) {
		if (seatIndex >= 0 && seatIndex <= 6) {
			SeatView seatView = table.seatViews.get(seatIndex);
			seatView.addBet(amount);
		}
		
		Vector2 origin = new Vector2();
		
		origin.x = chipView.getX();
		origin.y = chipView.getY();
		
		if (chipView.playerData.userId == UserProfile.getInstance().getPid()) {
			table.betPanel.spawnChips(amount, origin, seatIndex, 7);
		} else {
			table.betPanel.spawnChips(amount, origin, seatIndex, chipView.seatIndex);
		}
	}
	
	
	/**
	 * totalBet stays 0 for a seat outside 0 to 6; unless fromBank, the seat's new total goes to
	 * resultPanel.sendChipsToBank.
	 */
	public void placeBetOnSeat(int seatIndex, long betAmount, boolean fromBank) {
        long totalBet = 0;
        
        if (seatIndex >= 0 && seatIndex <= 6) {
            SeatView seatView = table.seatViews.get(seatIndex);
            
            totalBet = seatView.updateTotal(betAmount);
        }
        
        if (!fromBank) {
            table.resultPanel.sendChipsToBank(seatIndex, totalBet);
        }
    }
    
    /**
     * -1 makes startCountdown show only the text, with no ticking.
     */
    public void showWaitingNext() {
        table.controlPanel.startCountdown(GameApp.getInstance()
                .getString(R.string.bren_state_wait_next), -1);
    }
    
    /**
     * Non-positive amounts spawn nothing; chips start at TableLayout.origin and are recorded in
     * slot 8, so payOutChips later sends them back there.
     */
    public void sendChipsToBank(int seatId, final long betAmount) {
        if (betAmount > 0) {
            table.betPanel.spawnChips(betAmount, TableLayout.origin, seatId, 8);
        }
    }
	
}
