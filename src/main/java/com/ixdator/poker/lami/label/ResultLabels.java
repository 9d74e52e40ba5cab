package com.ixdator.poker.lami.label;

import com.badlogic.gdx.math.Vector2;
import com.ixdator.poker.lami.assets.AssetPaths;

/**
 * Result label lookup by hand type
 */
public class ResultLabels {
    
    public static final Vector2 origin = new Vector2(-590, -300);

    /**
     * Get the result label image path based on hand type and win/lose status
     * @param handType The hand type ID
     * @param isWin Whether the player won
     * @return Path to the result label image
     */
    public static String getResultLabel(int handType, boolean isWin) {
        if (isWin) {
            switch (handType) {
                case 1:
                    return AssetPaths.ImagePaths.bhuaJhDanW;
                case 2:
                    return AssetPaths.ImagePaths.bhuaJhDuiW;
                case 3:
                    return AssetPaths.ImagePaths.bhuaJhFlowerW;
                case 4:
                    return AssetPaths.ImagePaths.bhuaJhShunW;
                case 5:
                    return AssetPaths.ImagePaths.bhuaJhThuasW;
                case 6:
                    return AssetPaths.ImagePaths.bhuaJhBaoW;
                default:
                    return AssetPaths.ImagePaths.bhuaJhDanW;
            }
        } else {
            switch (handType) {
                case 1:
                    return AssetPaths.ImagePaths.bhuaJhDanL;
                case 2:
                    return AssetPaths.ImagePaths.bhuaJhDuiL;
                case 3:
                    return AssetPaths.ImagePaths.bhuaJhFlowerL;
                case 4:
                    return AssetPaths.ImagePaths.bhuaJhShunL;
                case 5:
                    return AssetPaths.ImagePaths.bhuaJhThuasL;
                case 6:
                    return AssetPaths.ImagePaths.bhuaJhBaoL;
                default:
                    return AssetPaths.ImagePaths.bhuaJhDanL;
            }
        }
    }
}
