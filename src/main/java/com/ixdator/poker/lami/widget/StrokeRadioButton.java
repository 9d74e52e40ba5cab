/*
 * Radio button whose label gets an outline only while it is checked. When the stroke width is
 * positive, onDraw paints the text twice: first as an outline in the stroke colour, then normally
 * in the text colour saved by setStroke. It switches colours by writing TextView's current-colour
 * field through reflection. When disabled, both colours are masked so their alpha is at most 0xA0.
 */
package com.ixdator.poker.lami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class StrokeRadioButton extends AppCompatRadioButton{

    private int strokeColor = 0x00FFFFFF;
    protected float strokeWidth = 0.0f;
    /**
     * Colour for the fill pass; only setStroke refreshes it, so a later text colour change is
     * ignored until setStroke runs again.
     */
    int textColor = getPaint().getColor();
    public boolean disabled = false;

    public StrokeRadioButton(Context context) {
        super(context);
        setStroke();
        // setStroke fills in the colour and width, then updateStroke drops the width to zero if
        // the button starts unchecked.
        updateStroke(isChecked());
    }

    public StrokeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStroke();
        updateStroke(isChecked());
    }

    public StrokeRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStroke();
        updateStroke(isChecked());
    }

    private void updateStroke(boolean checked) {
        if (checked) {
            setStroke();
        } else {
            clearStroke();
        }
    }

    private void setTextColorUseReflection(int color) {
        try {
            Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPaint().setColor(color);
    }

    public void clearStroke() {
        strokeWidth = 0.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            int color = 0xFFFFFFFF;
            if (disabled) {
                // Used as an AND mask, e.g. 0xFF000000 & 0xA0FFFFFF = 0xA0000000, so only the
                // alpha is capped and the RGB stays.
                color = 0xA0FFFFFF;
            }
            Paint.Style oldStyle = getPaint().getStyle();
            setTextColorUseReflection(strokeColor & color);
            getPaint().setStrokeWidth(strokeWidth);
            getPaint().setStyle(Paint.Style.STROKE);
            super.onDraw(canvas);// 描边
            // Restores the fill colour and paint settings so the final super.onDraw draws solid
            // text over the outline.
            setTextColorUseReflection(textColor & color);
            getPaint().setStrokeWidth(0);
            getPaint().setStyle(oldStyle);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateStroke(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            disabled = false;
        } else {
            disabled = true;
        }
    }

    public void setStroke() {
        // The default width is a ninth of the text size, e.g. 36 px text gives a 4 px outline.
        setStroke(getShadowColor(), getPaint().getTextSize() / 9);
    }

    public void setStroke(int strokeColor) {
        setStroke(strokeColor, getPaint().getTextSize() / 9);
    }

    public void setStroke(int strokeColor, float strokeWidth) {
        textColor = getCurrentTextColor();
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }
}
