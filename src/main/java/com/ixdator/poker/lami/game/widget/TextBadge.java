/*
 * Shows text as an image: setText measures the text with an Android Paint, draws it into a bitmap
 * sized to its bounds, turns that into a drawable and places it over a PressableButton used as
 * background. Each new text replaces the previous texture and disposes it. Input stays off until
 * setSelectListener enables touch and forwards clicks from the button.
 */
package com.ixdator.poker.lami.game.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.game.AssetCache;
import com.badlogic.gdx.utils.Align;

/**
 * Draws its text into a bitmap with an Android Canvas and shows it as an image, optionally over a button
 * background.
 */
public class TextBadge extends Group {

    /**
     * Reused for every render; each setText points it at a fresh bitmap.
     */
    protected final Canvas canvas = new Canvas();
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint.FontMetrics fontMetrics;
    protected final Rect textBounds = new Rect();
    protected String text = "";

    /**
     * Pixel limit for truncation, where 0 means none; setLimitedText sets it to 110 for that call
     * and every later setText.
     */
    private int maxWidth = 0;


    protected Image textImage;
    protected PressableButton button;
    public int centerX;
    public int centerY;
    public boolean anchoredLeft = false;

    public TextBadge() {
        textImage = new Image();
        // Built with no up drawable, so it shows nothing until setIcon.
        button = new PressableButton(null);
        addActor(button);
        addActor(textImage);

        // Disable input by default
        setTouchable(Touchable.disabled);
        textImage.setTouchable(Touchable.disabled);

        fontMetrics = paint.getFontMetrics();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        setTextStyle(27, Color.WHITE);
    }

    public TextBadge(String text) {
        this(text, 27, Color.WHITE);
    }

    public TextBadge(String text, int size, int color) {
        // The default style from this() is applied first and then overridden by the given size and
        // colour.
        this();
        setTextStyle(size, color);
        setText(text);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
    }

    public void setTextStyle(int size, int color) {
        setTextSize(size);
        setTextColor(color);
    }

    public void setIcon(Drawable iconDrawable) {
        button.setUpDrawable(iconDrawable);
        button.setWidth(iconDrawable.getMinWidth());
        button.setHeight(iconDrawable.getMinHeight());
        button.setPosition(0, 0, Align.center);
    }

    public void setSelectListener(PressableButton.SelectListener selectListener) {
        setTouchable(Touchable.enabled);
        button.setSelectListener(selectListener);
    }

    public void setLimitedText(String text) {
        maxWidth = 110;
        try {
            setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PressableButton getButton() {
        return button;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setText(String text) {

        if (text == null || text.length() == 0) {
            text = "";
        }

        if (maxWidth > 0) {
            int len = text.length();
            // Texts of five characters or fewer are never truncated.
            if (len > 5) {
                // revise string size by making it smaller each time
                for (int i = len; i >= 5; i--) {
                    if (paint.measureText(text, 0, i) <= maxWidth) {
                        text = text.substring(0, i) + "..";
                        break;
                    }
                }
                // still too long?
                if (paint.measureText(text, 0, 5) > maxWidth) {
                    text = text.substring(0, 5) + "..";
                }
            }
        }

        this.text = text;
        // Calculate how big it's gonna be
        paint.getTextBounds(this.text, 0, this.text.length(), textBounds);

        // Empty text has zero bounds, so no bitmap is made and the image is cleared to zero size.
        Bitmap bitmap = renderToBitmap();
        Drawable oldDrawable = textImage.getDrawable();
        if (bitmap != null) {
            TextureRegionDrawable drawable = AssetCache.bitmapToDrawable(bitmap);

            textImage.setDrawable(drawable);
            textImage.setSize(drawable.getMinWidth(), drawable.getMinHeight());
        } else {
            textImage.setDrawable(null);
            textImage.setWidth(0);
            textImage.setHeight(0);
        }

        // The old texture is disposed only after the new drawable is in place, so the image never
        // refers to a disposed texture.
        if (oldDrawable != null && oldDrawable instanceof TextureRegionDrawable) {
            try {
                ((TextureRegionDrawable) oldDrawable).getRegion().getTexture().dispose();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        layoutText();
    }

    /**
     * Centres the image on (centerX, centerY), or with anchoredLeft puts its left edge at the
     * group origin; call again after changing those fields.
     */
    public void layoutText() {
        if (anchoredLeft) {
            textImage.setPosition(centerX, centerY, Align.center);
            textImage.setX(0);
        } else {
            textImage.setPosition(centerX, centerY, Align.center);
        }
    }

    protected Bitmap renderToBitmap() {
        try {
            int w = textBounds.width();
            int h = textBounds.height();
            if (w > 0 && h > 0) {
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                // Drawing at minus the bounds' left and top moves the glyphs to the bitmap's
                // corner: bounds with left 1 and top -20 put the baseline start at (-1, 20).
                canvas.drawText(text, -textBounds.left, -textBounds.top, paint);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getText() {
        return text;
    }
}
