/*
 * Lays out the table's fixed heads-up display: two background plates, a row of five chip-value
 * buttons, jackpot, chest, bank, chat, history, market and more buttons, gold and pot labels, and
 * a card image near the top. The constructor creates, stacks and places every actor at fixed
 * offsets from the group's origin and makes this group the select listener of every button. After
 * construction, the other methods only change what the constructor built: setChestOpen swaps the
 * chest image, layoutBetSlots raises one chip button, and flipCardBack animates the card image to
 * a face.
 */
package com.ixdator.poker.lami.ui.table;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.game.widget.ClockWidget;
import com.ixdator.poker.lami.game.widget.NumberButton;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.util.SoundManager;

public abstract class TableHud extends TableGroup implements PressableButton.SelectListener {

    public PressableButton moreButton;
    public ClockWidget chipStack;
    private Image chestIcon;
    public NumberButton chipButton1;
    public NumberButton chipButton2;
    public NumberButton chipButton3;
    public NumberButton chipButton4;
    public NumberButton chipButton5;
    public Image chipSprite;
    public PressableButton marketButton;
    public PressableButton chestButton;
    public PressableButton labaIcon;
    public PressableButton bankButton;
    /**
     * This group is placed at (0, -168) above the chip row and starts hidden. It is drawn after
     * the chip buttons but before the gold and pot labels.
     */
    protected Group chipSlots;
    public PressableButton historyButton;
    public PressableButton chatButton;
    public Label potLabel;
    protected Label goldLabel;
    public PressableButton jackpotButton;
    public Label jackpotLabel;

    /**
     * The card shown near the top, at (-180, 290) and sized 109 by 140. flipCardBack replaces its
     * drawable with a card face.
     */
    public Image cardBackIcon;

    public TableHud(TableScreen table) {
        super(table);

        // Both backgrounds are added first, so every other HUD actor draws over them.
        Actor background1 = AssetCache.createImage(ImagePaths.hheiTableBg);
        Actor background2 = AssetCache.createImage(ImagePaths.hheiSelfBg);

        chipStack = new ClockWidget(table.nameLabelStyle);
        moreButton = AssetCache.createDrawableActor(ImagePaths.glmBtMore);
        chestIcon = AssetCache.createImage(ImagePaths.glmIconDealer);
        marketButton = AssetCache.createDrawableActor(ImagePaths.gameBtMarket);

        chipButton1 = new NumberButton(AssetCache.createRegionDrawable(ImagePaths.gameBtChipB1), table.nameLabelStyle);
        chipButton2 = new NumberButton(AssetCache.createRegionDrawable(ImagePaths.gameBtChipB2), table.nameLabelStyle);
        chipButton3 = new NumberButton(AssetCache.createRegionDrawable(ImagePaths.gameBtChipB3), table.nameLabelStyle);
        chipButton4 = new NumberButton(AssetCache.createRegionDrawable(ImagePaths.gameBtChipB4), table.nameLabelStyle);
        chipButton5 = new NumberButton(AssetCache.createRegionDrawable(ImagePaths.gameBtChipB5), table.nameLabelStyle);
        chipButton1.numberLabel.setColor(ChipStack.tierColorOne);
        chipButton2.numberLabel.setColor(ChipStack.tierColorTwo);
        chipButton3.numberLabel.setColor(ChipStack.tierColorThree);
        chipButton4.numberLabel.setColor(ChipStack.tierColorFour);
        chipButton5.numberLabel.setColor(ChipStack.tierColorFive);
        chipSprite = AssetCache.createImage(ImagePaths.gameBrChipS);
        // Touch is disabled so that the sprite, which is drawn over the chip buttons, never takes
        // their taps.
        chipSprite.setTouchable(Touchable.disabled);

        bankButton = AssetCache.createDrawableActor(ImagePaths.hheiBtBankUp);
        Image goldBackground = AssetCache.createImage(ImagePaths.hheiStateBg);
        goldLabel = new Label("", table.nameLabelStyle);
        goldLabel.setColor(new Color(0xb34b40ff));
        goldLabel.setAlignment(Align.center);
        goldLabel.setFontScale(0.65f);
        potLabel = new Label("", table.nameLabelStyle);
        potLabel.setAlignment(Align.center);
        potLabel.setFontScale(0.65f);
        potLabel.setColor(new Color(0x505050ff));
        chatButton = AssetCache.createDrawableActor(ImagePaths.hheiBtChat);
        labaIcon = AssetCache.createDrawableActor(R.drawable.market_icon_laba);
        labaIcon.setSize(65, 65);
        historyButton = AssetCache.createDrawableActor(ImagePaths.hheiBtHistory);

        cardBackIcon = AssetCache.createImage(R.drawable.card_back_lami);
        cardBackIcon.setSize(109, 140);

        // The 158 by 73 minimum size is set on the drawable before the button is built from it.
        // jackpotLabel's local position (79, 21.5) puts it 158 / 2 = 79 across, which centres the
        // number horizontally in that background.
        Drawable jackpotImage = AssetCache.createRegionDrawable(R.drawable.jackpot_bg);
        jackpotImage.setMinWidth(158);
        jackpotImage.setMinHeight(73);
        jackpotButton = new PressableButton(jackpotImage);
        jackpotLabel = new Label("", new Label.LabelStyle(
        AssetCache.loadFont(ImagePaths.fontJackpotSmNumFnt, ImagePaths.fontJackpotSmNumPng), Color.WHITE));
        jackpotButton.addActor(jackpotLabel);

        chestButton = AssetCache.createDrawableActor(R.drawable.bren_chest_close);
        chestButton.setSize(76, 75);

        // Add order sets draw order, so the gold and pot labels and then cardBackIcon, which are
        // added last, draw over everything else.
        addActor(background1);
        addActor(background2);
        addActor(jackpotButton);
        jackpotButton.setPosition(-355, 265, Align.center);
        jackpotLabel.setPosition(79,21.5f, Align.center);
        jackpotLabel.setAlignment(Align.center);
        jackpotLabel.setText("0");

        chipSlots = new Group();

        addActor(chestIcon);
        addActor(chipStack);
        addActor(marketButton);
        addActor(moreButton);
        addActor(chatButton);
        addActor(historyButton);
        addActor(chestButton);
        addActor(chipButton1);
        addActor(chipButton2);
        addActor(chipButton3);
        addActor(chipButton4);
        addActor(chipButton5);
        addActor(chipSprite);
        addActor(labaIcon);
        addActor(bankButton);
        addActor(chipSlots);
        addActor(goldBackground);
        addActor(goldLabel);
        addActor(potLabel);

        addActor(cardBackIcon);
        cardBackIcon.setPosition(-180,290, Align.center);

        chipSlots.setPosition(0, -168, Align.center);
        background1.setPosition(0, 0, Align.center);
        background2.setPosition(0, -315, Align.center);
        chatButton.setPosition(-580, -310, Align.center);
        chestIcon.setPosition(125, 213, Align.center);
        chestButton.setPosition(583, -238, Align.center);
        historyButton.setPosition(583, -318, Align.center);
        moreButton.setPosition(-582, 313, Align.center);
        // The chip buttons sit on the y -305 row, 130 px apart, running from x -130 to 390.
        chipButton1.setPosition(-130, -305, Align.center);
        chipButton2.setPosition(0, -305, Align.center);
        chipButton3.setPosition(130, -305, Align.center);
        chipButton4.setPosition(260, -305, Align.center);
        chipButton5.setPosition(390, -305, Align.center);
        chipStack.setPosition(-450, 320, Align.center);
        labaIcon.setPosition(470, 313, Align.center);
        marketButton.setPosition(570, 305, Align.center);
        // This reads chipButton1's centre X and chipButton2's centre Y, so it must run after those
        // buttons are placed. Both buttons are on y -305, so the sprite starts centred over
        // chipButton1.
        chipSprite.setPosition(chipButton1.getX(1), chipButton2.getY(1), Align.center);
        goldBackground.setPosition(0, -215, Align.center);
        goldLabel.setPosition(0, -215, Align.center);
        potLabel.setPosition(260, 243, Align.center);
        bankButton.setPosition(260, 295, Align.center);

        // All thirteen buttons report presses to this group's onSelected.
        chipButton1.setSelectListener(this);
        chipButton2.setSelectListener(this);
        chipButton3.setSelectListener(this);
        chipButton4.setSelectListener(this);
        chipButton5.setSelectListener(this);
        moreButton.setSelectListener(this);
        jackpotButton.setSelectListener(this);
        chestButton.setSelectListener(this);
        chatButton.setSelectListener(this);
        bankButton.setSelectListener(this);
        labaIcon.setSelectListener(this);
        marketButton.setSelectListener(this);
        historyButton.setSelectListener(this);

        // Face values rise from 10,000 on the left to 10,000,000 on the right.
        chipButton1.setNumber(10000);
        chipButton2.setNumber(50000);
        chipButton3.setNumber(100000);
        chipButton4.setNumber(1000000);
        chipButton5.setNumber(10000000);

        // chipSlots and labaIcon start hidden and must be shown by other code.
        chipSlots.setVisible(false);
        labaIcon.setVisible(false);
    }

    /**
     * Only the up image is swapped, and a new drawable is built on every call.
     */
    public void setChestOpen(boolean open){
        if(open){
            chestButton.setUpDrawable(AssetCache.createRegionDrawable(R.drawable.bren_chest_open));
        } else {
            chestButton.setUpDrawable(AssetCache.createRegionDrawable(R.drawable.bren_chest_close));
        }
    }

    /**
     * Each button keeps its current centre X and only its Y changes. For example, slotCount 3 puts
     * chipButton3 at -290, 15 px above the others at -305. A value of 0 or above 5 leaves every
     * button on the base line.
     */
    public void layoutBetSlots(int slotCount) {
        // Reset all chip buttons to the base line, then lift the one at the given position (1-5)
        chipButton1.setPosition(chipButton1.getX(1), -305, Align.center);
        chipButton2.setPosition(chipButton2.getX(1), -305, Align.center);
        chipButton3.setPosition(chipButton3.getX(1), -305, Align.center);
        chipButton4.setPosition(chipButton4.getX(1), -305, Align.center);
        chipButton5.setPosition(chipButton5.getX(1), -305, Align.center);

        switch (slotCount) {
            case 1:
                chipButton1.setPosition(chipButton1.getX(1), -290, Align.center);
                break;
            case 2:
                chipButton2.setPosition(chipButton2.getX(1), -290, Align.center);
                break;
            case 3:
                chipButton3.setPosition(chipButton3.getX(1), -290, Align.center);
                break;
            case 4:
                chipButton4.setPosition(chipButton4.getX(1), -290, Align.center);
                break;
            case 5:
                chipButton5.setPosition(chipButton5.getX(1), -290, Align.center);
                break;
        }
    }

    /**
     * The image is squeezed to 5% width over 0.2 s, the face is swapped in at that narrowest
     * point, and the image then widens back over 0.2 s, so the whole flip takes 0.4 s.
     */
    public void flipCardBack(final int card) {
        cardBackIcon.addAction(sequence(scaleTo(0.05f, 1, 0.2f),
                run(new Runnable() {
            @Override
            public void run() {
                // The face image is looked up only when this step runs, which is 0.2 s after the
                // call.
                cardBackIcon.setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(card)));
            }
        }), scaleTo(1, 1, 0.2f)));
        // The sound starts as soon as the action is queued, not when the face appears.
        SoundManager.playSoundOnce(SoundPaths.gameCardFlop);
    }


}
