/*
 * Builds one seat's scene2d actors for the table: side buttons, a countdown chest, a clock, a name
 * label and a card cluster held in cardGroup. The constructor creates, adds, positions and wires
 * every child, so the public show and hide methods afterwards only toggle visibility or reset a
 * position. Clicks on cardBack and drawPile go through sendDrawRequest and sendDiscardRequest,
 * which read the table's started2 and declared flags and either send a choice byte through
 * table.room or ask the hand to auto-discard. The four buttons report presses to this object as
 * their select listener.
 */
package com.ixdator.poker.lami.i.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.ChestCountdown;
import com.ixdator.poker.lami.game.widget.ClockWidget;
import com.ixdator.poker.lami.game.widget.LabelledIcon;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.table.hand.CardFace;
import com.ixdator.poker.lami.util.SoundManager;

public abstract class BaseSeat extends SeatGroup implements PressableButton.SelectListener {
    protected ChestCountdown avatar;
    protected PressableButton settingsButton;
    public PressableButton infoButton, chatButton, leaveButton;
    private ClockWidget clockWidget;
    private Image leftGlow, rightGlow;
    /**
     * Holds the card cluster so it moves as one unit; cardGroup is placed relative to the seat,
     * and its children relative to cardGroup.
     */
    public final Group cardGroup;

    private Image dealerChip;
    public CardFace leftCard;
    public Image cardBack;
    public CardFace rightCard;
    public Image drawPile;
    protected LabelledIcon betWidget;
    protected Image leftArrow, rightArrow;
    public Image bottomRightIcon, bottomLeftIcon;
    public final Label nameLabel;

    public BaseSeat(TableScreen table) {
        super(table);
        // create actors
        Actor girl = AssetCache.createImage(ImagePaths.jhGirl);
        infoButton = AssetCache.createDrawableActor(ImagePaths.gameBtTask);
        // The red dot is a child of infoButton, so its (65, 65) position is in the button's own
        // coordinates, and it starts hidden.
        Image redPoint = AssetCache.createImage(R.drawable.red_point);
        redPoint.setSize(25, 25);
        infoButton.addActor(redPoint);
        redPoint.setPosition(65, 65);
        redPoint.setVisible(false);
        chatButton = AssetCache.createDrawableActor(ImagePaths.gameBtMarket);
        leaveButton = AssetCache.createDrawableActor(ImagePaths.glmBtChat);

        avatar = new ChestCountdown(table, ImagePaths.glmChestOpen, ImagePaths.glmChestClose);
        settingsButton = AssetCache.createDrawableActor(ImagePaths.glmBtMore);

        clockWidget = new ClockWidget(table.goldLabelStyle);
        leftGlow = AssetCache.createImage(ImagePaths.glmCardLoading);
        rightGlow = AssetCache.createImage(ImagePaths.glmCardLoading);

        cardGroup = new Group();
        dealerChip = AssetCache.createImage(ImagePaths.glmPlayBg);
        leftCard = new CardFace(table, 0);
        cardBack = AssetCache.createImage(R.drawable.card_back_lami);
        rightCard = new CardFace(table, 0);
        drawPile = new Image();
        betWidget = new LabelledIcon("01", table.goldLabelStyle);
        betWidget.setIcon(AssetCache.createRegionDrawable(ImagePaths.glmCardLastBg));
        betWidget.offsetY = 1;
        betWidget.setText("0");
        leftArrow = AssetCache.createImage(ImagePaths.glmFinger);
        rightArrow = AssetCache.createImage(ImagePaths.glmFinger);
        bottomRightIcon = AssetCache.createImage(ImagePaths.glmTipDown);
        bottomLeftIcon = AssetCache.createImage(ImagePaths.glmTipDown);
        nameLabel = new Label("", table.scoreLabelStyle);
        // The int is read as RGBA8888, so the trailing FF makes the name colour fully opaque.
        nameLabel.setColor(new Color(0x384778FF));
        nameLabel.setAlignment(Align.center);
        nameLabel.setFontScale(.8f);

        // layout actors
        addActor(girl);
        addActor(nameLabel);
        addActor(clockWidget);
        addActor(infoButton);
        addActor(chatButton);
        addActor(avatar);
        addActor(leaveButton);
        addActor(settingsButton);

        // Children draw in the order added, so the glows, arrows and tip icons added last render
        // above the cards and the bet widget.
        cardGroup.addActor(leftCard);
        cardGroup.addActor(dealerChip);
        cardGroup.addActor(cardBack);
        cardGroup.addActor(rightCard);
        cardGroup.addActor(drawPile);
        cardGroup.addActor(betWidget);
        cardGroup.addActor(leftGlow);
        cardGroup.addActor(rightGlow);
        cardGroup.addActor(leftArrow);
        cardGroup.addActor(rightArrow);
        cardGroup.addActor(bottomRightIcon);
        cardGroup.addActor(bottomLeftIcon);

        addActor(cardGroup);

        // configure actors
        girl.setPosition(0, 269, Align.center);
        clockWidget.setPosition(-455, 322, Align.center);
        leaveButton.setPosition(570, -115, Align.center);
        infoButton.setPosition(470, 305, Align.center);
        chatButton.setPosition(570, 305, Align.center);
        avatar.setPosition(570, 220, Align.center);
        settingsButton.setPosition(-582, 313, Align.center);

        leftCard.setSize(118, 151);
        // Only leftCard gets a centred origin, so its 45-degree turn pivots about its middle; the
        // other cards rotate about their bottom-left corner.
        leftCard.setOrigin(Align.center);
        leftCard.setRotation(45);

        cardBack.setSize(118, 151);
        cardBack.setRotation(-1.1f);
        rightCard.setSize(118, 151);
        rightCard.setRotation(-1.5f);
        // drawPile copies rightCard's size here and its position further down, so it sits exactly
        // over the right card as its click target.
        drawPile.setSize(rightCard.getWidth(), rightCard.getHeight());
        drawPile.setRotation(-1.5f);

        // layout and configure children
        nameLabel.setPosition(0, 150, Align.center);
        cardGroup.setPosition(0, 35, Align.center);
        dealerChip.setPosition(0, 0, Align.center);
        leftCard.setPosition(-160, 0, Align.center);
        cardBack.setPosition(-80, 6, Align.center);
        rightCard.setPosition(75, 3, Align.center);
        // This must come after rightCard.setPosition, because getX and getY return rightCard's
        // bottom-left after centring: with a 118 by 151 card that is 75 - 59 = 16 and 3 - 75.5 =
        // -72.5.
        drawPile.setPosition(rightCard.getX(), rightCard.getY());
        betWidget.setPosition(-83, 3, Align.center);
        leftGlow.setPosition(-83, 3, Align.center);
        rightGlow.setPosition(78, 3, Align.center);
        leftArrow.setPosition(-80, 125, Align.center);
        rightArrow.setPosition(80, 125, Align.center);
        bottomRightIcon.setPosition(80, -70, Align.center);
        bottomLeftIcon.setPosition(-80, -70, Align.center);
        // The four buttons all report to this object, which acts as the shared select listener.
        leaveButton.setSelectListener(this);
        settingsButton.setSelectListener(this);
        chatButton.setSelectListener(this);
        infoButton.setSelectListener(this);
        leftArrow.setVisible(false);
        rightArrow.setVisible(false);

        // action and event configs
        cardBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sendDrawRequest();

            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The sound plays on press, while the draw request waits for clicked, which
                // ClickListener fires only when the touch is released over the actor.
                SoundManager.playSoundOnce(SoundPaths.commMenu);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // A click on the overlay above the right card is routed to sendDiscardRequest.
        drawPile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sendDiscardRequest();
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SoundManager.playSoundOnce(SoundPaths.commMenu);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // These overlays take no touches, so a tap on a glow, arrow or icon drawn over a card
        // still reaches cardBack or drawPile underneath.
        betWidget.setTouchable(Touchable.disabled);
        leftGlow.setTouchable(Touchable.disabled);
        rightGlow.setTouchable(Touchable.disabled);
        leftArrow.setTouchable(Touchable.disabled);
        rightArrow.setTouchable(Touchable.disabled);
        bottomRightIcon.setTouchable(Touchable.disabled);
        bottomLeftIcon.setTouchable(Touchable.disabled);
        bottomLeftIcon.setVisible(false);
        bottomRightIcon.setVisible(false);
        leftArrow.setVisible(false);
        rightArrow.setVisible(false);

        // getX() is read once here, after positioning, so the bob keeps that fixed x; y is the
        // arrow's bottom edge, sliding from 75 to 95 and back every 1.2 seconds, forever because
        // the count is -1.
        leftArrow.addAction(Actions.repeat(-1,
                Actions.sequence(Actions.moveTo(leftArrow.getX(), 75, 0.6f),
                        Actions.moveTo(leftArrow.getX(), 95, 0.6f))));
        rightArrow.addAction(Actions.repeat(-1,
                Actions.sequence(Actions.moveTo(rightArrow.getX(), 75, 0.6f),
                        Actions.moveTo(rightArrow.getX(), 95, 0.6f))));
        // Each glow turns a further -45 degrees every 0.1 seconds, a steady spin of 450 degrees
        // per second.
        rightGlow.addAction(Actions.repeat(-1,
                Actions.rotateBy(-45, 0.1f)));
        leftGlow.addAction(Actions.repeat(-1,
                Actions.rotateBy(-45, 0.1f)));
        // Both glows start hidden and become visible only through showHighlight.
        hideHighlights();
    }

    /**
     * Clears both glows first so at most one is lit; true lights the glow over the card back,
     * false the glow over the right card.
     */
    public void showHighlight(boolean left) {
        hideHighlights();
        if (left) {
            leftGlow.setVisible(true);
        } else {
            rightGlow.setVisible(true);
        }
    }

    /**
     * Acts only while table.started2 is set: it lights the left glow and sends choice byte 1;
     * otherwise the click does nothing.
     */
    public void sendDrawRequest() {
        if (table.started2) {
            showHighlight(true);
            table.room.sendChoice((byte) 1);
        }
    }

    /**
     * With started2 set it lights the right glow and sends choice byte 2; otherwise the hand
     * auto-discards only if table.declared is set, and with neither flag set nothing happens.
     */
    public void sendDiscardRequest() {
        if (table.started2) {
            showHighlight(false);
            table.room.sendChoice((byte) 2);
        } else {
            if (table.declared)
                table.hand.autoDiscard();
        }
    }

    public void hideHighlights() {
        leftGlow.setVisible(false);
        rightGlow.setVisible(false);
    }

    /**
     * Shows both arrows and sets their y to 95, the top of the bob range.
     */
    public void showArrows() {
        leftArrow.setVisible(true);
        rightArrow.setVisible(true);
        leftArrow.setY(95);
        rightArrow.setY(95);
    }

    /**
     * Shows only the right arrow, hiding the left one.
     */
    public void showRightArrow() {
        leftArrow.setVisible(false);
        rightArrow.setVisible(true);
        rightArrow.setY(95);
    }

    public void hideArrows() {
        leftArrow.setVisible(false);
        rightArrow.setVisible(false);
    }
}
