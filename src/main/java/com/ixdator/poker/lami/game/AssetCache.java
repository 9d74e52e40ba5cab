/*
 * Turns raw resource ids, absolute files, internal paths, atlas descriptors and Android bitmaps
 * into libGDX texture regions, then builds Images, drawables, nine-patches, Spine actors and
 * bitmap fonts from them. Textures, atlases and fonts are kept in static maps keyed by their
 * source, so repeated requests share one GPU texture, and each call gets a fresh region over it. A
 * failed load is logged and answered with a new 1x1 blank region instead of null, so widget
 * builders never need a null check. disposeAll() moves everything cached into the disposal list,
 * disposes it and empties the maps, so later loads start over.
 */
package com.ixdator.poker.lami.game;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.game.widget.SpineActor;
import com.ixdator.poker.lami.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AssetCache {
    /**
     * Holds pixmaps from raw-resource loads, and pixmaps and textures from bitmap conversions,
     * until disposeAll(); collectForDisposal() adds the cached atlases, textures and fonts here
     * just before they are freed.
     */
    private static ArrayList<Disposable> disposables = new ArrayList<Disposable>();
    private static ColorMatrixColorFilter grayFilter;

    public static HashMap<String, TextureAtlas> atlasCache = new HashMap<String, TextureAtlas>();
    /**
     * One map serves three key styles: decimal resource ids from loadRawRegion, absolute paths
     * from loadFileRegion and internal paths from loadRegion.
     */
    public static HashMap<String, Texture> textureCache = new HashMap<String, Texture>();
    public static HashMap<String, BitmapFont> fontCache = new HashMap<String, BitmapFont>();

    // ############### TextureRegion##############

    public synchronized static TextureRegion loadRawRegion(int resId, boolean unusedFlag) {
        TextureRegion textureRegion;
        try {
            // The id becomes its decimal string, so id 2131165 is cached under "2131165".
            String cacheKey = "" + resId;
            Texture texture = textureCache.get(cacheKey);
            if (texture == null) {
                InputStream openRawResource = GameApp.getInstance().getResources().openRawResource(resId);
                try {
                    Pixmap pixmap = new Pixmap(new Gdx2DPixmap(openRawResource, 0));
                    texture = new Texture(pixmap);
                    // The pixmap stays alive with the texture until disposeAll(); only the texture
                    // goes into the cache.
                    disposables.add(pixmap);
                } finally {
                    // The stream is closed whether or not decoding succeeded.
                    IoUtils.closeQuietly(openRawResource);
                }
                texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                textureCache.put(cacheKey, texture);
            }
            textureRegion = new TextureRegion(texture);
            return textureRegion;
        } catch (Exception e) {
            TextureRegion blankTextureRegion;
            e.printStackTrace();
            blankTextureRegion = getBlankTextureRegion();
            return blankTextureRegion;
        }
    }

    public synchronized static TextureRegion loadFileRegion(File assetFile) {
        TextureRegion textureRegion;
        try {
            String path = assetFile.getAbsolutePath();
            Texture texture = textureCache.get(path);
            if (texture == null) {
                texture = new Texture(Gdx.files.absolute(path));
                texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                textureCache.put(path, texture);
            }
            textureRegion = new TextureRegion(texture);
            return textureRegion;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // The file that failed to load is deleted and any error from deleting is ignored;
                // nothing is cached, so a later call with the same path tries again.
                assetFile.delete();
            } catch (Exception e2) {
            }
            textureRegion = getBlankTextureRegion();
            return textureRegion;
        }
    }

    private static TextureRegion getBlankTextureRegion() {
        // A new 1x1 RGBA8888 texture is made on every call and is never put in a cache.
        return new TextureRegion(new Texture(new Pixmap(1, 1, Format.RGBA8888)));
    }

    public synchronized static TextureRegion getRegion(int resId) {
        return loadRawRegion(resId, false);
    }


    public synchronized static TextureRegion loadRegion(String desc) {
        TextureRegion textureRegion;
        try {
            // A descriptor with at least three ';'-separated fields means
            // "atlasPath;regionName;index", for example "cards.atlas;spade;3" finds region "spade"
            // with index 3 in cards.atlas. Fields past the third are ignored, and any shorter
            // string is read as a single internal texture path.
            String[] names = desc.split(";");
            if (names.length >= 3) {
                TextureRegion findRegion;
                // Only the index is trimmed; a non-numeric index throws NumberFormatException,
                // which is caught below and yields the blank region.
                int index = Integer.parseInt(names[2].trim());
                TextureAtlas atlas = atlasCache.get(names[0]);
                if (atlas == null) {
                    atlas = new TextureAtlas(Gdx.files.internal(names[0]));
                    atlasCache.put(names[0], atlas);
                }
                findRegion = atlas.findRegion(names[1], index);
                if (findRegion == null) {
                    return getBlankTextureRegion();
                }
                // This is the atlas's own region object, shared by every caller; createNinePatch
                // and createRegionDrawable copy it before use.
                return findRegion;
            }
            Texture texture = textureCache.get(desc);
            if (texture == null) {
                texture = new Texture(Gdx.files.internal(desc));
                texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                textureCache.put(desc, texture);
            }
            // A new region over the shared texture, so a caller that changes its bounds does not
            // affect other callers.
            textureRegion = new TextureRegion(texture);
            return textureRegion;
        } catch (Exception e) {
            e.printStackTrace();
            TextureRegion blankTextureRegion = getBlankTextureRegion();
            return blankTextureRegion;
        }
    }

    public synchronized static TextureRegion bitmapToRegion(Bitmap bitmap) {
        TextureRegion textureRegion;
        try {
            // PNG is lossless, so Android ignores the 90 quality value. This texture is not
            // cached; it and its pixmap are added to disposables so disposeAll() frees them.
            InputStream inputStream = compressBitmap(bitmap, 90);
            Pixmap pixmap = new Pixmap(new Gdx2DPixmap(inputStream, 0));
            Texture texture = new Texture(pixmap);
            disposables.add(pixmap);
            disposables.add(texture);
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textureRegion = new TextureRegion(texture);
            return textureRegion;

        } catch (Exception e) {
            TextureRegion blankTextureRegion;
            e.printStackTrace();
            blankTextureRegion = getBlankTextureRegion();
            return blankTextureRegion;
        }

    }

    // ################ NinePatchDrawable##############

    public static NinePatchDrawable createNinePatch(String texturePath, int left, int right, int top, int bottom) {
        TextureRegion textureRegion = loadRegion(texturePath);
        // Copying the region keeps the nine-patch independent of the region object loadRegion may
        // share.
        NinePatch ninePatch = new NinePatch(new TextureRegion(textureRegion), left, right, top, bottom);
        return new NinePatchDrawable(ninePatch);
    }

    // ################ SpineActor##############
    public static SpineActor loadSpineAnimation(String atlasPath, String animJsonPath) {
        return loadSpineAnimation(atlasPath, animJsonPath, 1f);
    }

    /**
     * The atlas is cached, but the skeleton JSON is parsed again on every call. Each actor gets
     * its own Skeleton and AnimationState built from that data.
     */
    public static SpineActor loadSpineAnimation(String atlasPath, String animJsonPath, float scale) {
        TextureAtlas atlas = atlasCache.get(atlasPath);
        if (atlas == null) {
            atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
            atlasCache.put(atlasPath, atlas);
        }
        SkeletonJson skeletonJson = new SkeletonJson(atlas);
        skeletonJson.setScale(scale);
        SkeletonData data = skeletonJson.readSkeletonData(Gdx.files.internal(animJsonPath));
        AnimationStateData stateData = new AnimationStateData(data);
        AnimationState animationState = new AnimationState(stateData);
        Skeleton skeleton = new Skeleton(data);
        return new SpineActor(skeleton, animationState);
    }


    // ############### TextureRegionDrawable##############
    public static Image createImage(int resId) {
        TextureRegion region = getRegion(resId);
        Image image = new Image(region);
        return image;
    }

    public static Image createImage(String texturePath) {
        return new Image(loadRegion(texturePath));
    }

    public static Image createUntouchableImage(int resId) {
        Image image = createImage(resId);
        image.setTouchable(Touchable.disabled);
        return image;
    }

    public static Image createUntouchableImage(String texturePath) {
        Image image = new Image(loadRegion(texturePath));
        image.setTouchable(Touchable.disabled);
        return image;
    }

    public static PressableButton createDrawableActor(int resId) {
        return new PressableButton(createRegionDrawable(resId));
    }

    public static PressableButton createDrawableActor(String texturePath) {
        return new PressableButton(createRegionDrawable(texturePath));
    }

    public static TextureRegionDrawable createRegionDrawable(int resId) {
        TextureRegion region = getRegion(resId);
        // The copy lets users of the drawable change its region bounds, as ChatBanner does when
        // scrolling, without touching the region others hold.
        return new TextureRegionDrawable(new TextureRegion(region));
    }

    public static TextureRegionDrawable createRegionDrawable(String texturePath) {
        TextureRegion region = loadRegion(texturePath);
        return new TextureRegionDrawable(new TextureRegion(region));
    }

    public static TextureRegionDrawable bitmapToDrawable(Bitmap bm) {
        TextureRegion region = bitmapToRegion(bm);
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        // The bitmap is recycled once its pixels are in the texture, so the caller must not use it
        // afterwards.
        bm.recycle();
        return drawable;
    }

    public static ColorMatrixColorFilter getGrayscaleFilter() {
        // Built lazily on first use and then shared. Saturation 0 turns colours to grey.
        if (grayFilter == null) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(matrix);

        }
        return grayFilter;
    }

    //##########BitmapFont#############
    public static BitmapFont loadFont(String fntPath, String bitmapPath) {
        // Keyed by the .fnt path alone, so once a font is cached the bitmapPath of later calls is
        // ignored. The page image goes through loadRegion, so it may be an atlas descriptor.
        BitmapFont font = fontCache.get(fntPath);
        if (font == null) {
            font = new BitmapFont(Gdx.files.internal(fntPath), AssetCache.loadRegion(bitmapPath));
            fontCache.put(fntPath, font);
        }
        return font;
    }

    // #############others############
    private static InputStream compressBitmap(Bitmap bm, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole bitmap is encoded to PNG in memory, and the bytes are handed back as a stream
        // for Gdx2DPixmap to decode.
        bm.compress(CompressFormat.PNG, quality, baos);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return bais;
    }

    /**
     * Moves every cached atlas, texture and font into disposables, then empties the maps so the
     * next request loads afresh.
     */
    private static void collectForDisposal() {
        try {
            Iterator<TextureAtlas> atlasIter = atlasCache.values().iterator();
            while (atlasIter.hasNext()) {
                TextureAtlas atlas = atlasIter.next();
                disposables.add(atlas);
            }
            Iterator<Texture> texIter = textureCache.values().iterator();
            while (texIter.hasNext()) {
                Texture tex = texIter.next();
                disposables.add(tex);
            }
            Iterator<BitmapFont> fontIter = fontCache.values().iterator();
            while (fontIter.hasNext()) {
                BitmapFont font = fontIter.next();
                disposables.add(font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        atlasCache.clear();
        textureCache.clear();
        fontCache.clear();
    }

    public static synchronized void disposeAll() {
        // Collecting first makes sure cached items are disposed along with the tracked pixmaps. If
        // a dispose() throws, the rest of the loop and the clear are skipped, and the exception is
        // logged.
        collectForDisposal();
        try {
            Iterator<Disposable> iter = disposables.iterator();
            while (iter.hasNext()) {
                iter.next().dispose();
            }
            disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
