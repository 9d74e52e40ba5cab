/*
 * Turns server packets for the table into state changes on the shared TableScreen and into calls
 * on its seats and panels. dispatch rewinds each packet and routes it by command id to a handler
 * that reads fields in a fixed order, so each read sequence must match the server's layout field
 * by field; unknown ids go to the parent handler. Login restores a table snapshot, a deal starts a
 * round and sets table.finished, turn, raise, showdown and fold packets advance it, and game over
 * clears the round flags and shows the result. currentSeat records the seat the latest packet
 * handed the turn to, so a delayed turn check can tell whether it has gone stale.
 */
package com.ixdator.poker.lami.h.table;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.game.handler.GameMessageHandler;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.table.result.GameResult;
import com.ixdator.poker.lami.table.result.JhuaResultDialog;
import com.ixdator.poker.lami.table.view.HumanSeat;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 接收包并分发处理逻辑
 */
public class TableMessageHandler extends GameMessageHandler {
	public final String tag = TableMessageHandler.class.getSimpleName();
	/**
	 * Seat index the latest turn packet handed the turn to; set to -1 on a deal.
	 */
	private int currentSeat = 0;
	public TableScreen table6;

	public TableMessageHandler(TableScreen table) {
		super(table);
		this.table6 = table;
	}

	/**
	 * Used by the timeout packet and by login when a round winner is restored. It sets
	 * gameStarted, which autoFollow checks before switching on, and clears isPaused. The winner's
	 * seat shows its all-in, fullCapacity true leaves the pot display to the caller, and the seat
	 * at index maxPlayers gets onFinish.
	 */
	private void settleAndShow(int winner, long pot, int maxPlayers, int turnSeconds, boolean fullCapacity) {
		table6.gameStarted = true;
		table6.isPaused = false;


		// The layer is reset before the round is set to turnSeconds and the pot re-applied.
		table6.playerLayer.clearPlayers();
		table6.playerLayer.setRound(turnSeconds);
		PlayerSeat slot = table6.seatOfPlayer(winner);
		if (slot != null) {
			slot.setStatus(1);
			slot.allIn(pot, fullCapacity);
			slot.avatar.dimContent();
			table6.seatManager.showSeatEffect(winner);
		}
		table6.infoPanel.showAutoShowCards(winner, pot);

		// On the login path (fullCapacity true) the pot is set afterwards from the saved pot total
		// instead.
		if (!fullCapacity) {
			table6.playerLayer.setPot(pot);
		}

		PlayerSeat seat = table6.seatOfPlayer(maxPlayers);
		if (seat != null) {
			seat.onFinish();
		}

	}

	/**
	 * Layout: acting seat (byte), amount (long), next seat (byte), round (byte); the amount is
	 * added to the running pot before the next seat starts its turn.
	 */
	private void onTurnChanged(Packet p) {
		final int maxLevel = p.readByte();
		final long minWager = p.readLong();
		final int levelRaise = p.readByte();
		final int betLevel = p.readByte();
		currentSeat = levelRaise;

		PlayerSeat seat = table6.seatOfPlayer(maxLevel);
		if (seat != null) {
			seat.setStatus(1);
			seat.onChaal(minWager);

		}
		table6.playerLayer.setRound(betLevel);
		table6.playerLayer.addElapsed(minWager);
		PlayerSeat slot = table6.seatOfPlayer(levelRaise);
		if (slot != null) {
			slot.checkTurn();
		}
	}

	/**
	 * Layout: acting seat (byte), chip count (long), raise amount (long), next seat (byte), round
	 * (byte).
	 */
	private void onRaiseUpdate(Packet p) {
		final int minWager = p.readByte();
		final long chipCount = p.readLong();
		final long currentBet = p.readLong();
		final int betTo = p.readByte();
		final int betLevel = p.readByte();
		currentSeat = betTo;
		table6.playerLayer.setRound(betLevel);
		PlayerSeat seat = table6.seatOfPlayer(minWager);
		if (seat != null) {
			seat.setStatus(1);
			seat.onRaise(currentBet);

		}
		table6.playerLayer.addElapsed(currentBet);
		// table.currentBet takes the second field, while the layer adds the third.
		table6.currentBet = chipCount;
		PlayerSeat slot = table6.seatOfPlayer(betTo);
		if (slot != null) {
			slot.checkTurn();
		}
	}

	/**
	 * Effects are hidden before the compare so the previous turn highlight is gone while it plays.
	 */
	private void onShowdownAction(Packet p) {
		table6.seatManager.hideEffects();
		final int betFrom = p.readByte();
		final long betAmount = p.readLong();
		final int betTo = p.readByte();
		final int result = p.readByte();
		// result 1 means betFrom won; betFrom 2, betTo 4 and result 0 give winner 4.
		int winner = result == 1 ? betFrom : betTo;
		final int turn = p.readByte();
		final int betLevel = p.readByte();
		currentSeat = turn;

		// The compare stake goes into the pot like any other bet.
		table6.playerLayer.addElapsed(betAmount);

		PlayerSeat a = table6.seatOfPlayer(betFrom);

		if (a != null) {
			a.setStatus(1);
		}
		PlayerSeat b = table6.seatOfPlayer(betTo);
		table6.playerLayer.setRound(betLevel);
		table6.timerPanel.showCompare(betFrom, betTo, winner);
		if (a != null) {
			a.onShow(b, winner, betAmount);
		}
		final PlayerSeat next = table6.seatOfPlayer(turn);
		if (next != null) {
			// The turn effect is hidden during the compare if the next seat is already flagged as
			// pending.
			if (next.isTurnPending()) {
				table6.seatManager.tableEffect.setVisible(false);
			}
			// After 3.1 s the next seat starts its turn only if it is still ready and no later
			// packet has moved currentSeat away from turn.
			next.addAction(Actions.delay(3.1f, Actions.run(new Runnable() {
				@Override
				public void run() {
					if (next.isReady()) {
						if (turn == currentSeat) {
							next.checkTurn();
						}

					}
				}
			})));
		}
	}

	/**
	 * Layout: folding seat, next seat and round, one byte each.
	 */
	private void onPlayerFold(Packet p) {
		final int levelFrom = p.readByte();
		final int levelTo = p.readByte();
		final int levelRaise = p.readByte();

		PlayerSeat slot = table6.seatOfPlayer(levelFrom);
		if (slot != null) {
			slot.setStatus(1);
			slot.onPack();
		}
		table6.playerLayer.setRound(levelRaise);
		PlayerSeat seat = table6.seatOfPlayer(levelTo);
		if (seat != null) {
			seat.checkTurn();
		}
	}

	/**
	 * Layout: byte, long, byte, byte. The first byte is passed as the winner, and the third
	 * becomes currentSeat and is also the seat that gets onFinish.
	 */
	private void onPlayerTimeout(Packet p) {
		final int maxPlayers = p.readByte();
		final long pot = p.readLong();
		currentSeat = p.readByte();
		final int turnSeconds = p.readByte();
		settleAndShow(maxPlayers, pot, currentSeat, turnSeconds, false);
	}

	/**
	 * 解析进桌时服务器下发的桌面状态
	 * 
	 * @param table
	 * @param packet
	 */
	public void onLoginOk(TableScreen table, Packet packet) {
		// Seats are refreshed first, then header fields are read. The byte after roundCount is
		// read and discarded to keep the read position in step, and longs are narrowed to int, so
		// values beyond the int range wrap.
		table.seatManager.refresh();
		table.turnIndex = packet.readByte();
		table.siteId = packet.readShort();
		table.roomId = packet.readInt();
		Logger.printObject( table.turnIndex+"      "+table.siteId+"    "+table.roomId);
		table.tableName = packet.readString();
		table.roundCount = packet.readByte();
		packet.readByte();

		table.minBet =(int) packet.readLong();
		table.playerCount =(int) packet.readLong();

		table.tableState2 = (int) packet.readLong();
		table.maxPlayers2 = packet.readByte();
		table.turnSeconds = packet.readByte();
		table.requiredLevel =(int) packet.readLong();
		table.betLimit =(int) packet.readLong();
		byte status = packet.readByte();
		long roundWinnerChips = 0;
		byte roundWinner = -1;

		// Status 2 or higher means a round is in progress; only then does the packet carry the
		// round block below, and elapsedTime3 stays 0 for a waiting table.
		table.finished = status >= 2;
		table.elapsedTime3 = 0;
		if (table.finished) {
			table.tableState = packet.readByte();
			table.betLevel = packet.readByte();

			table.currentBet = packet.readLong();
			table.elapsedTime3 = packet.readLong();
			table.currentTurn = packet.readByte();
			table.seatManager.index = packet.readByte();
			// roundWinner keeps -1 unless the block supplies one, and -1 means no winner to
			// restore; the trailing byte is skipped.
			roundWinner = packet.readByte();
			roundWinnerChips = packet.readLong();
			packet.readByte();
			Logger.logDebug("",roundWinner+"  "+ roundWinnerChips);
		}


		byte slotCount = packet.readByte();
		Logger.logDebug("onLoginOK ",table.roomId+"**enter** "+table.requiredLevel+" * "+table.betLimit+" "+ slotCount+table.turnSeconds);
		// Each entry starts with a seat byte, and readTable reads the rest for that seat; when a
		// full seat reports three cards, the human seat's own card data is shown.
		for (int i = 0; i < slotCount; i++) {

			byte gameIndex = packet.readByte();
			PlayerSeat seat = table.seatOfPlayer(gameIndex);
			if (seat != null) {
				seat.playerData.readTable(packet, gameIndex);
				if (seat.isFull() && seat.playerData.seats.length == 3) {
					HumanSeat humanSeat = table.getHumanSeat();
					humanSeat.showCards(false, humanSeat.playerData.seats);
				}
			}
		}

		if (table.finished) {
			table.seatManager.setCurrentSeat(table.tableState, false);
		}

		// Optional JSON: time_last is stored only before the deal, and a parse failure is printed
		// while login carries on.
		String timeTick = packet.readString();
		try {
			if (timeTick.length() > 0) {
				JSONObject json = new JSONObject(timeTick);
				if (table.isPreDeal()) {
					table.lastUpdate = json.optLong("time_last");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		table.onGameReady();
		// After onGameReady, only occupied seats (userId above 0) refresh their hands.
		for (PlayerSeat slot : table.seatManager.seats) {
			if (slot.playerData.userId > 0) {
				slot.updateHand();
			}
		}
		table.infoPanel.hideTips();
		if (table.finished) {
			// Restores the turn for the saved currentTurn seat.
			PlayerSeat currentSeat = table.seatOfPlayer(table.currentTurn);
			if (currentSeat != null) {
				currentSeat.checkTurn();
				// Moves the turn timer to the seat whose turn was restored.
				table.seatManager.tableEffect.setPosition(currentSeat.seatIndex);
			}
		}
		// The winner is applied after seats and turn are restored; with fullCapacity true its pot
		// is left to the block below.
		if (roundWinner >= 0) {
			settleAndShow(roundWinner, roundWinnerChips, table.currentTurn, table.betLevel, true);
		}

		// In-progress tables get their saved round and pot total on both the player layer and the
		// chip panel; waiting tables reset to round 0 and an empty pot.
		if (table.finished) {
			table.playerLayer.setRound(table.betLevel);
			table.playerLayer.setPot(table.elapsedTime3);
			table.chipPanel.showAmount(table.elapsedTime3);
		} else {
			table.playerLayer.setPot(0L);
			table.playerLayer.setRound(0);
		}
		table.controlPanel.refreshState();
	}

	@Override
	public void dispatch(Packet packet, int commandId) {

		// Rewinding lets each handler read from the start of the payload whatever was read before.
		packet.rewind();

		switch (commandId) {
		case 817:
			onLoginOk(table6, packet);
			break;
		case 833:
			onCountdown(packet);
			break;
		case 841:
			updateSeatChips(packet);
			break;
		case 1098:
			onDealCards(packet);
			break;
		case 1100:
			onShowCards(packet);
			break;
		case 1101:
			onTurnChanged(packet);
			break;
		case 1102:
			onRaiseUpdate(packet);
			break;
		case 1103:
			onPlayerFold(packet);
			break;
		case 1104:
			onShowdownAction(packet);
			break;
		case 1105:
			onPlayerTimeout(packet);
			break;
		case 1106:
			onGameOver(packet);
			break;
		default:
			super.dispatch(packet, commandId);
			break;
		}
	}

	/**
	 * 更新游戏币
	 * 
	 * @param packet
	 */
	public void updateSeatChips(Packet packet) {
		// Seat byte first; readTable consumes the rest of the payload for that seat.
		int seatId = packet.readByte();

		PlayerSeat slot = table6.seatOfPlayer(seatId);
		if (slot != null) {
			slot.playerData.readTable(packet, seatId);
			slot.updateHand();
		}
	}

	public void onCountdown(Packet packet) {
		// Switches the status label to 1 without reading the payload.
		table6.infoPanel.seatView.setStatus(1);
	}

	/**
	 * 展示手中的牌和房间玩家人数
	 * 
	 * @param packet
	 */
	public void onDealCards(Packet packet) {
		table6.getActivity().dismissLoadingBar();
		// A delayed turn check scheduled before this deal now compares its turn against -1.
		currentSeat = -1;
		// always deselect all of the active players when first dealing cards
		for (PlayerSeat slot : table6.seatManager.seats) {
			slot.isActive = false;
		}

		table6.gameStarted = false;
		table6.infoPanel.hideTips();
		table6.infoPanel.seatView.setStatus(2);
		PlayerSeat slot;

		ArrayList<Integer> mActiveSlots = new ArrayList<Integer>();
		// Layout: count, that many active-seat bytes, dealer seat, card count.
		byte count = packet.readByte();

		for (int i = 0; i < count; i++) {
			mActiveSlots.add(Integer.valueOf(packet.readByte()));
		}

		table6.tableState = packet.readByte();
		byte cardCount = packet.readByte();

		// Deal order starts at the dealer seat and walks the next seat indices modulo 5, keeping
		// only active ones; dealer 3 with active {0,1,3} gives [3,0,1].
		ArrayList<Integer> orderedSlots = new ArrayList<Integer>();
		orderedSlots.add(Integer.valueOf(table6.tableState));
		for (int i = 1; i < 5; i++) {
			int seatIndex = (table6.tableState + i) % 5;
			if (mActiveSlots.contains(seatIndex)) {
				orderedSlots.add(seatIndex);
				Logger.logDebug(tag, buildLogMessage("客户端排序的座位号  * ", seatIndex));
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append(table6.tableState);
		sb.append("  ");
		sb.append(cardCount);

		Logger.logInfo("onDealCard * banker seat *   ", sb.toString());

		// finished marks the round as running; autoFollow and the login snapshot test it.
		table6.finished = true;
		table6.statusPanel.hide();

		HumanSeat humanSeat = table6.getHumanSeat();

		table6.chipPanel.distributePot(mActiveSlots);
		table6.playerLayer.setRound(1);
		// The stake starts at the playerCount value read at login.
		table6.currentBet = table6.playerCount;

		// Each active seat starts its round with its position i in the deal order.
		for (int i = 0, size = mActiveSlots.size(); i < size; i++) {
			slot = table6.seatOfPlayer(orderedSlots.get(i));
			if (slot != null) {

				slot.startRound(i);
			}
		}

		// The turn effect moves to the dealer seat, cards are dealt in order, and the control
		// panel is set by whether the human seat's turn is pending.
		table6.seatManager.setCurrentSeat(table6.tableState, true);
		table6.statusPanel.deal(orderedSlots, cardCount);
		table6.controlPanel.applyView(humanSeat.isTurnPending());

	}

	/***
	 * 结算阶段展示各个玩家手上的牌型
	 * 
	 * @param packet
	 */
	public void onShowCards(Packet packet) {
		// Layout: seat byte, card count, then that many card bytes.
		int slot = packet.readByte();
		byte cardCount = packet.readByte();


		// A non-empty card list is shown on the human seat; an empty one calls onSeen(true) on the
		// given seat.
		if (cardCount > 0) {
			int[] cards = new int[cardCount];
			for (int i = 0; i < cardCount; i++) {
				cards[i] = packet.readByte();
			}
			HumanSeat humanSeat = table6.getHumanSeat();
			humanSeat.showCards(false, cards);
		} else {
			PlayerSeat seat = table6.seatOfPlayer(slot);
			if (seat != null) {
				seat.onSeen(true);
				seat.setStatus(1);
			}
		}

	}

	/**
	 * 结算阶段,展示各玩家盈利
	 * 
	 * @param packet
	 */
	public void onGameOver(Packet packet) {
		// Clearing all three round flags turns auto-follow off, and a new deal must set finished
		// again before it can be switched on.
		table6.finished = false;
		table6.isPaused = false;
		table6.gameStarted = false;

		table6.seatManager.resetSeats();
		table6.infoPanel.seatView.setStatus(3);
		JhuaResultDialog.isShowing = true;
		// GameResult reads the rest of the packet.
		GameResult dialog = new GameResult(packet,
				table6.seatManager);

		float timeRemaining = table6.timerPanel.getRemainingTime();
		int roomId = table6.roomId;

		// If the timer panel still has time left, the result round is scheduled for after it along
		// with the room id; otherwise it starts at once.
		if (timeRemaining > 0) {
			table6.roundPanel.scheduleRound(dialog, roomId, timeRemaining);
		} else {
			table6.roundPanel.startRound(dialog);
		}
		// Hides the turn effect and clears every seat's turn.
		table6.seatManager.tableEffect.setVisible(false);
		for (PlayerSeat slot : table6.seatManager.seats) {
			slot.clearTurn();
		}

	}


}
