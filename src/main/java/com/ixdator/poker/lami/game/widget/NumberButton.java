/*
 * A PressableButton with a number label centred on its background, 3 pixels above the middle.
 * Because the label is the last child added, the parent's dimContent fades it on press.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.util.MoneyFormatter;

/**
 * A numbered button that dims to 0.5 at press
 */
public class NumberButton extends PressableButton {
    public final Label numberLabel;
    private int number = 0;

    public NumberButton(Drawable backgroundImage, Label.LabelStyle labelStyle) {
        super(backgroundImage);

        numberLabel = new Label("", labelStyle);
        addActor(numberLabel);
        numberLabel.setPosition(backgroundImage.getMinWidth() / 2, (backgroundImage.getMinHeight() / 2) + 3);
        numberLabel.setAlignment(Align.center);
    }


    /**
     * Keeps the raw number for getNumber while the label shows its compact money form.
     */
    public void setNumber(int number) {
        this.number = number;
        numberLabel.setText(MoneyFormatter.formatCompact(number));
    }

    public int getNumber() {
        return this.number;
    }

    public static int[] EMPTY_IDS = {};
}
