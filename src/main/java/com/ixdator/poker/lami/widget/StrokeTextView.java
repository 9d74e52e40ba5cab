/*
 * Text view that draws an outline around its text with the same two-pass drawing as
 * StrokeRadioButton. Here the stroke is on from construction until clearStroke is called. Each
 * constructor calls setStroke, which takes the shadow colour and a width of one ninth of the text
 * size.
 */
package com.ixdator.poker.lami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView{

    private int strokeColor = 0x00FFFFFF;
    protected float strokeWidth = 0.0f;
    int textColor = getPaint().getColor();
    public boolean disabled = false;

    public StrokeTextView(Context context) {
        super(context);
        setStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStroke();
    }

    private void setTextColorUseReflection(int color) {
        // Writes TextView's private mCurTextColor directly and then sets the paint colour, so the
        // next super.onDraw uses this colour; a failed field lookup is only printed.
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
        // A width of zero, as after clearStroke, skips the outline pass and draws the text once.
        if (strokeWidth > 0) {
            int color = 0xFFFFFFFF;
            if (disabled) {
                // Masked with AND, so the alpha of both colours is capped at 0xA0 while their RGB
                // is kept.
                color = 0xA0FFFFFF;
            }
            Paint.Style oldStyle = getPaint().getStyle();
            setTextColorUseReflection(strokeColor & color);
            getPaint().setStrokeWidth(strokeWidth);
            getPaint().setStyle(Paint.Style.STROKE);
            super.onDraw(canvas);// 描边
            setTextColorUseReflection(textColor & color);
            getPaint().setStrokeWidth(0);
            getPaint().setStyle(oldStyle);
        }
        super.onDraw(canvas);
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
        setStroke(getShadowColor(), getPaint().getTextSize() / 9);
    }

    public void setStroke(int strokeColor) {
        setStroke(strokeColor, getPaint().getTextSize() / 9);
    }

    public void setStroke(int strokeColor, float strokeWidth) {
        // The current text colour is captured here as the fill colour for onDraw.
        textColor = getCurrentTextColor();
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }
}
