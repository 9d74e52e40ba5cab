/*
 * A display-only card face with a joker-corner overlay, sized by its caller. setCard swaps the
 * face texture and recomputes the joker marker, and setSize stretches both images to fill the
 * group.
 */
package com.ixdator.poker.lami.table.hand;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table4.TableScreen;

/**
 * 卡片正面的类
 */
public class CardFace extends Group {

    private TableScreen table;
    private Image cornerJoker;
    public final Image face;
    public int cardId, suit, value;

    public CardFace(TableScreen table, int card){
        this.table = table;

        cornerJoker = AssetCache.createImage(R.drawable.card_corner_joker);

        // Starts with the back texture, which setCard in the constructor replaces with the real
        // face straight away.
        face = AssetCache.createImage(R.drawable.card_back_lami);

        addActor(face);
        addActor(cornerJoker);

        setCard(card);
    }

    public void setCard(int card){
        cardId = card;
        suit = CardUtils.getSuit(card);
        value = CardUtils.getValue(card);
        face.setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(card)));

        // The same joker rule as CardActor: hidden when the suit of table.mySeat is 5, otherwise
        // shown when the values match.
        if (CardUtils.getSuit(table.mySeat) == 5) {
            cornerJoker.setVisible(false);
        } else {
            if (CardUtils.getValue(cardId) == CardUtils.getValue(table.mySeat)) {
                cornerJoker.setVisible(true);
            } else {
                cornerJoker.setVisible(false);
            }
        }
    }

    @Override
    public void setSize(float width, float height) {
        // Both images are resized and pinned to the origin, so after each call they cover the
        // whole group.
        super.setSize(width, height);
        cornerJoker.setSize(width, height);
        face.setSize(width, height);
        cornerJoker.setPosition(0, 0);
        face.setPosition(0, 0);


    }
}
