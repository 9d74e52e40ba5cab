/*
 * Builds the fixed bottom panel of the table screen. It holds background rails, the five
 * chip-denomination buttons, the shop, settings, history, rules, rank, chest and laba buttons, the
 * jackpot display and two centred text labels. The constructor creates every actor from
 * AssetCache, adds them in draw order, then places each one by its centre relative to the panel
 * origin. The panel registers itself as select listener on every button, so a subclass's
 * onSelected handles all presses. After construction, setChestOpen swaps the chest image and
 * highlightChip raises one chip button to mark the current choice.
 */
package com.ixdator.poker.lami.ui.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.game.widget.ClockWidget;
import com.ixdator.poker.lami.game.widget.NumberButton;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table.TableScreen;

/**
 * Abstract because the presses routed here through setSelectListener are handled by a subclass's
 * onSelected.
 */
public abstract class BottomPanel extends SeatGroup implements PressableButton.SelectListener {


    public ClockWidget chatBox;
    public PressableButton shopButton;
    public PressableButton rankButton;
    public NumberButton chip10kButton;
    public NumberButton chip50kButton;
    public NumberButton chip100kButton;
    public NumberButton chip1mButton;
    public NumberButton chip10mButton;
    /**
     * Chip-selection marker drawn over the chip row; it starts centred on the 10k chip and ignores
     * touches.
     */
    public Image overlay;

    public PressableButton chestButton;
    public PressableButton settingsButton;
    public PressableButton historyButton;
    public PressableButton rulesButton;
    public PressableButton labaButton;
    protected Label tipLabel;
    public Label statusLabel;

    public PressableButton jackpotGroup;
    public Label jackpotLabel;

    private Image bannerImage;

    public BottomPanel(TableScreen tableScreen) {
        super(tableScreen);

        Image topRail = AssetCache.createImage(AssetPaths.ImagePaths.bhuaTableBg);
        Image bottomRail = AssetCache.createImage(AssetPaths.ImagePaths.hheiSelfBg);
        chatBox = new ClockWidget(table.nameLabelStyle);
        settingsButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.glmBtMore);
        bannerImage = AssetCache.createImage(AssetPaths.ImagePaths.glmIconDealer);
        shopButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.gameBtMarket);

        // Each chip button gets its own image but shares the table's name label style. The order
        // 10k to 10m matches tiers one to five for the label colours and indexes 1 to 5 in
        // highlightChip.
        chip10kButton = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB1), table.nameLabelStyle);
        chip50kButton = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB2), table.nameLabelStyle);
        chip100kButton = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB3), table.nameLabelStyle);
        chip1mButton = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB4), table.nameLabelStyle);
        chip10mButton = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB5), table.nameLabelStyle);

        chip10kButton.numberLabel.setColor(ChipStack.tierColorOne);
        chip50kButton.numberLabel.setColor(ChipStack.tierColorTwo);
        chip100kButton.numberLabel.setColor(ChipStack.tierColorThree);
        chip1mButton.numberLabel.setColor(ChipStack.tierColorFour);
        chip10mButton.numberLabel.setColor(ChipStack.tierColorFive);

        overlay = AssetCache.createImage(AssetPaths.ImagePaths.gameBrChipS);
        // Touch is disabled so taps on the marker fall through to the chip button underneath
        // instead of stopping at the overlay.
        overlay.setTouchable(Touchable.disabled);
        rankButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.hheiBtBankUp);

        final Image statusBar = AssetCache.createImage(AssetPaths.ImagePaths.hheiStateBg);

        tipLabel = new Label("", table.nameLabelStyle);
        tipLabel.setColor(new Color(0x307473FF));
        tipLabel.setAlignment(Align.center);
        tipLabel.setFontScale(0.65f);
        statusLabel = new Label("", table.nameLabelStyle);
        statusLabel.setAlignment(Align.center);
        statusLabel.setFontScale(0.65f);
        statusLabel.setColor(new Color(0x505050FF));

        historyButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.hheiBtChat);
        rulesButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.hheiBtHistory);
        labaButton = AssetCache.createDrawableActor(R.drawable.market_icon_laba);
        labaButton.setSize(65, 65);

        Drawable jackpotBg = AssetCache.createRegionDrawable(R.drawable.jackpot_bg);
        // The minimum size is set on the drawable before the button is built from it; the jackpot
        // label's x of 79 below is half this 158 width, which centres the amount inside the
        // background.
        jackpotBg.setMinWidth(158);
        jackpotBg.setMinHeight(73);
        jackpotGroup = new PressableButton(jackpotBg);
        jackpotLabel = new Label("", new Label.LabelStyle(AssetCache.loadFont(
                AssetPaths.ImagePaths.fontJackpotSmNumFnt,
                AssetPaths.ImagePaths.fontJackpotSmNumPng), Color.WHITE
        ));
        jackpotGroup.addActor(jackpotLabel);

        chestButton = AssetCache.createDrawableActor(R.drawable.bren_chest_close);
        chestButton.setSize(76, 75);

        // Add order is draw order in scene2d. The rails go first as background, the overlay
        // follows the chip buttons so it covers them, and the status bar comes before the two
        // labels so their text sits on top.
        addActor(topRail);
        addActor(bottomRail);
        addActor(jackpotGroup);
        jackpotGroup.setPosition(-355, 265, Align.center);
        // The label position is local to jackpotGroup, while the group itself is placed in panel
        // coordinates.
        jackpotLabel.setPosition(79, 21.5f, Align.center);
        jackpotLabel.setAlignment(Align.center);
        // Shows 0 until other code updates jackpotLabel.
        jackpotLabel.setText("0");
        addActor(bannerImage);
        addActor(chatBox);
        addActor(shopButton);
        addActor(settingsButton);
        addActor(historyButton);
        addActor(rulesButton);
        addActor(chestButton);
        addActor(chip10kButton);
        addActor(chip50kButton);
        addActor(chip100kButton);
        addActor(chip1mButton);
        addActor(chip10mButton);
        addActor(overlay);
        addActor(labaButton);
        addActor(rankButton);
        addActor(statusBar);
        addActor(tipLabel);
        addActor(statusLabel);

        // Every position below is the actor's centre relative to the panel origin, so negative x
        // is left and negative y is below; the five chips sit 130 apart on y -305.
        topRail.setPosition(0, 0, Align.center);
        bottomRail.setPosition(0, -315, Align.center);
        historyButton.setPosition(-580, -310, Align.center);
        bannerImage.setPosition(125, 213, Align.center);
        chestButton.setPosition(583, -238, Align.center);
        rulesButton.setPosition(583, -318, Align.center);
        settingsButton.setPosition(-582, 313, Align.center);
        chip10kButton.setPosition(-130, -305, Align.center);
        chip50kButton.setPosition(0, -305, Align.center);
        chip100kButton.setPosition(130, -305, Align.center);
        chip1mButton.setPosition(260, -305, Align.center);
        chip10mButton.setPosition(390, -305, Align.center);
        chatBox.setPosition(-450, 320, Align.center);
        labaButton.setPosition(470, 313, Align.center);
        shopButton.setPosition(570, 305, Align.center);
        // Must run after the chips are positioned. Both chips share y -305, so the overlay lands
        // on the 10k chip's centre at (-130, -305).
        overlay.setPosition(chip10kButton.getX(Align.center), chip50kButton.getY(Align.center), Align.center);
        statusBar.setPosition(0, -190, Align.center);
        tipLabel.setPosition(0, -190, Align.center);
        statusLabel.setPosition(260, 243, Align.center);
        rankButton.setPosition(260, 295, Align.center);

        // One listener for every button means onSelected must tell them apart itself.
        chip10kButton.setSelectListener(this);
        chip50kButton.setSelectListener(this);
        chip100kButton.setSelectListener(this);
        chip1mButton.setSelectListener(this);
        chip10mButton.setSelectListener(this);
        shopButton.setSelectListener(this);
        settingsButton.setSelectListener(this);
        jackpotGroup.setSelectListener(this);
        chestButton.setSelectListener(this);
        rulesButton.setSelectListener(this);
        historyButton.setSelectListener(this);
        rankButton.setSelectListener(this);
        labaButton.setSelectListener(this);
        // Denominations shown on the buttons: 10k, 50k, 100k, 1m and 10m.
        chip10kButton.setNumber(10000);
        chip50kButton.setNumber(50000);
        chip100kButton.setNumber(100000);
        chip1mButton.setNumber(1000000);
        chip10mButton.setNumber(10000000);
        // The laba button is built, placed and wired but starts hidden until other code makes it
        // visible.
        labaButton.setVisible(false);
    }

    /**
     * Builds a fresh drawable on each call; true shows the open chest image, false the closed one.
     */
    public void setChestOpen(boolean chest){
        if(chest){
            chestButton.setUpDrawable(AssetCache.createRegionDrawable(R.drawable.bren_chest_open));
        }  else {
            chestButton.setUpDrawable(AssetCache.createRegionDrawable(R.drawable.bren_chest_close));
        }
    }


    /**
     * All five chips first go back to the resting y of -305, keeping their x, so at most one chip
     * is raised at a time. Indexes 1 to 5 map to 10k through 10m and lift that chip 15 units to
     * -290; for example, highlightChip(3) leaves chip100kButton at (130, -290). Any other index,
     * such as 0, leaves every chip lowered.
     */
    public void highlightChip(int coinIndex){
        chip10kButton.setPosition(chip10kButton.getX(Align.center), -305, Align.center);
        chip50kButton.setPosition(chip50kButton.getX(Align.center), -305, Align.center);
        chip100kButton.setPosition(chip100kButton.getX(Align.center), -305, Align.center);
        chip1mButton.setPosition(chip1mButton.getX(Align.center), -305, Align.center);
        chip10mButton.setPosition(chip10mButton.getX(Align.center), -305, Align.center);

        switch (coinIndex) {
            case 1:
                chip10kButton.setPosition(chip10kButton.getX(Align.center), -290, Align.center);
                break;
            case 2:
                chip50kButton.setPosition(chip50kButton.getX(Align.center), -290, Align.center);
                break;
            case 3:
                chip100kButton.setPosition(chip100kButton.getX(Align.center), -290, Align.center);
                break;
            case 4:
                chip1mButton.setPosition(chip1mButton.getX(Align.center), -290, Align.center);
                break;
            case 5:
                chip10mButton.setPosition(chip10mButton.getX(Align.center), -290, Align.center);
                break;
        }
    }



}
