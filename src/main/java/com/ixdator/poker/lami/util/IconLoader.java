/*
 * Shows a player avatar on a CircleAvatar scene node, an ImageView or a Button. Each load first
 * puts up a default drawable chosen by gender. A URL that passes a length check then maps to a
 * cache file named by its MD5. A cached file goes straight onto a CircleAvatar; any other case is
 * handed to AvatarLoader along with that file. Errors are printed and swallowed, so the default
 * icon stays in place.
 */
package com.ixdator.poker.lami.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.Button;
import android.widget.ImageView;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.CircleAvatar;

import java.io.File;

public class IconLoader {
    /**
     * Builds <external cache dir>/game/icon/<32-char MD5 of the URL>.img, so one URL maps to one
     * file; if building the path throws, the empty string is returned.
     */
    public static String getCachePath(String imgUrl) {
        String cachePath = "";
        try {
            String path = GameApp.getInstance().getExternalCacheDir() + "/game/icon/" + Md5Util.md5(imgUrl) + ".img";
            cachePath = path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cachePath;
    }

    public static void loadIcon(Object target, String imgUrl, boolean isMale) {
        loadRoundedIcon(target, imgUrl, isMale, false);
    }

    public static void loadRoundedIcon(final Object target, String imgUrl, boolean isMale, boolean rounded) {
        try {

            // The default goes on first so the target shows something while the real image loads,
            // and so the rounding step below has a bitmap background to work on.
            applyDefaultIcon(target, isMale);

            if (rounded && (target instanceof ImageView)) {
                // The cast assumes the background is a BitmapDrawable, as set by applyDefaultIcon;
                // any other drawable makes it throw, and the catch below then skips the URL
                // loading too.
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) target).getBackground()).getBitmap();
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(GameApp.getInstance().getResources(), bitmap);
                // A corner radius of half the width turns a square bitmap into a circle; the
                // division is integer, so a 75 px width gives 37.
                roundedBitmapDrawable.setCornerRadius(roundedBitmapDrawable.getMinimumWidth() / 2);
                ((ImageView) target).setBackground(roundedBitmapDrawable);
            }

            // URLs of five characters or fewer count as absent and leave only the default icon.
            if (imgUrl != null && imgUrl.length() > 5) {
                String path = getCachePath(imgUrl);
                File iconFile = new File(path);

                // Only CircleAvatar reads the cached file here; ImageView and Button targets
                // always go through AvatarLoader, even when the file exists.
                if (iconFile.exists() && (target instanceof CircleAvatar)) {
                    TextureRegionDrawable tr = new TextureRegionDrawable(AssetCache.loadFileRegion(iconFile));
                    ((CircleAvatar) target).setUpDrawable(tr);

                } else {
                    AvatarLoader.loadAvatar(imgUrl, iconFile, target, rounded, false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void applyDefaultIcon(Object target, boolean isMale) {
        int defId = R.drawable.icon_def_w;
        if (isMale) {
            defId = R.drawable.icon_def_m;
        }

        if ((target instanceof CircleAvatar)) {
            ((CircleAvatar) target).setUpDrawable(AssetCache.createRegionDrawable(defId));
        } else if (target instanceof ImageView) {
            ((ImageView) target).setBackgroundResource(defId);
        } else if (target instanceof Button) {
            ((Button) target).setBackgroundResource(defId);
        }
    }

    public static void loadIconFromUrl(Object target, String imgUrl, boolean isMale) {
        // Unlike loadRoundedIcon, this sets no default icon, accepts URLs longer than four
        // characters and passes isMale on to AvatarLoader.
        if (imgUrl != null && imgUrl.length() > 4) {
            String path = getCachePath(imgUrl);
            File iconFile = new File(path);

            AvatarLoader.loadAvatar(imgUrl, iconFile, target, false, isMale);
        }
    }
}
