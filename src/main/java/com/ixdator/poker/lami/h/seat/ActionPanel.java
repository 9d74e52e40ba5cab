/*
 * Builds a betting control panel and a pop-up chip picker as scene2d actors, all laid out once in
 * the constructor. Every button and chip sends its selection to this object as the
 * PressableButton.SelectListener, so a subclass decides what each press does. The panel has two
 * button sets: primaryButtons with two stacked buttons, and raiseGroup with a row of five
 * captioned buttons plus one above them. showMainButtons shows the first set and hides the second.
 * The chip picker starts hidden, and updateChipButtons can refresh its chip amounts from the
 * table's current bet.
 */
package com.ixdator.poker.lami.h.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.ChipStack;
import com.ixdator.poker.lami.game.widget.NumberButton;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.table3.TableScreen;
import com.badlogic.gdx.utils.Align;

public abstract class ActionPanel extends SeatGroup implements PressableButton.SelectListener {

    /**
     * Holds the two stacked buttons; showMainButtons makes this group visible while hiding
     * raiseGroup, as one state.
     */
    public Group primaryButtons = new Group();
    public PressableButton chaalButton;
    public PressableButton seeButton;
    public Group raiseGroup;
    public PressableButton raiseButton;
    public PressableButton packButton;
    /**
     * These four fields, together with packButton, are button backgrounds that each carry a child
     * caption Label, and they make up the horizontal row in raiseGroup.
     */
    public PressableButton raiseLabelGroup;
    public PressableButton showLabelGroup;
    public PressableButton packLabelGroup;
    public PressableButton allInLabelGroup;
    private Label chaalLabel;
    /**
     * Overlay for choosing a chip amount: a screen-sized tap area behind a tray holding five
     * NumberButtons and moreButton. It stays hidden until a caller makes it visible, and tapping
     * outside the tray hides it again.
     */
    public Group chipPicker;
    public NumberButton chip800;
    public NumberButton chip1000;
    public NumberButton chip3000;
    public NumberButton chip5000;
    public NumberButton chip8000;
    public PressableButton moreButton;

    public ActionPanel(TableScreen table) {
        super(table);

        chaalButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActReady);
        seeButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActChange);
        primaryButtons.addActor(chaalButton);
        primaryButtons.addActor(seeButton);

        raiseGroup = new Group();
        raiseButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActLook);

        packButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActGreen);

        raiseLabelGroup = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActYellow);
        showLabelGroup = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActYellow);
        packLabelGroup = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActRed);
        allInLabelGroup = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtActYellow);

        // Captions start empty and all use the table's gold style; their text is set further down.
        Label raiseLabel = new Label("", table.goldLabelStyle);
        Label packLabel = new Label("", table.goldLabelStyle);
        Label allInLabel = new Label("", table.goldLabelStyle);
        Label showLabel = new Label("", table.goldLabelStyle);
        chaalLabel = new Label("", table.goldLabelStyle);

        raiseLabelGroup.addActor(raiseLabel);
        packLabelGroup.addActor(packLabel);
        allInLabelGroup.addActor(allInLabel);
        showLabelGroup.addActor(showLabel);
        // The "Chaal" caption is attached to packButton, so that text appears on packButton in the
        // raise row.
        packButton.addActor(chaalLabel);

        // Each caption sits at the same offset inside its parent button, so the text lands at the
        // same point on every button.
        raiseLabel.setPosition(117, 34);
        packLabel.setPosition(117, 34);
        allInLabel.setPosition(117, 34);
        showLabel.setPosition(117, 34);

        chaalLabel.setPosition(117, 34);

        raiseLabel.setAlignment(1);
        packLabel.setAlignment(1);
        allInLabel.setAlignment(1);
        showLabel.setAlignment(1);
        chaalLabel.setAlignment(1);

        raiseLabel.setText("Raise");
        packLabel.setText("Pack");
        allInLabel.setText("All-in");
        showLabel.setText("Show");
        chaalLabel.setText("Chaal");

        // The order of addActor sets drawing and touch order: later children draw on top and are
        // checked first for hits.
        raiseGroup.addActor(packButton);
        raiseGroup.addActor(raiseLabelGroup);
        raiseGroup.addActor(raiseButton);
        raiseGroup.addActor(showLabelGroup);
        raiseGroup.addActor(packLabelGroup);
        raiseGroup.addActor(allInLabelGroup);

        addActor(primaryButtons);
        addActor(raiseGroup);

        // ----------------------- Chip picker --------------------------------

        chipPicker = new Group();
        // This centred placement is replaced by setPosition(0, 0) further down; with no size set,
        // the group ends up at the origin either way.
        chipPicker.setPosition(0, 0, Align.center);
        chipPicker.setColor(Color.YELLOW);

        // An Image with no drawable draws nothing but still has a 1280 by 720 size, so it serves
        // as an invisible, screen-sized tap area centred on the panel; its listener below hides
        // the picker.
        Image tint = new Image();
        tint.setSize(1280, 720);
        chipPicker.addActor(tint);
        tint.setPosition(0, 0, Align.center);

        Group chipsGroup = new Group();
        Image tray = AssetCache.createImage(AssetPaths.ImagePaths.jhAddBg);
        chip800 = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB1), table.scoreLabelStyle);
        chip1000 = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB2), table.scoreLabelStyle);
        chip3000 = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB3), table.scoreLabelStyle);
        chip5000 = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB4), table.scoreLabelStyle);
        chip8000 = new NumberButton(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.gameBtChipB5), table.scoreLabelStyle);

        chip800.numberLabel.setColor(ChipStack.tierColorOne);
        chip1000.numberLabel.setColor(ChipStack.tierColorTwo);
        chip3000.numberLabel.setColor(ChipStack.tierColorThree);
        chip5000.numberLabel.setColor(ChipStack.tierColorFour);
        chip8000.numberLabel.setColor(ChipStack.tierColorFive);

        moreButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhBtAddClose);
        moreButton.setSize(60, 60);

        chipsGroup.addActor(tray);
        chipsGroup.addActor(chip800);
        chipsGroup.addActor(chip1000);
        chipsGroup.addActor(chip3000);
        chipsGroup.addActor(chip5000);
        chipsGroup.addActor(chip8000);
        chipsGroup.addActor(moreButton);
        chipPicker.addActor(chipsGroup);
        // Scaling the group shrinks the tray, the chips and moreButton together to 85 percent,
        // including the offsets set on them later.
        chipsGroup.setScale(.85f);

        addActor(chipPicker);

        // ----------------- positions --------------------------------------

        primaryButtons.setPosition(75, -245, Align.center);
        chaalButton.setPosition(0, 120, Align.center);
        seeButton.setPosition(0, 26, Align.center);

        raiseGroup.setPosition(0, -315, Align.center);
        raiseButton.setPosition(75, 92, Align.center);
        packButton.setPosition(-500, 0, Align.center);
        packLabelGroup.setPosition(-250, 0, Align.center);
        raiseLabelGroup.setPosition(0, 0, Align.center);
        allInLabelGroup.setPosition(250, 0, Align.center);
        showLabelGroup.setPosition(500, 0, Align.center);

        // A tap anywhere on the tint closes the picker without choosing a chip.
        tint.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                chipPicker.setVisible(false);
            }
        });

        // The tray is drawn above the tint and is made touchable, so taps on the tray hit the tray
        // instead of falling through to the tint's close listener.
        tray.setTouchable(Touchable.enabled);
        chipPicker.setTouchable(Touchable.enabled);

        chipPicker.setPosition(0, 0);
        chipsGroup.setPosition(0, -218, Align.center);
        tray.setPosition(0, 0, Align.center);

        // Chips are spaced 125 units apart in x (-300, -175, -50, 75, 200), with moreButton 110
        // further at 310. tray.getY(1) is read only after the tray has been placed above, so the
        // row follows the tray's final position.
        chip800.setPosition(-310 + 10, tray.getY(1) + 6, Align.center);
        chip1000.setPosition(-185 + 10, tray.getY(1) + 6, Align.center);
        chip3000.setPosition(-60 + 10, tray.getY(1) + 6, Align.center);
        chip5000.setPosition(65 + 10, tray.getY(1) + 6, Align.center);
        chip8000.setPosition(190 + 10, tray.getY(1) + 6, Align.center);
        moreButton.setPosition(300 + 10, tray.getY(1) + 6, Align.center);

        // ---------------------- listeners ----------------------------------

        chaalButton.setSelectListener(this);
        seeButton.setSelectListener(this);
        packButton.setSelectListener(this);
        raiseLabelGroup.setSelectListener(this);
        raiseButton.setSelectListener(this);
        showLabelGroup.setSelectListener(this);
        packLabelGroup.setSelectListener(this);
        allInLabelGroup.setSelectListener(this);

        chip800.setSelectListener(this);
        chip1000.setSelectListener(this);
        chip3000.setSelectListener(this);
        chip5000.setSelectListener(this);
        chip8000.setSelectListener(this);
        moreButton.setSelectListener(this);

        // Starting chip amounts; updateChipButtons may replace them later.
        chip800.setNumber(800);
        chip1000.setNumber(1000);
        chip3000.setNumber(3000);
        chip5000.setNumber(5000);
        chip8000.setNumber(8000);

        // Starting state: picker hidden and primary buttons shown.
        chipPicker.setVisible(false);
        showMainButtons();
    }

    public void showMainButtons() {
        primaryButtons.setVisible(true);
        raiseGroup.setVisible(false);
    }

    /**
     * Relabels the chips from NumberButton.EMPTY_IDS. It finds the first entry equal to
     * table.currentBet and gives chip800 through chip5000 the next one to four entries. chip8000
     * gets table.tableState2 whenever a match is found. Entries past the end are skipped, so those
     * chips keep their old number. For example, with six entries and a match at index 3, chip800
     * and chip1000 get entries 4 and 5, while chip3000 and chip5000 stay unchanged. If currentBet
     * matches no entry, no chip changes, chip8000 included.
     */
    public void updateChipButtons() {
        final int len = NumberButton.EMPTY_IDS.length;
        for (int idx = 0; idx < len; idx++) {
            final int num = NumberButton.EMPTY_IDS[idx];
            if (table.currentBet == num) {
                if (idx + 1 < len) {
                    chip800.setNumber(NumberButton.EMPTY_IDS[idx + 1]);
                }
                if (idx + 2 < len) {
                    chip1000.setNumber(NumberButton.EMPTY_IDS[idx + 2]);
                }
                if (idx + 3 < len) {
                    chip3000.setNumber(NumberButton.EMPTY_IDS[idx + 3]);
                }
                if (idx + 4 < len) {
                    chip5000.setNumber(NumberButton.EMPTY_IDS[idx + 4]);
                }
                chip8000.setNumber(table.tableState2);
                // Stops at the first match, so if a value appears twice in the array, its earliest
                // index is used.
                break;
            }
        }
    }
}
