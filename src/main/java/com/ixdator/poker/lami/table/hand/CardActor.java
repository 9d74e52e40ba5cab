/*
 * A draggable card in the player's hand. It stacks the face, a selection corner, a joker corner
 * and the card back, and becomes its own input listener once enableDrag is called. A touch runs
 * through handle to beginDrag, which snapshots sibling positions, then dragTo, which moves the
 * card and slides neighbours aside, then release. A tap lifts or lowers the card; a drag upward on
 * a declared table discards it; any other drag drops it into a new slot and regroups it. Cards
 * share groups through the Hand.CardGroup each one points at, which this class compares by
 * hashCode and merges through the table's meldControl; each sibling is cast to CardActor.
 */
package com.ixdator.poker.lami.table.hand;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table.meld.CardClassifier;
import com.ixdator.poker.lami.table.meld.Hand;
import com.ixdator.poker.lami.table.seat2.SeatLayout;
import com.ixdator.poker.lami.util.Logger;

import java.util.ArrayList;

public class CardActor extends Group implements EventListener {
    /**
     * Resting y of a lowered card. moveDown snaps here, and dragTo stops downward motion once the
     * card is 40 below it, at y -405.
     */
    public static int TOP_Y = -365;
    /**
     * y of a lifted card, 20 units above TOP_Y; moveUp snaps here.
     */
    public static int BOTTOM_Y = -345;

    private SeatLayout layout;

    public int card, suit, value;
    public boolean flipped = false;
    public boolean dimmed = false;
    /**
     * Target of animateBack. moveUp and moveDown rewrite its y so that a lifted card returns to
     * the lifted height.
     */
    public Vector2 homePosition = new Vector2(0, TOP_Y);

    private Image face, cornerSelect, cornerJoker, cardBack;

    /**
     * Set together by setSortCard from one card code, and setCard calls setSortCard so they follow
     * card.
     */
    public int pendingCard = 0, sortSuit = 0, sortRank = 0;

    private Vector2 pressPos = new Vector2();
    private long pressTime = System.currentTimeMillis();
    /**
     * Sum of |dx|+|dy| over the current gesture; above 5 the gesture counts as a drag rather than
     * a tap.
     */
    private float dragDistance = 0;
    private Vector2 lastPos = new Vector2();
    /**
     * x of this card when a drag began. beginDrag stores it on every sibling so shifts are applied
     * from fixed positions instead of accumulating.
     */
    private float originX = 0;
    /**
     * Siblings below and above this card's child index at press time, in child order; dragTo
     * slides them toward the gap.
     */
    private Array<CardActor> leftNeighbours = new Array<CardActor>();
    private Array<CardActor> rightNeighbours = new Array<CardActor>();
    /**
     * The running moveTo from animateBack, removed before a new one starts so that two moves never
     * compete.
     */
    private Action moveAction = null;
    /**
     * 卡片的移动标志
     */
    public boolean raised = false;

    /**
     * Starts as a group holding only this card, and setMeld replaces it. This class treats equal
     * hashCode values as the same group.
     */
    private Hand.CardGroup group = new Hand.CardGroup((byte) 4);

    /**
     * 创建牌
     */
    public CardActor(SeatLayout layout, int card) {
        this.layout = layout;

        // The card takes its size from the face texture.
        face = AssetCache.createImage(CardUtils.getCardImage(card));
        cornerSelect = AssetCache.createImage(R.drawable.card_corner_select);
        cornerJoker = AssetCache.createImage(R.drawable.card_corner_joker);
        cardBack = AssetCache.createImage(R.drawable.card_back_lami);

        setSize(face.getWidth(), face.getHeight());

        // Child order is draw order: the back is added last so it hides the face until setFaceUp
        // makes it invisible.
        addActor(face);
        addActor(cornerSelect);
        addActor(cornerJoker);
        addActor(cardBack);

        cornerSelect.setVisible(false);

        // setCard must run after the children exist, because it redraws face and toggles
        // cornerJoker.
        setCard(card);

        group.cards.add(this);
    }



    /**
     * Runs on touchDown. It shows the selection corner, resets the drag distance and splits the
     * siblings by child index into left and right neighbours. It also records each sibling's x,
     * including this card's own, as originX.
     */
    private void beginDrag(float px, float py) {
        cornerSelect.setVisible(true);
        dragDistance = 0;
        lastPos.x = px;
        lastPos.y = py;
        //记录按下的位置
        pressPos.x = px;
        pressPos.y = py;
        //记录按下的时间
        pressTime = System.currentTimeMillis();
        leftNeighbours.clear();
        rightNeighbours.clear();

        int zIndex = getZIndex();
        int childrenSize = getParent().getChildren().size;
        for (int i = 0; i < childrenSize; i++) {
            CardActor ca = (CardActor) getParent().getChildren().get(i);
            ca.originX = ca.getX();
            if (i < zIndex) {
                leftNeighbours.add(ca);
            } else if (i > zIndex) {
                rightNeighbours.add(ca);
            }
        }
    }

    private void dragTo(float px, float py) {
        float dx = px - lastPos.x;
        float dy = py - lastPos.y;

        // Manhattan distance: a move of 3 right and 3 down adds 6, which already crosses the
        // 5-unit drag threshold.
        dragDistance += Math.abs(dx) + Math.abs(dy);

        // Once the card is at or below y -405, downward motion is ignored; horizontal motion
        // applies in every case.
        if (getY() > TOP_Y - 40 || dy > 0) {
            setPosition(getX() + dx, getY() + dy);
        } else {
            setPosition(getX() + dx, getY());
        }
        lastPos.x = px;
        lastPos.y = py;

        if (dragDistance > 5) {
            //将操作的牌置于最上层
            setZIndex(getParent().getChildren().size - 1);

            // dif is the horizontal offset from where the drag started. Neighbours shift by one
            // 85-unit slot for each slot passed.
            int dif = (int) (getX() - originX);

            if (dif > 0) {
                // Adding 35 makes a neighbour shift once the card has moved 50 units: dif 50 gives
                // 85/85 = 1, dif 49 gives 0 and dif 140 gives 2.
                dif += 35;
                int count = dif / 85;
                // Clamped so the loops never index past the neighbours that exist.
                if (count > rightNeighbours.size) {
                    count = rightNeighbours.size;
                }

                // The nearest count right neighbours slide left into the vacated slot and the rest
                // return to originX, so dragging back undoes earlier shifts.
                for (int i = 0; i < count; i++) {
                    rightNeighbours.get(i).setX(rightNeighbours.get(i).originX - 85);
                }
                for (int i = count; i < rightNeighbours.size; i++) {
                    rightNeighbours.get(i).setX(rightNeighbours.get(i).originX);
                }
            } else {
                // Mirror of the right case. dif -60 gives (60+35)/85 = 1, so the nearest left
                // neighbour, the last entry in leftNeighbours, slides right by 85. dif 0 also
                // lands here and restores every left neighbour.
                int count = (-dif + 35) / 85;
                if (count > leftNeighbours.size) {
                    count = leftNeighbours.size;
                }

                for (int i = leftNeighbours.size - 1; i >= leftNeighbours.size - count; i--) {
                    leftNeighbours.get(i).setX(leftNeighbours.get(i).originX + 85);
                }
                for (int i = leftNeighbours.size - count - 1; i >= 0; i--) {
                    leftNeighbours.get(i).setX(leftNeighbours.get(i).originX);
                }
            }
        }
    }

    /**
     * Runs on touchUp. A gesture of at most 5 units is a tap and toggles the lift. After a longer
     * drag, a card released above y -80 goes to layout.discardCard when the table is declared.
     * Otherwise the card is lowered, given a child index from its x, and then regrouped. updateZ
     * must run before reorderNeighbours, because reorderNeighbours reads the siblings at the new
     * index.
     */
    private void release() {
        cornerSelect.setVisible(false);
        if (dragDistance <= 5) {
            toggleLift();
        } else if (getY() > -80) {
            if (layout.table.declared) {
                //弃牌
                layout.discardCard(this);
            } else {
                moveDown();
                updateZ();
                reorderNeighbours();
            }
        } else {
            moveDown();
            updateZ();
            reorderNeighbours();
        }
    }

    /**
     * Chooses the group the dropped card joins, using the siblings just before and after it. If
     * the card shares a group with either neighbour, it only moved inside that group and nothing
     * changes. Otherwise it tries the right group, then the left one, by classifying that group's
     * cards with this card placed first. A type below 4 merges the card with that group through
     * mergeCards(..., true). With no accepting group, the card joins a neighbour's group or, at an
     * end of the hand, stands alone. A one-card hand has no neighbours and is left as it is.
     */
    private void reorderNeighbours() {
        int zIndex = getZIndex();
        CardActor prev = null, next = null;
        if (zIndex > 0) {
            prev = (CardActor) getParent().getChildren().get(zIndex - 1);
        }
        if (zIndex < getParent().getChildren().size - 1) {
            next = (CardActor) getParent().getChildren().get(zIndex + 1);
        }
        //与相邻牌组合并后牌型小于4则加入该组，否则按花色或单张方式放置
        ArrayList<CardActor> tempGroup = new ArrayList<>();
        if (prev != null && next != null) {
            // Group identity is tested by hashCode equality, not by reference.
            if (this.group.hashCode() == prev.group.hashCode() || this.group.hashCode() == next.group.hashCode()) {
                //说明牌在某组里面移动了位置
            } else {
                ArrayList<CardActor> nextGroup = new ArrayList<CardActor>();
                nextGroup.addAll(next.group.cards);
                nextGroup.add(0, this);
                // Only a trial list is classified here; this method never assigns any card's group
                // field, and only mergeCards regroups.
                Hand.CardGroup tempCardGroup = CardClassifier.sortAndClassify(nextGroup, layout.table.mySeat, false);
                if (tempCardGroup.cardType < 4) {
                    //放入右侧牌组
                    tempGroup.clear();
                    // Collects every seat whose group matches next's, in seat order, then appends
                    // this card, so the merge list ends with the dropped card.
                    int size = layout.getChildren().size;
                    for (int i = 0; i < size; i++) {
                        CardActor actor = layout.getSeat(i);

                        if (actor.group.hashCode() == next.group.hashCode()) {
                            tempGroup.add(actor);
                        }
                    }
                    tempGroup.add(this);
                    layout.table.meldControl.mergeCards(tempGroup, true);
                } else {
                    //尝试左侧牌组
                    ArrayList<CardActor> prevGroup = new ArrayList<CardActor>();
                    prevGroup.addAll(prev.group.cards);
                    prevGroup.add(0, this);

                    tempCardGroup = CardClassifier.sortAndClassify(prevGroup, layout.table.mySeat, false);

                    if (tempCardGroup.cardType < 4) {
                        //放入左侧牌组
                        tempGroup.clear();
                        int size = layout.getChildren().size;
                        for (int i = 0; i < size; i++) {
                            CardActor actor = layout.getSeat(i);
                            if (actor.group.hashCode() == prev.group.hashCode()) {
                                tempGroup.add(actor);
                            }
                        }
                        tempGroup.add(this);
                        layout.table.meldControl.mergeCards(tempGroup, true);
                    } else {
                        // When neither group accepts the card, it goes with next unless only prev
                        // shares its suit. With no suit match at all, it still goes with next.
                        if (next.suit == suit) {
                            //相同花色
                        } else {
                            //左侧花色相同时放入左侧
                            if (prev.suit == suit) {
                                next = prev;
                            }
                        }
                        int size = layout.getChildren().size;
                        tempGroup.clear();
                        for (int i = 0; i < size; i++) {
                            CardActor actor = layout.getSeat(i);
                            if (actor.group.hashCode() == next.group.hashCode()) {
                                tempGroup.add(actor);
                            }
                        }
                        tempGroup.add(this);
                        layout.table.meldControl.mergeCards(tempGroup, false);
                    }
                }
            }
        } else if (prev == null && next != null) {
            // Left edge of the hand, with no prev: a card that next's group rejects becomes a
            // group of one instead of being forced into it.
            if (this.group.hashCode() == next.group.hashCode()) {
                //说明牌在某组里面移动了位置
            } else {
                ArrayList<CardActor> nextGroup = new ArrayList<CardActor>();
                nextGroup.addAll(next.group.cards);
                nextGroup.add(0, this);
                Hand.CardGroup tempCardGroup = CardClassifier.sortAndClassify(nextGroup, layout.table.mySeat, false);
                Logger.printObject(tempCardGroup.cardType + "  xx  " + nextGroup.toString());
                if (tempCardGroup.cardType < 4) {
                    //放入右侧牌组
                    tempGroup.clear();
                    int size = layout.getChildren().size;
                    for (int i = 0; i < size; i++) {
                        CardActor actor = layout.getSeat(i);

                        if (actor.group.hashCode() == next.group.hashCode()) {
                            tempGroup.add(actor);
                        }
                    }
                    tempGroup.add(this);
                    layout.table.meldControl.mergeCards(tempGroup, true);
                } else {
                    //单张
                    tempGroup.clear();
                    tempGroup.add(this);
                    layout.table.meldControl.mergeCards(tempGroup, false);
                }
            }
        } else if (next == null && prev != null) {
            //是否与自己相同
            if (this.group.hashCode() == prev.group.hashCode()) {
                //说明牌在某组里面移动了位置
            } else {
                // Right edge of the hand, with no next: the same choice as the left edge, tried
                // against prev's group.
                ArrayList<CardActor> nextGroup = new ArrayList<CardActor>();
                nextGroup.addAll(prev.group.cards);
                nextGroup.add(0, this);
                Hand.CardGroup tempCardGroup = CardClassifier.sortAndClassify(nextGroup, layout.table.mySeat, false);
                if (tempCardGroup.cardType < 4) {
                    //放入左侧牌组
                    tempGroup.clear();
                    int size = layout.getChildren().size;
                    for (int i = 0; i < size; i++) {
                        CardActor actor = layout.getSeat(i);

                        if (actor.group.hashCode() == prev.group.hashCode()) {
                            tempGroup.add(actor);
                        }
                    }
                    tempGroup.add(this);
                    layout.table.meldControl.mergeCards(tempGroup, true);
                } else {

                    //单张
                    tempGroup.clear();
                    tempGroup.add(this);
                    layout.table.meldControl.mergeCards(tempGroup, false);
                }
            }
        }

    }

    /**
     * Gives the card the index of the first sibling whose x is at least its own. With siblings at
     * x 0, 85 and 170 and the card dropped at 100, it takes index 2, before the card at 170. The
     * loop stops one short of the end because the dragged card is last after dragTo, and it stays
     * last when no sibling lies to its right. layoutSeats runs in both outcomes.
     */
    private void updateZ() {
        for (int i = 0; i < getParent().getChildren().size - 1; i++) {
            if (getX() <= ((Actor) getParent().getChildren().get(i)).getX()) {
                this.setZIndex(i);
                layout.layoutSeats();
                return;
            }
        }
        layout.layoutSeats();
    }

    /**
     * Registers the card as its own listener. setFaceUp calls this, so a card becomes draggable
     * when it is turned face up.
     */
    public void enableDrag() {
        addListener(this);
    }

    /**
     * Cancels any running return move first, and adds no new action when the card already sits at
     * homePosition.
     */
    public void animateBack(float t) {
        if (moveAction != null)
            removeAction(moveAction);

        if (getX() == homePosition.x && getY() == homePosition.y) {

        } else {
            moveAction = Actions.moveTo(homePosition.x, homePosition.y, t);
            addAction(moveAction);
        }
    }

    public void setHome(float x, float y) {
        homePosition.x = x;
        homePosition.y = y;
    }

    /**
     * Sets the card code and everything derived from it: suit, value, the sort fields and the face
     * image, and resets flipped to false. cornerJoker shows only when the suit of table.mySeat is
     * not 5 and this card's value equals the value of table.mySeat.
     */
    public void setCard(int card) {
        this.card = card;

        suit = CardUtils.getSuit(card);
        value = CardUtils.getValue(card);

        flipped = false;

        setSortCard(card);

        face.setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(card)));

        if (CardUtils.getSuit(layout.table.mySeat) == 5) {
            cornerJoker.setVisible(false);
        } else {
            if (CardUtils.getValue(card) == CardUtils.getValue(layout.table.mySeat)) {
                cornerJoker.setVisible(true);
            } else {
                cornerJoker.setVisible(false);
            }
        }
    }

    public void setMeld(Hand.CardGroup group) {
        this.group = group;
    }

    /**
     * 启用拖动并翻开牌面
     */
    public void setFaceUp(boolean animate) {
        // Drag is enabled first, so the card can be touched while its flip animation is still
        // running.
        enableDrag();

        if (animate) {
            // Squashes the card to zero width over 0.1 s, hides the back at that moment and then
            // widens it again, so the face appears mid-flip.
            addAction(Actions.sequence(
                    Actions.scaleTo(0, 1, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            cardBack.setVisible(false);
                        }
                    }), Actions.scaleTo(1, 1, 0.1f)
            ));
        } else {
            cardBack.setVisible(false);
        }
    }

    public void returnHome() {
        // A 0.35 s move toward homePosition.
        animateBack(0.35f);
    }

    public void setSortCard(int card) {
        this.pendingCard = card;
        this.sortSuit = CardUtils.getSuit(card);
        this.sortRank = CardUtils.getValue(card);

    }

    /**
     * 移动该牌
     */
    public void toggleLift() {
        // Tap handler: a lifted card is lowered and a lowered card is lifted, and both paths
        // refresh meldControl's buttons.
        if (raised) {
            moveDown();
        } else {
            moveUp();
        }
    }

    public void moveDown() {
        raised = false;
        cornerSelect.setVisible(false);
        setPosition(getX(), TOP_Y);
        // Position and home are changed together so a later animateBack keeps the card at this
        // height.
        homePosition.y = TOP_Y;

        layout.table.meldControl.updateButtons();
    }

    public void moveUp() {
        raised = true;
        cornerSelect.setVisible(true);
        setPosition(getX(), BOTTOM_Y);
        homePosition.y = BOTTOM_Y;

        layout.table.meldControl.updateButtons();
    }

    public Hand.CardGroup getMeld() {
        return group;
    }

    /**
     * 处理按下、拖动和抬起事件
     */
    @Override
    public boolean handle(Event event) {
        // Returns true only for touchDown, touchDragged and touchUp on a card whose parent is the
        // hand layout. Any other event, or a card with another parent, is left unhandled.
        boolean result = false;

        if (event instanceof InputEvent) {
            InputEvent e = (InputEvent) event;
            float px = e.getStageX();
            float py = e.getStageY();
            try {
                // The drag code walks getParent()'s children, and this check ties those children
                // to the hand layout.
                if (this.getParent() == layout) {
                    switch (e.getType()) {
                        // touchDown takes the stage's touch focus for this listener (a plain
                        // EventListener gets none by returning true), so touchDragged and touchUp
                        // arrive here.
                        case touchDown:
                            e.getStage().addTouchFocus(this, this, e.getTarget(), e.getPointer(), e.getButton());
                            beginDrag(px, py);
                            result = true;
                            break;
                        case touchUp:
                            release();
                            result = true;
                            break;
                        case touchDragged:
                            dragTo(px, py);
                            result = true;
                            break;
                    }
                }
            } catch (Exception ex) {
                // An exception from the drag or regroup code is printed and swallowed. result
                // stays false if the handler threw before setting it.
                ex.printStackTrace();
            }

        }
        return result;
    }

    @Override
    public String toString() {
        // The card code in hex; hand lists logged through Logger show their cards in this form.
        return Integer.toHexString(card);
    }
}
