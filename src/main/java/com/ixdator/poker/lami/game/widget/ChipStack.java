/*
 * Turns a chip amount into a displayable chip: a Group holding a chip image and a compact money
 * label, both centred on the group's origin. The constructor picks a tier from the value, either
 * by fixed amounts or relative to a base bet when one is given. That tier decides both the image
 * region and the label's colour and scale. fillChips breaks a bet amount into at most nine such
 * chips, largest denomination first.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.util.MoneyFormatter;

import java.util.ArrayList;

/**
 * A chip image with its value label; image and label colour depend on the value.
 */
public class ChipStack extends Group {

    /**
     * Amount shown by this chip; regionNameFor reads it during construction, so it must be set
     * before the image is chosen.
     */
    public long value = 0;
    private Image chipImage;
    private Label valueLabel;

    /**
     * Label colours for the tiers, built from packed RGBA ints and shared by every ChipStack;
     * applyTierStyle assigns them to the label.
     */
    public static Color tierColorOne = new Color(5847039);
    public static Color tierColorTwo = new Color(204375551);

    public static Color tierColorThree = new Color(1427090175);

    public static Color tierColorFour = new Color(-1810687489);
    public static Color tierColorFive = new Color(235935231);
    public static Color tierColorSix = new Color(-2109538049);

    public ChipStack(long value, int baseBet, Label.LabelStyle labelStyle) {
        this.value = value;

        // address textures and construct the actor
        this.valueLabel = new Label("", labelStyle);
        // The label must already exist here, because regionNameFor styles it through
        // applyTierStyle while it returns the region name.
        chipImage = AssetCache.createImage(regionNameFor(baseBet));
        addActor(chipImage);
        addActor(this.valueLabel);
        // Image and label are both centred on (0, 0), so the group's own position is the chip's
        // centre.
        chipImage.setPosition(0, 0, Align.center);
        this.valueLabel.setPosition(0, 0, Align.center);

        this.valueLabel.setAlignment(Align.center);
        valueLabel.setText(
                MoneyFormatter.formatCompact((int) value)
        );
    }

    /**
     * A base bet of 0 makes regionNameFor use its fixed value thresholds; fillChips builds every
     * chip this way.
     */
    public ChipStack(long value, Label.LabelStyle labelStyle) {
        this(value, 0, labelStyle);
    }


    /**
     * Greedy split: each pass takes the largest denomination that still fits and subtracts it, for
     * at most nine chips. For 1,380,000 this gives 1,000,000, then three 100,000 chips, then
     * 80,000, leaving 0, so five chips. Any remainder below 100 is dropped, and an amount that
     * would need more than nine chips stops after the ninth.
     */
    public static void fillChips(ArrayList<ChipStack> chips, long betValue, Label.LabelStyle labelStyle) {
        if (betValue > 200000000) {
            betValue = 20105000;
        }
        // The caller's list is refilled in place, so any chips it held before are discarded.
        chips.clear();
        for (int i = 0; i < 9; i++) {
            if (betValue >= 10000000) {
                betValue -= 10000000;
                chips.add(new ChipStack(10000000, labelStyle));
            } else if (betValue >= 5000000) {
                betValue -= 5000000;
                chips.add(new ChipStack(5000000, labelStyle));
            } else if (betValue >= 1000000) {
                betValue -= 1000000;
                chips.add(new ChipStack(1000000, labelStyle));
            } else if (betValue >= 100000) {
                betValue -= 100000;
                chips.add(new ChipStack(100000, labelStyle));
            } else if (betValue >= 80000) {
                betValue -= 80000;
                chips.add(new ChipStack(80000, labelStyle));
            } else if (betValue >= 50000) {
                betValue -= 50000;
                chips.add(new ChipStack(50000, labelStyle));
            } else if (betValue >= 30000) {
                betValue -= 30000;
                chips.add(new ChipStack(30000, labelStyle));
            } else if (betValue >= 10000) {
                betValue -= 10000;
                chips.add(new ChipStack(10000, labelStyle));
            } else if (betValue >= 8000) {
                betValue -= 8000;
                chips.add(new ChipStack(8000, labelStyle));
            } else if (betValue >= 5000) {
                betValue -= 5000;
                chips.add(new ChipStack(5000, labelStyle));
            } else if (betValue >= 3000) {
                betValue -= 3000;
                chips.add(new ChipStack(3000, labelStyle));
            } else if (betValue >= 1000) {
                betValue -= 1000;
                chips.add(new ChipStack(1000, labelStyle));
            } else if (betValue >= 800) {
                betValue -= 800;
                chips.add(new ChipStack(800, labelStyle));
            } else if (betValue >= 500) {
                betValue -= 500;
                chips.add(new ChipStack(500, labelStyle));
            } else if (betValue >= 300) {
                betValue -= 300;
                chips.add(new ChipStack(300, labelStyle));
            } else if (betValue >= 100) {
                betValue -= 100;
                chips.add(new ChipStack(100, labelStyle));
            } else {
                break;
            }
        }
    }

    /**
     * Applies the label colour and font scale for a tier and returns the matching chip image path;
     * any tier outside 1 to 7 falls back to the tier 3 image and colour.
     */
    private String applyTierStyle(int tier) {
        String imageName;
        switch (tier) {
            case 1:
                valueLabel.setFontScale(0.9f);
                valueLabel.setColor(tierColorOne);
                imageName = AssetPaths.ImagePaths.gameChipMin1;
                break;
            case 2:
                valueLabel.setFontScale(0.9f);
                valueLabel.setColor(tierColorTwo);
                imageName = AssetPaths.ImagePaths.gameChipMin2;
                break;
            case 3:
                valueLabel.setFontScale(0.9f);
                valueLabel.setColor(tierColorThree);
                imageName = AssetPaths.ImagePaths.gameChipMin3;
                break;
            case 4:
                valueLabel.setFontScale(0.9f);
                valueLabel.setColor(tierColorFour);
                imageName = AssetPaths.ImagePaths.gameChipMin4;
                break;
            // Tiers 5 to 7 leave the font scale untouched.
            case 5:
                valueLabel.setColor(tierColorFour);
                imageName = AssetPaths.ImagePaths.gameChipMin5;
                break;
            case 6:
                valueLabel.setColor(tierColorFive);
                imageName = AssetPaths.ImagePaths.gameChipMin6;
                break;
            case 7:
                valueLabel.setColor(tierColorSix);
                imageName = AssetPaths.ImagePaths.gameChipMin7;
                break;
            // default 3
            default:
                valueLabel.setColor(tierColorThree);
                imageName = AssetPaths.ImagePaths.gameChipMin3;
                break;
        }
        return imageName;
    }

    public String regionNameFor(int baseBet) {
        String imageName = "";
        // Without a base bet the thresholds are fixed amounts: a value of 50,000 is under 100,000
        // and gets tier 2.
        if (baseBet <= 0) {
            if (value < 20000) {
                imageName = applyTierStyle(1);
            } else if (value < 100000) {
                imageName = applyTierStyle(2);
            } else if (value < 500000) {
                imageName = applyTierStyle(3);
            } else if (value < 1000000) {
                imageName = applyTierStyle(4);
            } else if (value < 2000000) {
                imageName = applyTierStyle(5);
            } else if (value < 3000000) {
                imageName = applyTierStyle(6);
            } else if (value <= 5000000) {
                imageName = applyTierStyle(7);
            } else {
                imageName = applyTierStyle(7);
            }
        } else {
            if (100000 / baseBet < 1) {
            }
            // With a base bet the thresholds are multiples of it: with baseBet 1,000, a value of
            // 4,000 is above 3,000 but at most 5,000, so it gets tier 3.
            if (value <= baseBet) {
                imageName = applyTierStyle(1);
            } else if (value <= 3 * baseBet) {
                imageName = applyTierStyle(2);
            } else if (value <= 5 * baseBet) {
                imageName = applyTierStyle(3);
            } else if (value <= 10 * baseBet) {
                imageName = applyTierStyle(4);
            } else if (value <= 20 * baseBet) {
                imageName = applyTierStyle(5);
            } else if (value <= 3000000) {
                imageName = applyTierStyle(6);
            } else if (value <= 5000000) {
                imageName = applyTierStyle(7);
            } else {
                imageName = applyTierStyle(7);
            }
        }
        return imageName;
    }
}
