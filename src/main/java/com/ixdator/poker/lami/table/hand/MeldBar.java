/*
 * Draws coloured underline bars beneath the hand, one for each run of adjacent cards that share a
 * meld. groupStarts turns the layout's seats into boundary indices. rebuild turns each pair of
 * boundaries into a nine-patch bar whose colour follows the first card's meld type and whose x
 * follows the previous bar.
 */
package com.ixdator.poker.lami.table.hand;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.table.seat2.SeatLayout;
import com.ixdator.poker.lami.util.Logger;

import java.util.Arrays;

public class MeldBar extends Group {
    private NinePatchDrawable lightBlueLine, yellowLine, redLine, blueLine;

    private SeatLayout layout;

    public MeldBar(SeatLayout layout) {
        this.layout = layout;

        blueLine = AssetCache.createNinePatch(AssetPaths.ImagePaths.glmLineBlue, 29, 29, 0, 0);
        lightBlueLine = AssetCache.createNinePatch(AssetPaths.ImagePaths.glmLineBluee, 29, 29, 0, 0);
        yellowLine = AssetCache.createNinePatch(AssetPaths.ImagePaths.glmLineYellow, 29, 29, 0, 0);
        redLine = AssetCache.createNinePatch(AssetPaths.ImagePaths.glmLineRed, 29, 29, 0, 0);

        // Touch is disabled so the bars do not intercept drags on the cards.
        setTouchable(Touchable.disabled);
        setPosition(-640, -360);
    }


    /**
     * Returns the index where each run of equal meld hashCodes starts, followed by seats.size as
     * an end marker. Groups of 3, 4 and 6 cards give [0, 3, 7, 13].
     */
    public static Array<Integer> groupStarts(SeatLayout layout) {
        Array<Integer> group = new Array<Integer>();
        int currentGroup = 0;
        for (int i = 0; i < layout.seats.size; i++) {
            CardActor ca = (CardActor) layout.seats.get(i);

            if (currentGroup != ca.getMeld().hashCode()) {
                currentGroup = ca.getMeld().hashCode();
                group.add(i);
            }
        }
        group.add(layout.seats.size);

        return group;
    }

    /**
     * 删除全部子项并按牌组重新创建image
     */
    public void rebuild() {
        clearChildren();
        // When the layout reports only valid groups, bars of type 2 and 3 use the light blue line
        // instead of yellow.
        boolean dim = layout.layoutHelper.hasValidGroupsOnly();

        Array<Integer> groups = groupStarts(layout);
        for (int i = 1; i < groups.size; i++) {
            Image image = new Image(blueLine);
            // 85 units per card. Types other than 1 to 4 keep the blue line set here.
            image.setWidth((groups.get(i) - groups.get(i - 1)) * 85);

            int tt = ((CardActor) layout.seats.get(groups.get(i - 1))).getMeld().cardType;
            if (tt == 1) {
                image.setDrawable(blueLine);
            } else if (tt == 2) {
                if (dim) {
                    image.setDrawable(lightBlueLine);
                } else {
                    image.setDrawable(yellowLine);
                }
            } else if (tt == 3) {
                if (dim) {
                    image.setDrawable(lightBlueLine);
                } else {
                    image.setDrawable(yellowLine);
                }
            } else if (tt == 4) {
                image.setDrawable(redLine);
            }
            // Bars are laid end to end. With 13 cards and groups [0, 3, 7, 13], they start at x
            // 55, 310 and 650, with widths 255, 340, and 510 plus 63 for the last bar.
            float posX = 0;
            if (getChildren().size > 0) {
                Actor prevImg = getChildren().get(getChildren().size - 1);
                posX = prevImg.getX() + prevImg.getWidth();
            } else {
                posX = (layout.seats.size == 13) ? 30 + 25 : 30;
            }
            image.setPosition(posX, 0);
            if (i == groups.size - 1) {
                image.setWidth(image.getWidth() + 63);
            }
            addActor(image);
        }
        Logger.printObject("  x   " + Arrays.toString(groups.toArray()));
    }

}
