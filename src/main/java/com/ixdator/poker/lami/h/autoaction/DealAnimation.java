/*
 * Deals cards from a fanned pile of 29 face-down cards into the seats' hands. deal reveals the
 * pile card by card. playDealEffect then flies each hand card from a pile card's spot to its own
 * place, going round-robin over the seats. After a time based on the seat count, the pile hides
 * and settleSeat starts the turn.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.h.seat.SeatGroup;
import com.ixdator.poker.lami.table.view.CardImage;
import com.ixdator.poker.lami.table.view.HandCardsView;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;

public class DealAnimation extends SeatGroup {

	public DealAnimation(TableScreen table) {
		super(table);

		// With the field defaults, baseY = -160 * tan(75°) ≈ -597 and radius2 ≈ 624. Card i sits
		// at -15 + i * 30/29 degrees. Here y holds the horizontal offset and x the vertical one,
		// so card 0 at -15° lands at about (161.5 - 80, 72 - 5.6) = (81.5, 66.4) with rotation 15.
		float baseY = (float) ((0 - radius) * Math.tan((90f - fanAngle / 2f)
				* Math.PI / 180));
		double radius2 = Math.sqrt((0 - radius) * (0 - radius)
				+ (baseY - offsetY) * (baseY - offsetY));
		for (int i = 0; i < cardCount; i++) {
			CardImage card = new CardImage(CardUtils.BACK_CARD);
			card.setScale(0.49f);
			cards.add(card);
			float startAngle = -(fanAngle / 2) + (i * (fanAngle / cardCount));
			float y = (float) (0 - Math.sin(startAngle * Math.PI / 180)
					* radius2);
			float x = (float) (baseY + Math.sin((90f - startAngle) * Math.PI
					/ 180) * radius2);
			card.setPosition(y - radius / 2, 72 - x);
			card.setRotation(-startAngle);
		}
		// This local cardCount shadows the field; both are 29 here.
		int cardCount = cards.size();
		for (int i = 0; i < cardCount; i++) {
			addActor(cards.get(i));
		}
		setVisible(false);
	}

	private float fanAngle = 30f;
	private int cardCount = 29;
	private float radius = 160;
	private float offsetY = 6;
	public ArrayList<CardImage> cards = new ArrayList<CardImage>();

	private void playDealEffect() {
		if (pendingSeats != null) {
			final int total = cards.size();
			int seatCount = pendingSeats.size();
			for (int m = 0; m < seatCount; m++) {
				final int seatId = pendingSeats.get(m);
				PlayerSeat seat = table.seatManager.getSeatAt(seatId);
				final HandCardsView hand = seat.handCardsView;
				hand.setState(1);
				seat.isActive = true;
				if (!seat.isActive) {
					hand.reset();
				} else {
					ArrayList<CardImage> handCards = hand.cards;
					final float scale = seat.isFull() ? 0.7f : 0.96f;
					for (int i = 0; i < handCards.size(); i++) {
						final CardImage card = handCards.get(i);
						// order numbers the cards round-robin: with 3 seats, seat 0 gets 0, 3, 6
						// and seat 1 gets 1, 4, 7, each starting order * 0.12 s later. The pile
						// card used is total - 1 - order, so all seats together may take no more
						// than 29 cards.
						final int order = (i * seatCount + m);
						final float finalScale = scale;
						card.addAction(Actions.delay(order * 0.12f,
								Actions.run(new Runnable() {
									@Override
									public void run() {
										// The card's place in the hand is saved first. The card is
										// then set onto the pile card's spot and tweened back to
										// that place, upright and at scale 1, over 0.25 s.
										float x = card.getX(), y = card.getY(); // 发牌到手上位置
										CardImage orderCard = cards.get(total
												- 1 - order); // 发牌的牌堆
										Vector2 vector = new Vector2();
										vector.set(orderCard.getX(),
												orderCard.getY());
										// Subtracting the seat and hand positions expresses the
										// pile card's position in the hand card's coordinates.
										vector.x = vector.x - seat.getX() - hand.getX();
										vector.y = vector.y - seat.getY() - hand.getY();
										card.setPosition(vector.x, vector.y);
										card.setRotation(orderCard.getRotation());
										card.setScale(finalScale);

										orderCard.setVisible(false);
										card.setVisible(true);
										SoundManager.playSoundOnce(SoundPaths.jhuaDealCard); // 发牌
										card.addAction(Actions.moveTo(x, y,
												0.25f));
										card.addAction(Actions.rotateTo(0,
												0.25f));
										card.addAction(Actions.scaleTo(1, 1,
												0.25f));
									}
								})));
					}
				}
			}
		}
	}

	public void hide() {
		setVisible(false);
		clearActions();
		for (CardImage card : cards) {
			card.clearActions();
		}
	}

	/**
	 * 选中转圈
	 * 
	 * @param sid
	 */
	public void settleSeat(int sid) {
		PlayerSeat turnSeat = table.seatManager.getSeatAt(sid);
		if (turnSeat != null) {

			turnSeat.checkTurn();
			// The control panel is refreshed only for a seat that is not full while the human seat
			// is active.
			if (!turnSeat.isFull() && table.getHumanSeat().isActive) {
				table.controlPanel.refreshState();
			}
		}
	}

	private ArrayList<Integer> pendingSeats;
	private float stepDelay = 0.025f;

	public void deal(ArrayList<Integer> judgeSeats, final int turnIndex) {
		setVisible(true);
		pendingSeats = judgeSeats;
		int cardCount = cards.size();
		// Card i appears after i * 0.025 s, so the full pile shows within 0.725 s, which is when
		// playDealEffect starts.
		for (int i = cardCount - 1; i >= 0; i--) {
			CardImage card = cards.get(i);
			card.showAfterDelay(i * stepDelay);
		}

		float delay = cardCount * stepDelay;
		// Allows 0.12 s per card at three cards per seat. With 4 seats that is 1.44 s, so the pile
		// hides at about 2.165 s.
		float delay2 = judgeSeats.size() * 3 * 0.12f;

		addAction(Actions.delay(delay, Actions.run(new Runnable() {

			@Override
			public void run() {
				playDealEffect();
			}
		})));

		addAction(Actions.delay(delay + delay2, Actions.run(new Runnable() {

			@Override
			public void run() {
				DealAnimation.this.setVisible(false);
				settleSeat(turnIndex);
			}
		})));
	}
}
