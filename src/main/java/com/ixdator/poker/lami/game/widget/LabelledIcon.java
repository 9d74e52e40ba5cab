/*
 * A non-interactive Group that centres a label over an optional icon image. The icon starts at
 * zero size, so only the label shows until setIcon supplies a drawable, and each setText call
 * re-runs layoutLabel so the label stays at its offset.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;

/**
 * A styleable text label with a generic icon image background.
 */

public class LabelledIcon extends Group {

    public final Label label;
    protected Image icon;
    protected String text = "";
    public int offsetX;
    public int offsetY;
    public boolean labelAnchoredLeft = false;

    public LabelledIcon(String text, Label.LabelStyle labelStyle) {
        label = new Label(text, labelStyle);
        icon = AssetCache.createImage(AssetPaths.ImagePaths.gameTimeBg);
        // Zero size keeps the default background hidden until setIcon gives a real size.
        icon.setSize(0, 0);

        // Construct the actor
        addActor(icon);
        addActor(label);

        // Disable input by default
        setTouchable(Touchable.disabled);
        label.setTouchable(Touchable.disabled);

        // Style the label
        label.setAlignment(Align.center);
        layoutLabel();
    }

    /**
     * Centres the label on (offsetX, offsetY); when anchored left, x is then reset so the label's
     * left edge sits at the group origin while the vertical centring stays. Changing offsetX,
     * offsetY or labelAnchoredLeft needs a call here to take effect.
     */
    public void layoutLabel() {
        if (labelAnchoredLeft) {
            label.setPosition(offsetX, offsetY, Align.center);
            label.setX(0);
        } else {
            label.setPosition(offsetX, offsetY, Align.center);
        }
    }

    public void setIcon(Drawable iconDrawable) {
        icon.setDrawable(iconDrawable);
        icon.setWidth(iconDrawable.getMinWidth());
        icon.setHeight(iconDrawable.getMinHeight());

        icon.setPosition(0, 0, Align.center);
    }

    public void setText(String text) {
        // Null or empty text becomes an empty string, so the label never receives null.
        if (text == null || text.length() == 0) {
            text = "";
        }

        this.text = text;
        label.setText(this.text);
        layoutLabel();
    }
}
