/*
 * Plays game audio through three channels: one looping MediaPlayer for background music, one
 * looping MediaPlayer for an effect, and a SoundPool for short sounds cached by asset path. All
 * state is static and shared, so a new music or effect call acts on the single existing player.
 * volume gates and scales both MediaPlayers and soundVolume does the same for the pool, each on a
 * 0 to 100 scale divided by 100, so 30 becomes 0.3. Pool sounds load asynchronously, so the first
 * play of a path waits for the load-complete listener.
 */
package com.ixdator.poker.lami.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.ixdator.poker.lami.GameApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐效果管理器
 */
public class SoundManager {

	/**
	 * Maps an asset path to its SoundPool id so that each path is loaded only once.
	 */
	private static Map<String, Integer> soundIds = new HashMap<String, Integer>();

	/**
	 * Holds the loop counts waiting for a sound's load to finish, keyed by SoundPool id; an entry
	 * is removed when that sound plays.
	 */
	private static Map<Integer, Integer> pendingLoops = new HashMap<Integer, Integer>();

    private static MediaPlayer musicPlayer;
    private static MediaPlayer effectPlayer;
    private static String effectPath;
    public static int volume = 30;
    
    public static int soundVolume = 30;

    private static  SoundPool soundPool = new SoundPool(10,
            AudioManager.STREAM_MUSIC, 0);

	static {
		// Each finished load plays at once, with the queued loop count, or 0 when none was queued.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int soundId, int status) {
				Integer loop = pendingLoops.remove(soundId);
				pool.play(soundId, soundVolume / 100f,
						soundVolume / 100f, 0, loop == null ? 0 : loop, 1);
			}
		});
        // The saved volumes replace the defaults of 30 when the class is first used.
        volume = PrefStorage.getJingyinYy();
        soundVolume = PrefStorage.getJingyinYx();
    }

    private static MediaPlayer loadMusic(String path) {
        // An existing player is reused whatever path is given, so switching tracks needs
        // releaseMusic or playMusic with restart set.
        if (musicPlayer == null) {
            try {
                AssetFileDescriptor afd = GameApp.getInstance()
                        .getResources().getAssets().openFd(path);
                musicPlayer = new MediaPlayer();
                musicPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                musicPlayer.prepare();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        if (musicPlayer != null) {
            musicPlayer.setLooping(true);
        }
        return musicPlayer;
    }

    private static MediaPlayer loadEffect(String path) {
        // A different path, or a null one, releases the current effect player and loads again,
        // while the same path reuses the existing player.
        if (effectPlayer != null && (path == null || !path.equals(effectPath))) {
            effectPlayer.release();
            effectPlayer = null;
        }
        if (effectPlayer == null) {
            try {
                AssetFileDescriptor afd = GameApp.getInstance()
                        .getResources().getAssets().openFd(path);
                effectPlayer = new MediaPlayer();
                effectPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                effectPlayer.prepare();
                effectPath = path;
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        if (effectPlayer != null) {
            effectPlayer.setLooping(true);
        }
        return effectPlayer;
    }

    /**
     * 播放背景音乐
     */
    public static void playMusic(boolean restart,String path) {
        Logger.printObject("soundmanager.play");
        // With volume below 1 nothing is loaded or started, and music that is already playing is
        // left as it is.
        if (volume >= 1) {
            if (restart) {
                releaseMusic();
            }
            loadMusic(path);
            if (musicPlayer != null) {
                if (!musicPlayer.isPlaying()) {
                    applyMusicVolume();
                    if (restart) {
                        musicPlayer.seekTo(0);
                        musicPlayer.start();
                    } else {
                        musicPlayer.start();
                    }
                }
            }
        }
    }

    /**
     * 播放效果(可循环播放)
     */
    public static void playEffect(String path) {
        Logger.printObject("soundmanager.play");
        if (volume >= 1) {
            loadEffect(path);
            if (effectPlayer != null) {
                if (!effectPlayer.isPlaying()) {
                    applyEffectVolume();
                    effectPlayer.start();
                }
            }
        }
    }

    public static void stopMusic() {
        Logger.printObject("soundmanager.stop");
        if (musicPlayer != null && musicPlayer.isPlaying()) {
        	try {
        		musicPlayer.stop();
                // A stopped MediaPlayer can't start again until it is prepared, so preparing here
                // lets playMusic or resumeMusic restart it.
                musicPlayer.prepare();
			} catch (Exception e) {
				Logger.logError("soundmanaget2", e);
			}
        }
    }
    
    public static void stopEffect() {
        Logger.printObject("soundmanager.stop");
        if (effectPlayer != null && effectPlayer.isPlaying()) {
        	try {
        		effectPlayer.stop();
            	effectPlayer.prepare();
			} catch (Exception e) {
				Logger.logError("soundmanaget2", e);
			}
        }
    }

    public static void pauseMusic() {

        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public static void pauseEffect() {
        
        if (effectPlayer != null && effectPlayer.isPlaying()) {
            effectPlayer.pause();
        }
    }

    public static void resumeMusic() {

        if (musicPlayer != null) {
            if (!musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
        }
    }

    public static void resumeEffect() {
        // Resuming needs a volume of at least 5, while playEffect needs only 1.
        if (volume>=5&&effectPlayer != null) {
            if (!effectPlayer.isPlaying()) {
                effectPlayer.start();
            }
        }
    }

    public static void applyMusicVolume() {
        try {
            if (musicPlayer != null) {
                musicPlayer.setVolume(volume / 100f, volume / 100f);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public static void applyEffectVolume() {
        try {
            if (effectPlayer != null) {
                effectPlayer.setVolume(volume / 100f, volume / 100f);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    public static void releaseMusic() {
        stopMusic();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer=null;
        }
    }

    private static void loadSound(String path) {
        // Null or empty paths are skipped; if opening or loading fails, no id is stored and the
        // next call tries again.
        if (path != null && path.length() != 0) {
        	try {
				AssetFileDescriptor afd = GameApp
						.getInstance().getAssets()
						.openFd(path);
				int soundId = soundPool.load(afd, 1);
				afd.close();
				soundIds.put(path, soundId);
			} catch (Exception e) {
				Logger.logError("SoundManager", e);
			}
			Logger.logDebug("SoundManager", "soundPut*  " + path);
        }
    }

    public static void playSound(String path, int loop) {
        // Sounds are skipped entirely when soundVolume is below 5.
        if (soundVolume>=5) {
        	Integer soundId = soundIds.get(path);
            // On a first request the sound can't play yet, so its loop count is queued and the
            // load listener plays it.
            if (soundId==null) {
            	loadSound(path);
            	soundId = soundIds.get(path);
            	if (soundId != null) {
            		pendingLoops.put(soundId, loop);
            	}
            } else {
            	// The loop argument follows SoundPool: 0 plays once and -1 repeats until stopped.
            	soundPool.play(soundId, soundVolume / 100f,
						soundVolume / 100f, 0, loop, 1);
            }
        }

    }

    public static void playSoundOnce(String path) {
        if(path!=null&&!"".equals(path)){
            playSound(path, 0);
        }
    }

}
