/*
 * Ends a round on the table. startRound moves the chips to the winner, and after 1.1 s plus the
 * duration the chip move returns, finishRound resets the seats and shows the result dialog.
 * scheduleRound delays that start and drops it if table.roomId no longer matches roundId.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.table.result.GameResult;
import com.ixdator.poker.lami.h.seat.SeatGroup;
import com.ixdator.poker.lami.table.view.PlayerSeat;

public class RoundController extends SeatGroup {

	public RoundController(TableScreen table) {
		super(table);
	}

	public void clearRound() {
		clearActions();
	}

	private GameResult pendingResult;

	public void startRound(GameResult result) {
		pendingResult = result;
		table.infoPanel.hideTips();
		int winnerSid = result.getWinnerSid();
		// A winnerSid of -1 skips the chip move, so finishRound follows after just 1.1 s.
		float delay = (winnerSid != -1) ? table.chipPanel
				.moveChipsTo(winnerSid) : 0;
		addAction(Actions.delay(1.1f + delay, Actions.run(new Runnable() {

			@Override
			public void run() {
				finishRound();
			}
		})));
	}

	public void scheduleRound(final GameResult result,
			final int roundId, final float delay) {
		addAction(Actions.delay(delay, Actions.run(new Runnable() {

			@Override
			public void run() {
				if (table.roomId == roundId) {
					startRound(result);
				}
			}
		})));
	}

	public void finishRound() {
		// Once the table is finished, nothing here runs, including the result dialog.
		if (table.finished) {
			return;
		}
		table.scheduleAutoAction(4);
		for (PlayerSeat entity : table.seatManager.seats) {
			entity.onNewRound();
		}
		table.playerLayer.clearPlayers();
		table.tableBackground.showDialog(pendingResult);
	}
}
