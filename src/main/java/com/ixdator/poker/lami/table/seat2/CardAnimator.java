/*
 * Drives the scene2d animations that move cards between the deck, the discard spot, player avatars
 * and the local hand. dealCards sets up a round. It deals one card per seat per step with a
 * growing delay, then flies out the first discard through animateDraw(null, null), then gathers,
 * sorts and checks the local hand. playTurn and animateDraw move a played card to the discard
 * spot. animateTakeCard and moveCardToTable add a card to table.hand and try to join it to the
 * meld of the card before it. The Runnables read playedCard and table.openCard when their actions
 * fire, not when they are queued.
 */
package com.ixdator.poker.lami.table.seat2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.hand.CardActor;
import com.ixdator.poker.lami.table.hand.PlayerSeat;
import com.ixdator.poker.lami.table.meld.CardClassifier;
import com.ixdator.poker.lami.table.meld.CardOrder;
import com.ixdator.poker.lami.table.meld.Hand;
import com.ixdator.poker.lami.i.seat.SeatGroup;
import com.ixdator.poker.lami.util.SoundManager;

import java.util.ArrayList;

/**
 * Each start and end point adds an actor's own position to its parent's position, one level up,
 * and uses the sum as a position inside this group.
 */
public class CardAnimator extends SeatGroup {
    /**
     * Card value that the seat paths of animateDraw show at the discard spot; playTurn and
     * dealCards set it.
     */
    private int playedCard = 0;

    public CardAnimator(TableScreen table) {
        super(table);
    }

    /**
     * Adds a card at cardIndex in the local hand, face down, starting at the discard spot at 0.82
     * scale and growing to full size in 0.35 s.
     */
    public void moveCardToTable(int cardIndex) {
        CardActor card = table.hand.addSeat(cardIndex);
        card.setFaceUp(false);
        card.setScale(0.82f);
        card.addAction(Actions.scaleTo(1.f, 1.f, 0.35f));
        Actor rightCard = table.tipPanel.rightCard;
        float x = rightCard.getX() + rightCard.getParent().getX();
        float y = rightCard.getY();
        card.setPosition(x, rightCard.getParent().getY() + y);

        try {
            // Reads the card at size - 2, the one just before the newly added card, and tries to
            // extend that card's meld with the new card.
            CardActor cax = table.hand.getSeat(table.hand.seats.size - 2);
            Hand.CardGroup cg = cax.getMeld();
            ArrayList<CardActor> combined = new ArrayList<CardActor>();
            combined.addAll(cg.cards);
            combined.add(card);

            Hand.CardGroup gr = CardClassifier.sortAndClassify(combined, table.mySeat, false);
            // If the combined cards classify as a type below 4, every card moves to the new group.
            // If the old group's type is 4 or more, it takes in the new card. Otherwise nothing is
            // regrouped.
            if (gr.cardType < 4) {
                for (CardActor x1 : combined) {
                    x1.setMeld(gr);
                }
            } else if (cax.getMeld().cardType >= 4) {
                cg.setCards(combined);
                card.setMeld(cg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        table.hand.refresh(false, cardIndex);
    }

    /**
     * table.openCard mirrors playedCard because the null-player path of animateDraw reads
     * openCard, while the seat paths read playedCard.
     */
    public void playTurn(int playedCard, PlayerSeat player, CardActor beat) {
        this.playedCard = playedCard;
        table.openCard = this.playedCard;
        animateDraw(player, beat);
    }

    /**
     * Queues an animation that ends with tipPanel.rightCard showing a card. With a null player, a
     * card back flies from the deck and flips (0.35 + 0.15 + 0.15 = 0.65 s). With a player seat, a
     * card flies from that seat to the discard spot. The hand shows nothing new until the last
     * step.
     */
    public void animateDraw(final PlayerSeat player, final CardActor card) {
        Actor cardBack = table.tipPanel.cardBack;
        Actor rightCard = table.tipPanel.rightCard;
        if (player == null) {
            // fly a card from the deck to the discard spot and flip it
            final Image image = AssetCache.createImage(R.drawable.card_back_lami);
            // The flying image lives in this group only until the final Runnable removes it, so
            // none is left behind after the flip.
            addActor(image);
            image.setSize(cardBack.getWidth(), cardBack.getHeight());
            float x = cardBack.getX() + cardBack.getParent().getX();
            float y = cardBack.getY();
            image.setPosition(x, cardBack.getParent().getY() + y);

            x = rightCard.getX() + rightCard.getParent().getX();
            y = rightCard.getY();
            // The sound and the flip start only after the move finishes, because they are queued
            // inside the sequence's run step.
            image.addAction(Actions.sequence(Actions.moveTo(x, rightCard.getParent().getY() + y, 0.35f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundManager.playSoundOnce(SoundPaths.gameCardFlop);
                    // The flip squeezes the width to 0.05 in 0.15 s, swaps the face at its
                    // narrowest, then widens again in 0.15 s. openCard is read when the swap
                    // runs, not when the move starts.
                    image.addAction(Actions.sequence(Actions.scaleTo(0.05f, 1.f, 0.15f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    image.setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(table.openCard)));
                                }
                            }), Actions.scaleTo(1.f, 1.f, 0.15f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    removeActor(image);
                                    table.tipPanel.rightCard.setVisible(true);
                                    table.tipPanel.rightCard.setCard(table.openCard);
                                }
                            })));
                }
            })));

        } else {
            // Playing a card hides both pickup indicators that animateTakeCard turns on.
            table.tipPanel.bottomLeftIcon.setVisible(false);
            table.tipPanel.bottomRightIcon.setVisible(false);
            // A seat that is not full gets a new flyer showing playedCard, starting at its avatar.
            // A full seat moves the given CardActor instead. A full seat with a null card only
            // hides the icons.
            if (!player.isFull()) {
                SoundManager.playSoundOnce(SoundPaths.gameCardFlop);
                final Group flyer = new Group();
                Image backImage = AssetCache.createImage(CardUtils.getCardImage(playedCard));
                flyer.addActor(backImage);

                addActor(flyer);
                flyer.setScale(0.45f);
                flyer.setPosition(player.getX() + player.getParent().getX() + player.avatar.getX(),
                        player.getY() + player.avatar.getY() + player.getParent().getY());
                float x = rightCard.getX() + rightCard.getParent().getX();
                float y = rightCard.getY();
                // The move (0.45 s) and the scale to 0.82 (0.35 s) are separate actions, so they
                // run at the same time and the scaling ends first.
                flyer.addAction(Actions.sequence(
                        Actions.moveTo(x,
                                rightCard.getParent().getY() + y, 0.45f),
                        Actions.run(new Runnable() {
                            public void run() {
                                table.tipPanel.rightCard.setVisible(true);
                                table.tipPanel.rightCard.setCard(playedCard);
                                removeActor(flyer);
                            }
                        })));
                flyer.addAction(Actions.scaleTo(0.82f, 0.82f, 0.35f));

            } else if (card != null) {
                SoundManager.playSoundOnce(SoundPaths.gameCardFlop);
                // addActor takes the card out of its current parent (the hand) and puts it in this
                // group, so it can fly above the other cards.
                addActor(card);
                float x = rightCard.getX() + rightCard.getParent().getX();
                float y = rightCard.getY();
                card.setHome(x, rightCard.getParent().getY() + y);
                card.addAction(Actions.sequence(
                        Actions.moveTo(card.homePosition.x, card.homePosition.y, 0.45f),
                        Actions.run(new Runnable() {
                            public void run() {
                                table.tipPanel.rightCard.setVisible(true);
                                table.tipPanel.rightCard.setCard(playedCard);
                                removeActor(card);
                            }
                        })));
                card.addAction(Actions.scaleTo(0.82f, 0.82f, 0.35f));
            }
        }
    }

    /**
     * Shows a card leaving the deck (deck true) or the discard spot (deck false) toward a player.
     * The indicator icons show which pile was used. A seat that is not full gets a shrinking copy
     * flown to its avatar. Otherwise the card is added to the local hand at index.
     */
    public void animateTakeCard(boolean deck, final int index, PlayerSeat player) {
        Actor cardBack = table.tipPanel.cardBack;
        Actor rightCard = table.tipPanel.rightCard;
        // first hide the card in the discard zone
        if (deck) {
            table.tipPanel.rightCard.setVisible(true);
            table.tipPanel.bottomLeftIcon.setVisible(true);
            table.tipPanel.bottomRightIcon.setVisible(false);
        } else {
            // Taking the discard hides rightCard at once. A deck draw leaves the discard visible.
            table.tipPanel.rightCard.setVisible(false);
            table.tipPanel.bottomLeftIcon.setVisible(false);
            table.tipPanel.bottomRightIcon.setVisible(true);
        }

        // then fly a copy over to the player
        SoundManager.playSoundOnce(SoundPaths.gameCardFlop);
        if (!player.isFull()) {
            final Group flyer = new Group();
            // The flyer copies the discard face, and a deck draw swaps it for the deck's card-back
            // drawable. The size is taken from rightCard in both cases.
            Actor backImage = new Image(table.tipPanel.rightCard.face.getDrawable());
            flyer.addActor(backImage);
            if (deck) {
                ((Image) backImage).setDrawable(table.tipPanel.cardBack.getDrawable());
            }
            backImage.setSize(table.tipPanel.rightCard.getWidth(), table.tipPanel.rightCard.getHeight());
            addActor(flyer);
            if (deck) {
                float x = cardBack.getX() + cardBack.getParent().getX();
                float y = cardBack.getY();
                flyer.setPosition(x, cardBack.getParent().getY() + y);
            } else {
                flyer.setPosition(rightCard.getX() + rightCard.getParent().getX(),
                        rightCard.getY() + rightCard.getParent().getY());
            }
            // Shrinking to 0.45 in 0.45 s while the move takes 0.55 s, so the copy reaches its
            // smallest size just before it reaches the avatar.
            flyer.addAction(Actions.scaleTo(0.45f, 0.45f, 0.45f));
            flyer.addAction(Actions.sequence(
                    Actions.moveTo(
                            player.getX() + player.getParent().getX() + player.avatar.getX(),
                            player.getY() + player.avatar.getY() + player.getParent().getY(), 0.55f),
                    Actions.run(new Runnable() {
                        public void run() {
                            removeActor(flyer);
                        }
                    })));
        } else {
            final CardActor card = table.hand.addSeat(index);
            // A card drawn from the deck is set face up, and one taken from the discard is set
            // face down.
            card.setFaceUp(deck);
            card.setScale(0.82f);
            card.addAction(Actions.scaleTo(1.f, 1.f, 0.35f));

            if (deck) {
                float x = cardBack.getX() + cardBack.getParent().getX();
                float y = cardBack.getY();
                card.setPosition(x, cardBack.getParent().getY() + y);
            } else {
                float x = rightCard.getX() + rightCard.getParent().getX();
                float y = rightCard.getY();
                card.setPosition(x, rightCard.getParent().getY() + y);
            }

            // The hand must hold exactly 14 seats after the add. On any other count the error is
            // shown and the method returns before grouping and refresh, leaving the added card
            // where it was placed.
            if (table.hand.seats.size != 14) {
                table.room.showFullHandError();
                return;
            } else {
                boolean animate = true;
                try {
                    CardActor cax = table.hand.getSeat(table.hand.seats.size - 2);
                    Hand.CardGroup cg = cax.getMeld();
                    ArrayList<CardActor> combined = new ArrayList<CardActor>();
                    combined.addAll(cg.cards);
                    combined.add(card);

                    Hand.CardGroup gr = CardClassifier.sortAndClassify(combined, table.mySeat, false);

                    if (gr.cardType < 4) {
                        for (CardActor x1 : combined) {
                            x1.setMeld(gr);
                        }
                        // A card that joins a new group (type below 4) does not get the delayed
                        // moveUp. A card kept in or added to an existing type-4-or-higher group
                        // does.
                        animate = false;
                    } else if (cax.getMeld().cardType >= 4) {
                        cg.setCards(combined);
                        card.setMeld(cg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                table.hand.refresh(deck, index);
                if (animate) {
                    // moveUp waits 0.35 s, the length of the grow-in scale, before it runs.
                    card.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            card.moveUp();
                        }
                    })));
                }
            }
        }
    }

    /**
     * Deals len rounds over all seats: for card i and seat j the step is abs = i * seats.length +
     * j, and it starts after abs * incr seconds. With 4 seats incr is 0.025, so card 2 for seat 1
     * starts at 9 * 0.025 = 0.225 s.
     */
    public void dealCards(final PlayerSeat[] seats, final int[] cards, int openCard) {
        table.hand.clear();
        // Clearing the hand and this group first drops actors and pending flights from an earlier
        // deal.
        clearChildren();

        int len = cards.length;
        if (len == 0) {
            // An empty cards array still deals 13 rounds. The hand gather at the end is skipped.
            len = 13;
        }
        Actor cardBack = table.tipPanel.cardBack;
        final float incr = 0.1f / seats.length;
        float total = 0.f;
        int abs = -1;
        for (int i = 0; i < len; ++i) {
            for (int j = 0; j < seats.length; ++j) {
                abs++;
                final PlayerSeat player = seats[j];
                if (player.isFull()) {

                    final CardActor card = new CardActor(table.hand, cards[i]);
                    // Adding at index 0 draws each new card beneath those added before it in this
                    // group.
                    addActorAt(0, card);
                    card.setPosition(cardBack.getX() + cardBack.getParent().getX(),
                            cardBack.getY() + cardBack.getParent().getY());
                    total = abs * incr;
                    card.setScale(0.82f);

                    final int slot = i;
                    card.addAction(Actions.delay(total, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // When the delay ends, the card moves from this group into the hand
                            // and flies to its slot x, keeping its current home y. It turns face
                            // up only after the 0.35 s move and scale.
                            table.hand.addActor(card);
                            card.setHome(table.hand.getSeatX(slot), card.homePosition.y);
                            card.animateBack(0.35f);
                            card.addAction(Actions.scaleTo(1, 1, 0.35f));
                            card.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    card.setFaceUp(true);
                                }
                            })));
                        }
                    })));
                } else {
                    // Seats other than the local hand get a bare card back that flies to their
                    // avatar while shrinking to 0.45, and is removed after 0.35 s.
                    final Group back = new Group();
                    Image backImage = AssetCache.createImage(R.drawable.card_back_lami);
                    back.addActor(backImage);
                    addActorAt(0, back);
                    back.setPosition(cardBack.getX() + cardBack.getParent().getX(),
                            cardBack.getY() + cardBack.getParent().getY());

                    total = abs * incr;
                    back.setScale(0.82f);
                    back.addAction(Actions.delay(total, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            back.addAction(Actions.moveTo(
                                    player.getX() + player.getParent().getX() + player.avatar.getX(),
                                    player.getY() + player.avatar.getY() + player.getParent().getY(),
                                    0.35f));
                            back.addAction(Actions.scaleTo(0.45f, 0.45f, 0.35f));
                            back.addAction(Actions.delay(0.35f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    removeActor(back);
                                }
                            })));
                        }
                    })));
                }
            }
        }

        // Seat paths of animateDraw read playedCard, so it is set here as well as table.openCard.
        playedCard = openCard;
        // The first discard card goes out five steps after the last deal: with 4 seats, (51 + 5) *
        // 0.025 = 1.4 s. The flip shows table.openCard, which the caller passes as openCard.
        addAction(Actions.delay((abs + 5) * incr, Actions.run(new Runnable() {
            @Override
            public void run() {
                animateDraw(null, null);// this flies out a card
                for (PlayerSeat player : seats) {
                    player.setMarkVisible(true);
                }
            }
        })));

        if (cards.length > 0) {
            // gather the cards, sort them, then check the hand
            addAction(Actions.delay(abs * incr + 1.05f, Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < table.hand.seats.size; i++) {
                                ((CardActor) table.hand.seats.get(i)).addAction(
                                        Actions.moveTo(table.hand.getSeat(7).getX(), table.hand.getSeat(7).getY(), 0.3f));
                            }
                        }
                    }), Actions.delay(0.35f),

                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            CardOrder.sort(table.hand.seats);
                            table.hand.refresh(false, 0);
                        }
                    }),

                    Actions.delay(0.32f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            table.hand.layoutHelper.canDeclare();
                        }
                    })))));
        }
    }
}
