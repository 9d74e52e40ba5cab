/*
 * Animates a head-to-head card comparison between two seats. showCompare hides both players' hands
 * and copies their card faces into two three-card groups. The groups fly to fixed slots, one is
 * marked as losing, and then both fly home and the hands are restored. Every step is a scene2d
 * delayed action on one timeline that starts at the call: the cards arrive at 0.3 s, the result
 * appears at 1.8 s, the fold check runs at 3.2 s, the cards are home at 3.5 s and the whole group
 * hides at 3.8 s. resetState clears that timeline before each new comparison.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.game.widget.SpineActor;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.h.seat.SeatGroup;
import com.ixdator.poker.lami.table.view.HandCardsView;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.SoundManager;
import com.badlogic.gdx.utils.Align;

public class CompareEffect extends SeatGroup {
	/**
	 * Starts eight seconds in the past, so getRemainingTime is already negative (3.8 - 8 = -4.2)
	 * before any comparison has been shown.
	 */
	private long lastShowTime = System.currentTimeMillis() - 8 * 1000;
	private SpineActor resultEffect;
	private SpineActor idleEffect;

	public CompareEffect(TableScreen table) {
		super(table);

		// The card groups are field initializers declared further down, but Java runs them before
		// this constructor body, so they are already non-null here. showCompare later casts
		// children 0 to 2 to Image, so these three back-card images must stay the first children
		// of each group.
		int i = 0;
		for (; i < 3; i++) {
			Image image;
			image = AssetCache
					.createUntouchableImage(CardUtils.getCardImage(CardUtils.BACK_CARD));
			image.setSize(96, 132);
			image.setPosition(i * 30, 0, Align.center);
			cardGroupA.addActor(image);
		}

		for (i = 0; i < 3; i++) {
			Image image = AssetCache
					.createUntouchableImage(CardUtils.getCardImage(CardUtils.BACK_CARD));
			image.setSize(96, 132);
			image.setPosition(i * 30, 0, Align.center);
			cardGroupB.addActor(image);
		}
		addActor(cardGroupA);
		addActor(cardGroupB);
		cardGroupA.setPosition(0, 0, Align.center);
		cardGroupB.setPosition(0, 0, Align.center);
		setVisible(false);
	}

	/**
	 * Unlike resetState, this also rewinds lastShowTime, but it does not clear pending actions on
	 * the idle and result effects.
	 */
	public void reset() {
		clearActions();
		cardGroupA.clearActions();
		cardGroupB.clearActions();
		lastShowTime = System.currentTimeMillis() - 8 * 1000;
		setVisible(false);
	}

	private PlayerSeat firstSeat;
	private PlayerSeat secondSeat;
	Group cardGroupA = new Group();
	Group cardGroupB = new Group();
	private int localSeatId;

	public void showCompare(int firstSid, int secondSid, int localSeatId) {
		// Clearing first stops the delayed callbacks of an earlier comparison from firing into
		// this one.
		resetState();
		this.localSeatId = localSeatId;

		setVisible(true);
		lastShowTime = System.currentTimeMillis();

		firstSeat = table.seatManager.getSeatAt(firstSid);
		secondSeat = table.seatManager.getSeatAt(secondSid);
		if (firstSeat == null || secondSeat == null)
			return;

		float secondX;
		float secondY;
		float firstX;
		float firstY;
		boolean orientation = false;
		// When orientation is true, the two slots are swapped so the first seat's cards go right
		// and the second seat's go left. If one seat isFull, the other seat's index alone decides.
		// Otherwise it needs first below 2 and second at 2 or more: first 1 and second 3 gives
		// true, while first 3 and second 1 gives false.
		if (firstSeat.isFull()) {
			if (secondSeat.seatIndex == 2 || secondSeat.seatIndex == 3) {
				orientation = true;
			}
		} else {
			if (secondSeat.isFull()) {
				if (firstSeat.seatIndex == 0 || firstSeat.seatIndex == 1) {
					orientation = true;
				}
			} else if (firstSeat.seatIndex < 2 && secondSeat.seatIndex >= 2) {
				orientation = true;
			} else {
				orientation = false;
			}

		}

		// the right-hand slot sits lower than the left-hand one
		if (orientation) {
			secondX = -325;
			secondY = 28;
			firstX = 285;
			firstY = -13;
		} else {
			firstX = -325;
			firstY = 28;
			secondX = 285;
			secondY = -13;
		}

		// The chosen group is the one marked as losing. It is group A, holding the first seat's
		// cards, when firstSid is not the local seat, and group B otherwise. firstSide passes the
		// same choice to showResult.
		Group group = firstSid != localSeatId ? cardGroupA : cardGroupB;
		showIdleEffect();
		final Group sideGroup = group;
		final boolean firstSide = firstSid != localSeatId;
		addAction(Actions.delay(1.8f, Actions.run(new Runnable() {

			@Override
			public void run() {
				showResult(firstSide);
				for (Actor actor : sideGroup.getChildren()) {
					if (actor instanceof Image) {
						((Image) actor).setDrawable(AssetCache
								.createRegionDrawable(CardUtils
										.getCardImage(CardUtils.LOSE_CARD)));
					}
				}
			}
		})));
		// Ends the whole effect at 3.8 s, the same constant used by getRemainingTime and the idle
		// effect's hide.
		addAction(Actions.delay(1.8f + 2, Actions.visible(false)));

		addAction(Actions.delay(0.4f, Actions.run(new Runnable() {

			@Override
			public void run() {
				SoundManager.playSoundOnce(SoundPaths.jhuaCompareLight);
			}
		})));

		final HandCardsView hand = firstSeat.handCardsView;
		hand.saveAndHideStatus();
		// Copies the drawables of the hand's first three cards, so the hand must hold at least
		// three cards.
		for (int i = 0; i < 3; i++) {
			((Image) cardGroupA.getChildren().get(i)).setDrawable(hand.cards
					.get(i).getDrawable());
		}

		hand.setVisible(false);
		// The group starts from and returns to the hand's centre in seat terms, offset by the
		// timer panel's centre y.
		float firstHomeX = firstSeat.getX(1) + hand.getX(1);
		float firstHomeY = firstSeat.getY(1) + hand.getY(1) - table.timerPanel.getY(1);
		cardGroupA.setVisible(true);
		cardGroupA.setPosition(firstHomeX, firstHomeY, Align.center);
		cardGroupA.addAction(Actions.sequence(
				Actions.moveTo(firstX, firstY, 0.3f),
				Actions.delay(2.9f, Actions.run(new Runnable() {

					@Override
					public void run() {
						// Runs at 3.2 s: if the first seat's roomId differs from localSeatId and
						// the seat isFull, the control panel folds and the lose sound plays.
						if (firstSeat.playerData.roomId != CompareEffect.this.localSeatId
								&& firstSeat.isFull()) {
							table.controlPanel.fold(false);
							SoundManager.playSoundOnce(SoundPaths.jhuaCompareLose);
						}
					}
				})), Actions.moveTo(firstHomeX, firstHomeY, 0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						cardGroupA.setVisible(false);

						// The real hand comes back only after the copy is home. For a non-local
						// first seat it is then set to state 4.
						hand.restoreStatus();
						hand.setVisible(true);

						if (firstSeat.playerData.roomId != CompareEffect.this.localSeatId) {
							hand.setState(4);
						}
					}
				})));

		final HandCardsView secondHand = secondSeat.handCardsView;
		secondHand.saveAndHideStatus();
		for (int i = 0; i < 3; i++) {
			((Image) cardGroupB.getChildren().get(i)).setDrawable(secondHand.cards
					.get(i).getDrawable());
		}
		secondHand.setVisible(false);
		float secondHomeX = secondSeat.getX(1) + secondHand.getX(1);
		float secondHomeY = secondSeat.getY(1) + secondHand.getY(1) - table.timerPanel.getY(1);
		cardGroupB.setVisible(true);
		cardGroupB.setPosition(secondHomeX, secondHomeY, Align.center);

		cardGroupB.addAction(Actions.sequence(
				Actions.moveTo(secondX, secondY, 0.3f),
				Actions.delay(2.9f, Actions.run(new Runnable() {

					@Override
					public void run() {
						// This is the mirror of group A's check, taken when the first seat is the
						// local one and the second seat isFull.
						if (firstSeat.playerData.roomId == CompareEffect.this.localSeatId
								&& secondSeat.isFull()) {
							table.controlPanel.fold(false);
							SoundManager.playSoundOnce(SoundPaths.jhuaCompareLose);
						}
					}
				})), Actions.moveTo(secondHomeX, secondHomeY, 0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						cardGroupB.setVisible(false);

						secondHand.setVisible(true);
						secondHand.restoreStatus();

						if (firstSeat.playerData.roomId == CompareEffect.this.localSeatId) {
							secondHand.setState(4);
						}
					}
				})));

	}

	public void showResult(boolean firstSide) {
		if (resultEffect == null) {
			resultEffect = AssetCache.loadSpineAnimation(ImagePaths.pkLoseAtlas,
					ImagePaths.pkLoseJson, 0.8f);
			addActor(resultEffect);
		}

		if (firstSide) {
			resultEffect.setPosition(cardGroupA.getX(1) + 20,
					cardGroupA.getY(1));
		} else {
			resultEffect.setPosition(cardGroupB.getX(1) + 20,
					cardGroupB.getY(1));
		}
		resultEffect.setVisible(true);
		resultEffect.animationState.setAnimation(0, "animation", false);
		// The result effect hides 1 s after it starts, which is 2.8 s into the comparison.
		resultEffect.addAction(Actions.delay(1, Actions.run(new Runnable() {

			@Override
			public void run() {
				resultEffect.setVisible(false);
				resultEffect.clearActions();
			}
		})));
	}

	public void showIdleEffect() {
		if (idleEffect == null) {
			idleEffect = AssetCache.loadSpineAnimation(ImagePaths.pkAtlas,
					ImagePaths.pkJson);
			// Index 0 draws the idle effect behind the card groups.
			addActorAt(0, idleEffect);
		}

		idleEffect.setPosition(0, 0);
		// The idle effect shows 0.5 s after showCompare and hides at 3.8 s, together with the
		// whole group.
		idleEffect.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {

			@Override
			public void run() {
				idleEffect.setVisible(true);
				idleEffect.animationState.setAnimation(0, "animation", false);
			}
		})));

		idleEffect.addAction(Actions.delay(3.8f, Actions.run(new Runnable() {

			@Override
			public void run() {
				idleEffect.setVisible(false);
			}
		})));
	}

	public void resetState() {
		clearActions();
		if (idleEffect != null) {
			idleEffect.clearActions();
		}
		if (resultEffect != null) {
			resultEffect.clearActions();
		}
		cardGroupA.clearActions();
		cardGroupB.clearActions();
		getColor().a = 1;
		setVisible(false);
	}

	public float getRemainingTime() {
		// Returns the seconds left on the 3.8 s timeline. For example, 1.5 s after showCompare
		// this returns 2.3.
		return 3.8f - ((System.currentTimeMillis() - lastShowTime) / 1000f);
	}
}
