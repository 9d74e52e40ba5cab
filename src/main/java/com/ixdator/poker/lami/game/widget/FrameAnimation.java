/*
 * A frame animation that plays its frames once, 0.12 s each by default, and removes itself from
 * its parent when it finishes. createFrames() turns a mixed array of String paths and Integer
 * resource ids into drawables through AssetCache.
 */
package com.ixdator.poker.lami.game.widget;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.game.AssetCache;

public class FrameAnimation extends AnimatedImage {

	public FrameAnimation(Array<Drawable> frames) {
		this(frames,.12f);
	}

	public FrameAnimation(Array<Drawable> frames, float frameDuration) {
		super(frames, frameDuration);
		loopLimit = 1;
	}
	
	public static Array<Drawable> createFrames(Object[] resIdArray){
		Array<Drawable> frames = new Array<Drawable>(resIdArray.length);
		for(int i=0;i<resIdArray.length;i++){
			Object res = resIdArray[i];
			if(res instanceof String){
				frames.add(AssetCache.createRegionDrawable((String)res));
			}else{
				// Any element that is not a String is cast to Integer: other types throw
				// ClassCastException, and null throws NullPointerException when unboxed.
				frames.add(AssetCache.createRegionDrawable((Integer)res));
			}
			
		}
		return frames;
	}
	@Override
	public void finish() {
		super.finish();
		if(getParent() != null){
			getParent().removeActor(this);
		}
	}
}
