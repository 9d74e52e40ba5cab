/*
 * Base activity that tracks whether it is paused, sends the volume keys to the music stream and
 * can hide the system bars. Its empty addBroad, onCoinChanged and tipFriendChat methods are the
 * hooks GameApp calls on its current activity, and subclasses override them.
 */
package com.badlogic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONArray;

public class ActivityBase extends Activity
{
	public static final String ActArgs = "act_args";
	public void addBroad(Object message)
	{
	}

	/**
	 * A false argument does nothing, so the bars are never restored here. API 12–18 hides only the
	 * navigation bar and API 19 and later uses sticky immersive full screen. Below 12 no flag is
	 * set at first. The listener reapplies the flags whenever the system changes bar visibility.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void hideBottomUIMenu(boolean hide)
	{
		if (hide)
		{
			final View view = getWindow().getDecorView();

			try
			{
				if ((Build.VERSION.SDK_INT > 11) && (Build.VERSION.SDK_INT < 19))
				{
					view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
				else if (Build.VERSION.SDK_INT >= 19)
				{
					view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}

				view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
				{
					@Override
					public void onSystemUiVisibilityChange(int visibility)
					{
						if (Build.VERSION.SDK_INT >= 19)
						{
							view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						}
						else
						{
							view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
						}
					}
				});
			}

			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Set true in onPause and false in onResume, so subclasses can tell whether the activity is
	 * between those two calls.
	 */
	protected boolean isPaused = false;

	public void onCoinChanged()
	{

	}

	/**
	 * Both volume keys change the music stream, show the system volume panel, play a feedback
	 * sound and are consumed here. Every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
		{

			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
					| AudioManager.FLAG_PLAY_SOUND);
			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{

			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
					| AudioManager.FLAG_PLAY_SOUND);
			handled = true;
		}

		if (!handled)
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		isPaused = false;
	}

	public void tipFriendChat(int friendid, JSONArray messages)
	{

	}

}
