/*
 * Builds the five seat views, with slot 4 for the human seat, plus the turn marker, a timer-light
 * background and two fire effects that highlight one seat. getSeatAt turns server seat ids into
 * view slots using table.turnIndex. Most other methods act on every seat at once to reset state
 * between rounds.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.SpineActor;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.h.seat.SeatGroup;
import com.ixdator.poker.lami.table.view.DealerMarker;
import com.ixdator.poker.lami.table.view.HumanSeat;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.Logger;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Align;

public class SeatLayout extends SeatGroup {
	public final Image background;
	public DealerMarker tableEffect;
	public ArrayList<PlayerSeat> seats = new ArrayList<PlayerSeat>();
	public int index = 0;
	public Image marker;
	private SpineActor highlightEffect;
	private SpineActor lowlightEffect;

	public SeatLayout(TableScreen table) {
		super(table);

		for (int i = 0; i < 5; i++) {
			PlayerSeat seat;
			if (i == 4) { // 人的位置本地对齐
				seat = new HumanSeat(table, i);
			} else {
				seat = new PlayerSeat(table, i);
			}
			seats.add(seat);
			addActor(seat);
		}

		background = AssetCache.createUntouchableImage(ImagePaths.jhTimerLight);
		background.setSize(101, 291);
		addActor(background);
		background.setPosition(0, 0, Align.center);
		// Puts the pivot at the image's top edge.
		background.setOriginY(background.getHeight());

		marker = AssetCache.createUntouchableImage(ImagePaths.gameBankIcon);
		tableEffect = new DealerMarker(table, background);
		addActor(tableEffect);

		// The marker is added after the seats and background, so it draws above them.
		addActor(marker);

		tableEffect.setPosition(5);
		tableEffect.setVisible(false);
		// Seats 0 and 1 sit on the right, 2 and 3 on the left and 4 at the bottom; moveMarker's
		// targets follow these slots.
		seats.get(0).setPosition(500, -95, Align.center);
		seats.get(1).setPosition(500, 135, Align.center);
		seats.get(2).setPosition(-500, 135, Align.center);
		seats.get(3).setPosition(-500, -95, Align.center);
		seats.get(4).setPosition(-140, -175, Align.center);
		hideMarker();
		table.applySettings(getDealerSeat().playerData);// 本地玩家
		getDealerSeat().refresh(table);
	}

	public void hideEffects() {
		if (highlightEffect != null) {
			highlightEffect.setVisible(false);
		}
		if (lowlightEffect != null) {
			lowlightEffect.setVisible(false);
		}
	}

	public void showSeatEffect(int sid) {
		if (highlightEffect == null) {
			// The two fire effects differ only in scale: 1.56 for seats that are full and 1.31 for
			// the rest. Each is created once and reused.
			highlightEffect = AssetCache.loadSpineAnimation(
					ImagePaths.effFireAtlas, ImagePaths.effFireJson, 1.56f);
			addActor(highlightEffect);
		}
		if (lowlightEffect == null) {
			lowlightEffect = AssetCache.loadSpineAnimation(
					ImagePaths.effFireAtlas, ImagePaths.effFireJson, 1.31f);
			addActor(lowlightEffect);
		}
		highlightEffect.setVisible(false);
		lowlightEffect.setVisible(false);
		// An out-of-range sid returns null, so both effects stay hidden.
		PlayerSeat seat = getSeatAt(sid);
		if (seat != null) {
			if (seat.isFull()) {
				highlightEffect.clearActions();
				highlightEffect.setVisible(true);
				highlightEffect.setPosition(seat.getX(1), seat.getY(1));
				highlightEffect.animationState
						.setAnimation(0, "animation", true);
			} else {
				lowlightEffect.clearActions();
				lowlightEffect.setVisible(true);
				lowlightEffect.setPosition(seat.getX(1), seat.getY(1));
				lowlightEffect.animationState
						.setAnimation(0, "animation", true);
			}
		}
	}

	public void moveMarker(int i, float duration) {
		switch (i) {
		case 0:
			marker.addAction(Actions.moveTo(408, -190, duration));
			break;
		case 1:
			marker.addAction(Actions.moveTo(408, 40, duration));
			break;
		case 2:
			// (500 - 940, -95 + 135) = (-440, 40), and case 3 gives (-440, -190); these are the
			// left-side mirrors of cases 1 and 0 at x 408.
			marker.addAction(Actions.moveTo(500 + -940, -95 + 135, duration));
			break;
		case 3:
			marker.addAction(Actions.moveTo(500 + -940, -95 + -95, duration));
			break;
		case 4:
			marker.addAction(Actions.moveTo(-75, -162, duration));
			break;
		// Any index outside 0 to 4 hides the marker instead of moving it.
		default:
			marker.setVisible(false);
			break;
		}
	}

	public void setCurrentSeat(int seatId, boolean anim) {
		PlayerSeat seat = getSeatAt(seatId);
		if (seat != null && seat.isTurnPending()) {
			// The marker slides for 0.8 s only if it was already showing and anim is set.
			// Otherwise a zero duration makes it jump straight to the seat.
			float delay = (marker.isVisible() && anim) ? 0.8f : 0;
			marker.setVisible(true);
			moveMarker(seat.seatIndex, delay);
		} else {
			marker.setVisible(false);
		}
	}

	public PlayerSeat getSeat(int i) {
		return seats.get(i);
	}

	public void hideMarker() {
		marker.setVisible(false);
		marker.clearActions();
	}

	public HumanSeat getDealerSeat() {
		return (HumanSeat) seats.get(4);
	}

	public PlayerSeat getSeatAt(int sid) {
		PlayerSeat seat = null;
		// Rotates ids so that the seat matching table.turnIndex lands in slot 4: with turnIndex 2,
		// sid 2 gives slot 4 and sid 0 gives slot 2. Ids outside 0 to 4 are logged and give null.
		// turnIndex must also be 0 to 4, or the computed index can go negative.
		if (sid >= -0 && sid <= 4)
			seat = seats.get((4 - table.turnIndex + sid) % 5);
		else
			Logger.printObject("seat Id outIndex:" + sid);

		return seat;
	}

	public PlayerSeat findSeatById(int id) {
		for (PlayerSeat seat : seats) {
			// Returns the first seat whose userId matches, or null if none does.
			if (seat.playerData.userId == id) {
				return seat;
			}
		}
		return null;
	}

	public void refresh() {
		for (PlayerSeat seat : seats) {
			seat.resetSeat();
		}
		hideEffects();
		tableEffect.setVisible(false);
		getDealerSeat().setVisible(true);
		hideMarker();
	}

	public boolean canRaise() {
		for (PlayerSeat seat : seats) {
			if (seat.isActiveSeat()) {
				return true;
			}
		}
		return false;
	}

	public void resetSeats() {
		for (PlayerSeat seat : seats) {
			seat.setChipsVisible(false);
		}
	}

	public boolean canAllIn() {
		int count = 0;
		for (PlayerSeat rootEntity : seats) {
			// Counts seats that are not full and are ready. Returns true only when there is
			// exactly one and autoPlay is set.
			if (!rootEntity.isFull() && rootEntity.isReady()) {
				count++;
			}
		}
		if (count == 1 && table.autoPlay) {
			return true;
		}
		return false;
	}

	public void resetTurn() {

		for (PlayerSeat seat : seats) {
			seat.setStatus(1);
		}
		hideEffects();
	}

}
