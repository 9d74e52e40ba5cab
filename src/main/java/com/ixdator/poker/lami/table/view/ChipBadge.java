/*
 * Groups a framed chip button with a three-frame animation beside it; the seat id passed to the
 * constructor decides which side of the button the animation sits on.
 */
package com.ixdator.poker.lami.table.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.AnimatedImage;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.badlogic.gdx.utils.Align;

public class ChipBadge extends Group {
    AnimatedImage chipAmount;

    public final PressableButton chipIcon = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhCmpFrame);

    public ChipBadge(int id) {
        Array<Drawable> frameList = new Array<Drawable>();
        Drawable f1 = AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhBtCmpAnim1);
        Drawable f2 = AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhBtCmpAnim2);
        Drawable f3 = AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhBtCmpAnim3);
        frameList.add(f1);
        frameList.add(f2);
        frameList.add(f3);

        chipAmount = new AnimatedImage(frameList, 0.42f);
        addActor(chipIcon);
        addActor(chipAmount);

        // Seats 0 and 1 get the animation mirrored by a scale of -1 and centred 175 units left of
        // the group origin; every other id centres it 175 units right, both 5 units below the
        // origin.
        if (id== 0 ||id==1 ){
            chipAmount.setScale(-1);
            chipAmount.setPosition(-175, -5, Align.center);
        }else{
            chipAmount.setPosition(175, -5, Align.center);
        }
        // Centring the icon on the group origin makes the 175-unit offsets measure from the
        // button's centre.
        chipIcon.setPosition(0, 0, Align.center);
    }
}
