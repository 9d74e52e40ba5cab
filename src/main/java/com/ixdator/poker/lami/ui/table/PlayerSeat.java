/*
 * Builds one seat for table positions 0 to 6 out of an avatar button, a chip highlight, a bet
 * badge (timerIcon with timerLabel), a total label and an empty chipGroup. The constructor picks
 * the artwork for each seat index, stacks the parts over the avatar and places both the parts and
 * the whole seat at fixed offsets for that index. After that, only setBetAmount and setTotalAmount
 * change what the seat shows. The seat also registers itself as the select listener of its own
 * avatar button.
 */
package com.ixdator.poker.lami.ui.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;

public abstract class PlayerSeat extends Group implements PressableButton.SelectListener {
    protected PressableButton avatar;
    protected TableScreen table;

    /**
     * Starts hidden at the end of the constructor, so callers must show it themselves. Its artwork
     * depends on the seat, and seat 6 uses a mirrored copy of seat 5's image.
     */
    public Image chipIcon;

    /**
     * Expected to be 0 to 6, because both constructor switches handle only those values and no
     * other index assigns avatar or chipIcon.
     */
    public int seatIndex;

    /**
     * timerIcon and timerLabel together form the bet badge under the avatar, and setBetAmount
     * always shows or hides the two as a pair.
     */
    private Image timerIcon;
    private Label timerLabel;
    private Label totalLabel;

    /**
     * These colours are static, so every seat shares them: totalTextColor for the total,
     * betTextColor while a bet is shown and noBetTextColor for the hidden "Not Bet" state.
     */
    private static Color totalTextColor = new Color(0xffffd8ff);
    private static Color betTextColor = new Color(0x7cd86dff);
    private static Color noBetTextColor = new Color(0xc4c3c1ff);

    public Group chipGroup;

    public PlayerSeat(TableScreen table, int seatIndex) {
        this.table = table;
        this.seatIndex = seatIndex;

        switch (seatIndex) {
            case 0:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatBig);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightDownCenter);
                break;
            case 1:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatSeven);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightCenter);
                break;
            case 2:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatSm);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightDownCenter);
                break;
            case 3:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatHei);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightUpLr);
                break;
            case 4:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatHong);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightUpLr);
                break;
            case 5:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatMei);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightDownLr);
                break;
            case 6:
                avatar = AssetCache.createDrawableActor(ImagePaths.hheiSeatFang);
                chipIcon = AssetCache.createImage(ImagePaths.hheiLightDownLr);
                // A scale of -1 on X mirrors the image about its origin, which turns seat 5's
                // highlight to face the other way for seat 6.
                chipIcon.setScaleX(-1.0f);
                break;
        }

        timerIcon = AssetCache.createImage(ImagePaths.bhuaSelfChipBg);
        timerLabel = new Label("", table.nameLabelStyle);
        totalLabel = new Label("", table.nameLabelStyle);

        chipGroup = new Group();

        timerLabel.setFontScale(0.8f);
        totalLabel.setFontScale(0.75f);

        timerLabel.setColor(noBetTextColor);
        totalLabel.setColor(totalTextColor);
        timerLabel.setAlignment(Align.center);
        totalLabel.setAlignment(Align.center);

        // Children draw in the order they are added, so the avatar is at the bottom and chipIcon
        // is drawn over the chip group and both labels.
        addActor(avatar);
        addActor(timerIcon);
        addActor(timerLabel);
        addActor(totalLabel);
        addActor(chipGroup);
        addActor(chipIcon);

        avatar.setPosition(0, 0, Align.center);
        chipIcon.setPosition(0, 0, Align.center);
        chipGroup.setPosition(0, 0, Align.center);

        // These are the default offsets. Seats 0 and 2 lower the total label from 65 to 46, and
        // the switch below moves the bet badge again for each seat.
        timerIcon.setPosition(0, -76, Align.center);
        timerLabel.setPosition(0, -75, Align.center);
        totalLabel.setPosition(0, 65, Align.center);
        if (seatIndex == 0 || seatIndex == 2) {
            totalLabel.setPosition(0, 46, Align.center);

        }

        // setBetAmount(0) puts the badge in its hidden, grey "Not Bet" state before the per-seat
        // layout runs.
        avatar.setSelectListener(this);
        setBetAmount(0);

        // Seats 0 and 2 put the badge at y -56, shrink the icon to 70% and set the font scale to
        // 0.65. Seats 1, 3 and 4 use y -66. Seats 5 and 6 also use -66 but shift the badge 30 px
        // right and left. Each case then centres the whole seat on its offset from the parent, for
        // example (-260, 110) for seat 3.
        switch (seatIndex) {
            case 0:
                timerIcon.setPosition(0, -56, Align.center);
                timerIcon.setScale(0.7f);
                timerLabel.setPosition(0, -55, Align.center);
                timerLabel.setFontScale(0.65f);
                setPosition(-70, -70, Align.center);
                break;
            case 1:
                timerIcon.setPosition(0, -66, Align.center);
                timerLabel.setPosition(0, -65, Align.center);
                setPosition(0, 80, Align.center);
                break;
            case 2:
                timerIcon.setPosition(0, -56, Align.center);
                timerIcon.setScale(0.7f);
                timerLabel.setPosition(0, -55, Align.center);
                timerLabel.setFontScale(0.65f);
                setPosition(70, -70, Align.center);
                break;
            case 3:
                timerIcon.setPosition(0, -66, Align.center);
                timerLabel.setPosition(0, -65, Align.center);
                setPosition(-260, 110, Align.center);
                break;
            case 4:
                timerIcon.setPosition(0, -66, Align.center);
                timerLabel.setPosition(0, -65, Align.center);
                setPosition(260, 110, Align.center);
                break;
            case 5:
                timerIcon.setPosition(30, -66, Align.center);
                timerLabel.setPosition(30, -65, Align.center);
                setPosition(-260, -55, Align.center);
                break;
            case 6:
                timerIcon.setPosition(-30, -66, Align.center);
                timerLabel.setPosition(-30, -65, Align.center);
                setPosition(260, -55, Align.center);
                break;
        }

        setBetAmount(0);

        chipIcon.setVisible(false);
    }

    /**
     * Any amount above zero shows the badge with the formatted amount in betTextColor. Zero or a
     * negative amount hides both parts and still stores "Not Bet" in noBetTextColor, so the text
     * is set but not seen.
     */
    public void setBetAmount(long amount) {
        if (amount > 0) {
            timerIcon.setVisible(true);
            timerLabel.setVisible(true);
            timerLabel.setColor(betTextColor);
            timerLabel.setText(MoneyFormatter.formatAmount(amount));
        }
        else {
            timerIcon.setVisible(false);
            timerLabel.setVisible(false);
            timerLabel.setColor(noBetTextColor);
            timerLabel.setText("Not Bet");
        }
    }

    /**
     * Zero is still shown as a formatted amount. Only a negative value such as -1 blanks the
     * label.
     */
    public void setTotalAmount(long amount) {
        if (amount >= 0) {
            totalLabel.setText(MoneyFormatter.formatAmount(amount));
        } else {
            totalLabel.setText("");
        }
    }

}
