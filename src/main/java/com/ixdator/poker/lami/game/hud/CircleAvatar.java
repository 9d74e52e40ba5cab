/*
 * Shows an avatar image on a pressable button and, when circular is set, replaces each new up
 * image with a copy cut to a circle. setBitmap hands an Android bitmap to the libGDX render
 * thread, where applyBitmap converts it and recycles it. The resulting drawable goes through the
 * overridden setUpDrawable. There the masking reads the texture's pixels, builds a white rounded
 * mask of the same size, and multiplies the source alpha by the mask alpha.
 */
package com.ixdator.poker.lami.game.hud;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.PressableButton;

public class CircleAvatar extends PressableButton {
    /**
     * Starts false. It must be true before an image is set, or the circle mask is not applied.
     */
    public boolean circular;

    public CircleAvatar(Drawable upDrawable) {
        super(upDrawable);
        this.circular = false;
    }


    public static Pixmap makeRoundedPixmap(int width, int height, int cornerRadius, Color color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // Two overlapping rectangles cover everything except the four corners, which the circles
        // then round. With cornerRadius at half the width of a square, such as 100 by 100 with
        // radius 50, both rectangles have zero size and the four circles coincide in one full
        // disc.
        pixmap.fillRectangle(0, cornerRadius, pixmap.getWidth(), pixmap.getHeight() - cornerRadius * 2);
        pixmap.fillRectangle(cornerRadius, 0, pixmap.getWidth() - cornerRadius * 2, pixmap.getHeight());
        pixmap.fillCircle(cornerRadius, cornerRadius, cornerRadius);
        pixmap.fillCircle(cornerRadius, pixmap.getHeight() - cornerRadius, cornerRadius);
        pixmap.fillCircle(pixmap.getWidth() - cornerRadius, cornerRadius, cornerRadius);
        pixmap.fillCircle(pixmap.getWidth() - cornerRadius, pixmap.getHeight() - cornerRadius, cornerRadius);
        return pixmap;
    }

    /**
     * Writes each source pixel to output with its alpha multiplied by the mask alpha at the same
     * spot, or by one minus it when inverseMask is set. All three pixmaps are read or written over
     * the source's width and height.
     */
    public static void applyMask(Pixmap source, Pixmap mask, Pixmap output, boolean inverseMask) {
        int w = source.getWidth();
        int h = source.getHeight();
        Color colorSrc = new Color(), colorDst = new Color();
        Pixmap.Blending blending = source.getBlending();
        // Blending on source is switched off during the copy and restored afterwards.
        source.setBlending(Pixmap.Blending.None);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                Color.rgba8888ToColor(colorSrc, source.getPixel(x, y));
                Color.rgba8888ToColor(colorDst, mask.getPixel(x, y));
                colorDst.a = inverseMask ? 1 - colorDst.a : colorDst.a;
                colorSrc.a *= colorDst.a;
                output.setColor(colorSrc);
                output.drawPixel(x, y);
            }
        }
        source.setBlending(blending);
    }


    private void applyBitmap(Bitmap bitmap) {
        // Null or already recycled bitmaps are ignored. After conversion the bitmap is recycled,
        // so callers must not use it again.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.setUpDrawable(AssetCache.bitmapToDrawable(bitmap));
            bitmap.recycle();
        }
    }


    public void setBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            // Posting defers the conversion and setUpDrawable to the libGDX render thread, where
            // texture-backed drawables are built.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    applyBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void setUpDrawable(Drawable upDrawable) {
        // The unmasked drawable is set first, so if masking is skipped or throws, that image stays
        // shown.
        super.setUpDrawable(upDrawable);
        if (!this.circular) {
            return;
        }
        if (upDrawable instanceof TextureRegionDrawable) {
            try {
                // Masking only happens while the texture's pixel data is still prepared; otherwise
                // the plain image is left in place.
                if (((TextureRegionDrawable) upDrawable).getRegion().getTexture().getTextureData().isPrepared()) {
                    Pixmap p1 = ((TextureRegionDrawable) upDrawable).getRegion().getTexture().getTextureData().consumePixmap();
                    // A radius of half the width turns the mask into a circle for square images.
                    Pixmap p2 = makeRoundedPixmap(p1.getWidth(), p1.getHeight(), p1.getWidth() / 2, Color.WHITE);
                    Pixmap result = new Pixmap(p1.getWidth(), p1.getHeight(), Pixmap.Format.RGBA8888);
                    applyMask(p1, p2, result, false);
                    // This super call bypasses the override, so the masked texture is not masked a
                    // second time.
                    super.setUpDrawable(new TextureRegionDrawable(new TextureRegion(new Texture(result))));
                    p2.dispose();
                    result.dispose();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
