/*
 * Draws one seat's three-card hand as a scene2d group with a status badge and a title badge over
 * it, and switches their look through a small set of integer states. setState dispatches to a show
 * method that sets card ids and visibility, then repositions the badge and records the state.
 * revealCards animates flips and ends in the result state. Seats whose layout reports isFull use
 * larger, wider-spaced cards, and positionStatus leaves their badge where layoutCards put it;
 * reset stops animations and returns to the hidden state at the last recorded center.
 */
package com.ixdator.poker.lami.table.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.h.seat.SeatView;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Align;

/**
 * Group of cards for display a hand to a player.
 */
public class HandCardsView extends Group
{
	public static final int STATE_HIDDEN = 0;
	public static final int STATE_FACE_DOWN = 1;
	public static final int STATE_CARDS = 2;
	public static final int STATE_RESULT = 3;
	public static final int STATE_CALLING = 4;
	public static final int STATE_BETTING = 5;
	
	public ArrayList<CardImage> cards;
	private Image titleImage;

	private Image statusImage;
	private int state = 0;
	private boolean statusWasVisible = false;
	
	/**
	 * Set by the three-argument setPosition override so reset can put the group back in the same
	 * place.
	 */
	public float centerX, centerY;
	private SeatView layoutInfo;
	
	public HandCardsView(SeatView layoutInfo)
	{
		this.layoutInfo = layoutInfo;
		
		cards = new ArrayList<CardImage>();
		// Three cards are assumed throughout: layoutCards, saveAndHideStatus and revealCards rely
		// on indices 0..2.
		final int cardCount = 3;
		
		Group group = new Group();
		for (int i = 0; i < cardCount; i++) {
			CardImage img = new CardImage(CardUtils.BACK_CARD);
			img.setSize(80, 110);
			img.setOrigin(40, 55);
			// Full-layout cards are 96x132 instead of 80x110; the origin is the pivot the flip
			// animation scales around.
			if (layoutInfo.isFull()) {
				img.setSize(96, 132);
				img.setOrigin(48, 76);
			}
			cards.add(img);
			group.addActor(img);
		}
		
		titleImage = AssetCache.createImage(ImagePaths.jhCardStateAllin);
		statusImage = AssetCache.createImage(ImagePaths.jhCardStateLook);
		
		addActor(group);
		addActor(statusImage);
		addActor(titleImage);

		titleImage.setPosition(0, 0, Align.center);
		group.setPosition(0, 0, Align.center);
		
		layoutCards();
		// Calls showFaceDown directly rather than setState, so state stays 0 (STATE_HIDDEN)
		// although the group is visible.
		showFaceDown();
	}
	
	@Override
	public void setPosition(float x, float y, int alignment)
	{
		super.setPosition(x, y, alignment);
		this.centerX = x;
		this.centerY = y;
	}

	/**
	 * Based on large state and state, repositions the status image.
	 */
	private void positionStatus(boolean result)
	{
		if (!layoutInfo.isFull()) {
			// non-large:
			if (result) {
				statusImage.setPosition(-6, 10, Align.center);
			}
			else {
				statusImage.setPosition(0, 0, Align.center);
			}			
		}
	}
	
	private void layoutCards() {
		if (layoutInfo.isFull()) {
			for (int i = 0; i < 3; i++) {
				// Cards sit at x = i*spacing - spacing, giving -60, 0, 60 for full layouts or -30,
				// 0, 30 otherwise, around the group's center.
				cards.get(i).setPosition(i * 60 - 60, 0, Align.center);
			}
		}
		else {
			for (int i = 0; i < 3; i++) {
				cards.get(i).setPosition(i * 30 - 30, 0, Align.center);
			}
		}
		
		// position the status image
		if (layoutInfo.isFull()) {
			statusImage.setPosition(0, -15, Align.center);
		}
		else {
			statusImage.setPosition(-6, 10, Align.center);
		}
	}
	
	protected void showBetting() {
		setVisible(true);
		layoutInfo.setActive(false);
		for (CardImage c : cards){
			// Only cards without a valid id are swapped to the placeholder image, so cards that
			// already show a face keep it.
			if (!CardUtils.isValidCard(c.cardId)){
				c.setCardId(CardUtils.QI_CARD);
				c.setVisible(true);
			}	
		}
		statusImage.setDrawable(AssetCache.createRegionDrawable(ImagePaths.jhCardStateQi));
		statusImage.setVisible(true);
	}
	
	public void setState(int state)
	{
		switch (state)
		{
		case STATE_HIDDEN:
			hideAll();
			positionStatus(false);
			
			break;
		case STATE_FACE_DOWN:
			showFaceDown();
			positionStatus(false);
			break;
		case STATE_CARDS:
			showCards();
			positionStatus(false);
			break;
		case STATE_RESULT:
			showResult();
			positionStatus(true);
			break;
		case STATE_CALLING:
			showCalling();
			positionStatus(false);
			break;
		case STATE_BETTING:
			showBetting();
			positionStatus(false);
			break;
		}

		
		// Stored even for values outside the switch, which then change nothing on screen but make
		// isShowingResult return false.
		this.state = state;
	}

	public void revealCards(final int[] cardIds)
	{
		try
		{
			// cardIds needs at least as many entries as there are cards; a shorter array throws
			// inside the loop, the exception is printed, cards already scheduled still flip, and
			// the state still becomes STATE_RESULT.
			for (int i = 0; i < cards.size(); i++)
			{
				final CardImage card = cards.get(i);
				final int cardId = cardIds[i];
				card.setVisible(true);
				// Each flip squeezes the card to 5% width over 0.18 s, swaps the face at that
				// moment, then widens it back over 0.18 s, so the new id appears about 0.18 s
				// after the call.
				card.addAction(Actions.sequence(
						Actions.scaleTo(0.05f,1,0.18f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								card.setCardId(cardId);
							}
						}),
						Actions.scaleTo(1,1,0.18f)
						));
			}
			SoundManager.playSoundOnce(SoundPaths.gameCardFlop);
		}
		catch(Exception ex){ex.printStackTrace();}

		setState(STATE_RESULT);
	}

	protected void showCalling()
	{
		setVisible(true);
		layoutInfo.setActive(false);
		
		for (CardImage c : cards)
		{
			if (!CardUtils.isValidCard(c.cardId))
			{
				c.setCardId(CardUtils.LOSE_CARD);
				c.setVisible(true);
			}
		}
		
		statusImage.setDrawable(AssetCache.createRegionDrawable(ImagePaths.jhCardStateBai));
		statusImage.setVisible(true);
	}
	
	protected void showFaceDown()
	{
		setVisible(true);
		layoutInfo.setActive(true);
		for (CardImage c : cards)
		{
			 c.setCardId(CardUtils.BACK_CARD);
			 c.setVisible(false);
		}
		titleImage.setVisible(false);
		statusImage.setVisible(false);
	}
	
	protected void showCards()
	{
		setVisible(true);
		layoutInfo.setActive(true);

		for (CardImage c : cards)
		{
			c.setCardId(CardUtils.BACK_CARD);
			c.setVisible(true);
		}
		statusImage.setVisible(false);
	}
	
	protected void hideAll()
	{
		setVisible(false);

		for (CardImage c : cards)
		{
			c.setCardId(CardUtils.BACK_CARD);
			c.setVisible(true);
		}
		statusImage.setDrawable(AssetCache.createRegionDrawable(ImagePaths.jhCardStateQi));
		statusImage.setVisible(false);
		titleImage.setVisible(false);
	}

	/**
	 * Shows only face down cards, and status image.
	 */
	protected void showResult()
	{
		setVisible(true);
		layoutInfo.setActive(true);

		
		// Compact seats show card backs with the look badge; full seats keep whatever faces their
		// cards have and hide the badge.
		if (!layoutInfo.isFull())
		{
			for (CardImage c : cards)
			{
				 c.setCardId(CardUtils.BACK_CARD);
				 c.setVisible(true);
			}

			statusImage.setVisible(true);
			statusImage.setDrawable(AssetCache.createRegionDrawable(ImagePaths.jhCardStateLook));
		}
		else
		{
			statusImage.setVisible(false);
		}
		
	}
	
	public void showTitle(){
		if (!layoutInfo.isFull()){
			titleImage.setVisible(true);
		}
	}

	/**
	 * Hides the status image, remembering its visibility, and moves the outer cards next to the middle one.
	 */
	public void saveAndHideStatus()
	{
		statusWasVisible = statusImage.isVisible();
		statusImage.setVisible(false);
		
		// Pulls the outer cards to 30 units either side of the middle one and draws backs without
		// reassigning cardId; restoreStatus calls layoutCards to undo the move.
		cards.get(0).setPosition(cards.get(1).getX() - 30, cards.get(1).getY());
		cards.get(2).setPosition(cards.get(1).getX() + 30, cards.get(1).getY());
		
		for (int i = 0; i < 3; i++)
			cards.get(i).setCardDrawable(CardUtils.BACK_CARD);
	}
	
	public void restoreStatus()
	{
		statusImage.setVisible(statusWasVisible);
		
		layoutCards();
		for (CardImage card : cards)
			card.refresh();
	}
	
	public void reset()
	{
		// Clearing actions first stops a pending flip from setting a card id after the reset.
		clearActions();
		for (CardImage card : cards) {
			card.clearActions();
			card.setScale(1);
			card.setRotation(0);
			card.setVisible(true);
			card.setCardId(CardUtils.BACK_CARD);
		}
		
		setState(STATE_HIDDEN);
		setPosition(centerX, centerY, Align.center);
		layoutCards();
	}
	
	public boolean isShowingResult()
	{
		return (state == STATE_RESULT);
	}
}
