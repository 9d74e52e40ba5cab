/*
 * Static lookup tables that turn a position picked in a chat list into the ids, frame sets, sound
 * paths and flying effects used to play it. A value-gif slot goes through toGameId to an id in
 * 101-113, which getGameFrames maps to an animation set. A money-gif slot goes through toEffectId
 * to an id in 201-212, which both getEffectSound and createEffect take. Expression indices 1-21,
 * as produced by toSlotNumber, pick frame sets in getGifFrames, and getChatPhrase picks a gendered
 * sound path for message slots 0-12. Every method is static and keeps nothing between calls, so
 * they need no set-up order.
 */
package com.ixdator.poker.lami.chat2;

import com.badlogic.gdx.math.Vector2;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.ExpressionFrames;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.FlyingEffect;
import com.ixdator.poker.lami.game.widget.FrameAnimation;

public class ChatGifs {

	/**
	 * Zero-length table; an adapter given it reports no items, so no cells are drawn.
	 */
	public static final int[] EMPTY_IDS={
	
	};

	/**
	 * Thirteen drawables whose positions 0-12 line up with the thirteen ids toGameId returns, so
	 * position 4 plays game id 105.
	 */
	public static final int[] valueGifIds={
			R.drawable.gif_v1_,
			R.drawable.gif_v2_,
			R.drawable.gif_v3_,
			R.drawable.gif_v4_,
			R.drawable.gif_v5_,
			R.drawable.gif_v6,
			R.drawable.gif_v7,
			R.drawable.gif_v8_,
			R.drawable.gif_v9_,
			R.drawable.gif_v10_,
			R.drawable.gif_v11_,
			R.drawable.gif_v12_,
			R.drawable.gif_v13_,
			};
	
	/**
	 * Twelve drawables in the same order as effect ids 201-212: position 0 is the flower, which
	 * toEffectId turns into 201, the id that getEffectSound maps to the flower sound and
	 * createEffect to the flower image.
	 */
	public static final int[] moneyGifIds={
			R.drawable.gif_m_flower,
			R.drawable.gif_m_kiss,
			R.drawable.gif_m_beer,
			R.drawable.gif_m_tomato,
			R.drawable.gif_m_egg,
			R.drawable.gif_m_pail,
			R.drawable.gif_m_chicken,
			R.drawable.gif_m_bomb,
			R.drawable.gif_m_dog,
			R.drawable.gif_m_hammer,
			R.drawable.gif_m_rocket,
			R.drawable.gif_m_knife,
	};
	
	// Maps a list slot to its effect id (201-212), 0 if out of range.
	public static int toEffectId(int slot){
		switch (slot) {
		case 0:
			return 201;
		case 1:
			return 202;
		case 2:
			return 203;
		case 3:
			return 204;
		case 4:
			return 205;
		case 5:
			return 206;
		case 6:
			return 207;
		case 7:
			return 208;
		case 8:
			return 209;
		case 9:
			return 210;
		case 10:
			return 211;
		case 11:
			return 212;
			
		default:
			return 0;
		}
	}
	// Maps a list slot to its game animation id (101-113), 0 if out of range.
	public static int toGameId(int slot){
		// The range is one wider than toEffectId's because valueGifIds has thirteen entries
		// against the twelve in moneyGifIds.
		switch (slot) {
		case 0:
			return 101;
		case 1:
			return 102;
		case 2:
			return 103;
		case 3:
			return 104;
		case 4:
			return 105;
		case 5:
			return 106;
		case 6:
			return 107;
		case 7:
			return 108;
		case 8:
			return 109;
		case 9:
			return 110;
		case 10:
			return 111;
		case 11:
			return 112;
		case 12:
			return 113;
			
		default:
			return 0;
		}
	}

	/**
	 * Index 0, negatives and anything above 21 fall through to the same frames as index 1, so the
	 * 0 that toSlotNumber gives for a bad slot still yields an animation rather than null.
	 */
	public static Object[] getGifFrames(int index) {
		switch (index) {
		case 1:
			return ExpressionFrames.greatFrames;
		case 2:
			return ExpressionFrames.despiseFrames;
		case 3:
			return ExpressionFrames.cryFrames;
		case 4:
			return ExpressionFrames.proudFrames;
		case 5:
			return ExpressionFrames.devilFrames;
		case 6:
			return ExpressionFrames.angryFrames;
		case 7:
			return ExpressionFrames.brokenFrames;
		case 8:
			return ExpressionFrames.byeFrames;
		case 9:
			return ExpressionFrames.contemptFrames;
		case 10:
			return ExpressionFrames.crazyFrames;
		case 11:
			return ExpressionFrames.flirtingFrames;
		case 12:
			return ExpressionFrames.haloFrames;
		case 13:
			return ExpressionFrames.incenseFrames;
		case 14:
			return ExpressionFrames.kissFrames;
		case 15:
			return ExpressionFrames.macheteFrames;
		case 16:
			return ExpressionFrames.okFrames;
		case 17:
			return ExpressionFrames.poorFrames;
		case 18:
			return ExpressionFrames.prayFrames;
		case 19:
			return ExpressionFrames.titterFrames;
		case 20:
			return ExpressionFrames.yawnFrames;
		case 21:
			return ExpressionFrames.weepFrames;
			
		default:
			return ExpressionFrames.greatFrames;
		}
	}
	
	/**
	 * Ids outside 101-113, including the 0 that toGameId returns for a bad slot, fall back to the
	 * first animation set instead of returning null.
	 */
	public static Object[] getGameFrames(int gameId) {
		switch (gameId) {
		case 101:
			return ExpressionFrames.animationSet1;
		case 102:
			return ExpressionFrames.animationSet2;
		case 103:
			return ExpressionFrames.animationSet3;
		case 104:
			return ExpressionFrames.animationSet4;
		case 105:
			return ExpressionFrames.animationSet5;
		case 106:
			return ExpressionFrames.animationSet6;
		case 107:
			return ExpressionFrames.animationSet7;
		case 108:
			return ExpressionFrames.animationSet8;
		case 109:
			return ExpressionFrames.animationSet9;
		case 110:
			return ExpressionFrames.animationSet10;
		case 111:
			return ExpressionFrames.animationSet11;
		case 112:
			return ExpressionFrames.animationSet12;
		case 113:
			return ExpressionFrames.animationSet13;
			
		default:
			return ExpressionFrames.animationSet1;
		}
	}
	
	/**
	 * Ignores both arguments and always returns an empty string.
	 */
	public static String emptyPhrase(boolean male, int slot){
		return "";
	}
	
	// Converts a zero-based slot (0-20) to a one-based number, 0 if out of range.
	public static int toSlotNumber(int slot){
		// Adding one lines slot 0 of the expression list up with index 1 of getGifFrames; for
		// example slot 5 gives 6, which getGifFrames maps to the angry frames.
		switch (slot) {
		case 0:
			return 1;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		case 5:
			return 6;
		case 6:
			return 7;
		case 7:
			return 8;
		case 8:
			return 9;
		case 9:
			return 10;
		case 10:
			return 11;
		case 11:
			return 12;
		case 12:
			return 13;
		case 13:
			return 14;
		case 14:
			return 15;
		case 15:
			return 16;
		case 16:
			return 17;
		case 17:
			return 18;
		case 18:
			return 19;
		case 19:
			return 20;
		case 20:
			return 21;
			
		default:
			return 0;
		}
	}
	
	/**
	 * Only slots 0-12 have phrases, and the flag picks between the male and female path for the
	 * same slot, so slot 2 with male false gives chatFemaleMsg3. Any other slot returns an empty
	 * string rather than null.
	 */
	public static String getChatPhrase(boolean male, int slot){
		switch (slot) {
		case 0:
			return male?SoundPaths.chatMaleMsg1:SoundPaths.chatFemaleMsg1;
		case 1:
			return male?SoundPaths.chatMaleMsg2:SoundPaths.chatFemaleMsg2;
		case 2:
			return male?SoundPaths.chatMaleMsg3:SoundPaths.chatFemaleMsg3;
		case 3:
			return male?SoundPaths.chatMaleMsg4:SoundPaths.chatFemaleMsg4;
		case 4:
			return male?SoundPaths.chatMaleMsg5:SoundPaths.chatFemaleMsg5;
		case 5:
			return male?SoundPaths.chatMaleMsg6:SoundPaths.chatFemaleMsg6;
		case 6:
			return male?SoundPaths.chatMaleMsg7:SoundPaths.chatFemaleMsg7;
		case 7:
			return male?SoundPaths.chatMaleMsg8:SoundPaths.chatFemaleMsg8;
		case 8:
			return male?SoundPaths.chatMaleMsg9:SoundPaths.chatFemaleMsg9;
		case 9:
			return male?SoundPaths.chatMaleMsg10:SoundPaths.chatFemaleMsg10;
		case 10:
			return male?SoundPaths.chatMaleMsg11:SoundPaths.chatFemaleMsg11;
		case 11:
			return male?SoundPaths.chatMaleMsg12:SoundPaths.chatFemaleMsg12;
		case 12:
			return male?SoundPaths.chatMaleMsg13:SoundPaths.chatFemaleMsg13;

		default:
			return "";
		}
	}

	/**
	 * Takes the id produced by toEffectId, not a list slot; ids outside 201-212 give an empty
	 * string.
	 */
	public static String getEffectSound(int game2EffectId) {
		switch (game2EffectId) {
		case 201:
			return SoundPaths.chatFlowerEffect;
		case 202:
			return SoundPaths.chatKissEffect;
		case 203:
			return SoundPaths.chatBeerEffect;
		case 204:
			return SoundPaths.chatTomatoEffect;
		case 205:
			return SoundPaths.chatEggEffect;
		case 206:
			return SoundPaths.chatPailEffect;
		case 207:
			return SoundPaths.chatChickenEffect;
		case 208:
			return SoundPaths.chatBombEffect;
		case 209:
			return SoundPaths.chatDogEffect;
		case 210:
			return SoundPaths.chatHammerEffect;
		case 211:
			return SoundPaths.chatRocketEffect;
		case 212:
			return SoundPaths.chatKnifeEffect;
			
		default:
			return "";
		}
	}

	// Unknown ids fall back to the flower effect.
	public static FlyingEffect createEffect(int game2EffectId, Vector2 target) {
		// Each case pairs a still image with a frame animation built from one of the sets and
		// hands both, with the target, to a new FlyingEffect; each call constructs a new
		// FlyingEffect and FrameAnimation.
		switch (game2EffectId) {
		case 201:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_flower), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet18)),
					target);
		case 202:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_kiss), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet21)),
					target);
		case 203:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_beer), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet14)),
					target);
		case 204:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_tomato), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet25)),
					target);
		case 205:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_egg), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet17)),
					target);
		case 206:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_pail), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet23)),
					target);
		case 207:
			// The chicken, dog and rocket cases load their still image from ImagePaths instead of
			// the drawable id that moneyGifIds lists for the same effect.
			return new FlyingEffect(AssetCache.createImage(ImagePaths.gifmChicken1), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet16)),
					target);
		case 208:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_bomb), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet15)),
					target);
		case 209:
			return new FlyingEffect(AssetCache.createImage(ImagePaths.gifmDog0), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet19)),
					target);
		case 210:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_hammer), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet20)),
					target);
		case 211:
			return new FlyingEffect(AssetCache.createImage(ImagePaths.gifmRoketAnim02), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet24)),
					target);
		case 212:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_knife), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet22)),
					target);
		default:
			return new FlyingEffect(AssetCache.createImage(R.drawable.gif_m_flower), 
					new FrameAnimation(FrameAnimation.createFrames(ExpressionFrames.animationSet18)),
					target);
		}
	}

}
