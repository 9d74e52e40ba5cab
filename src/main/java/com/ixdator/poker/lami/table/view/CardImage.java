/*
 * Displays one card as a scene2d image, rebuilding its drawable from the card id through CardUtils
 * and AssetCache whenever the id changes or refresh is called, and can hide itself until a timed
 * action reveals it.
 */
package com.ixdator.poker.lami.table.view;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;

public class CardImage extends Image {
    private Action pendingAction;
    public int cardId;

    public CardImage(int cardId) {
        super(AssetCache.createRegionDrawable(CardUtils.getCardImage(cardId)));
        this.cardId = cardId;
    }

    public void refresh() {
        setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(cardId)));
    }

    /**
     * Hides the card at once and queues a delay-then-show action, so a delay of 0.5 keeps it
     * hidden for half a second of stage time.
     */
    public void showAfterDelay(float delay) {
        setVisible(false);
        pendingAction = Actions.delay(delay, Actions.run(new Runnable() {
            public void run() {
                setVisible(true);
            }
        }));
        addAction(pendingAction);
    }

    public void setCardId(int newCardId) {
        if (cardId != newCardId) {
            cardId = newCardId;
            setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(newCardId)));
        }
    }

    public void setCardDrawable(int id) {
        setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(id)));
    }
}
