/*
 * Adds nothing to LabelledIcon beyond its own type name.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class StyledLabel extends LabelledIcon {
    public StyledLabel(String text, Label.LabelStyle style) {
        super(text, style);
    }
}
