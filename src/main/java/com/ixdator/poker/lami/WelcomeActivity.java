/*
 * Launch screen. onCreate measures the display and records on GameApp whether the aspect ratio is
 * under 1.9, then uses that flag to decide whether to hide the system bars. onResume waits 300 ms,
 * opens HallActivity with a custom transition and finishes itself.
 */
package com.ixdator.poker.lami;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.ActivityBase;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.util.Logger;

public class WelcomeActivity extends ActivityBase
{
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void detectScreenShape()
	{
		try
		{
			WindowManager windowManager = getWindowManager();
			DisplayMetrics metrics = new DisplayMetrics();
			// getRealMetrics (API 17 and later) includes the area taken by the system bars; older
			// versions only get the usable area.
			if (Build.VERSION.SDK_INT >= 17)
				windowManager.getDefaultDisplay().getRealMetrics(metrics);
			else
				windowManager.getDefaultDisplay().getMetrics(metrics);
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			Logger.printObject(" screen " + widthPixels + "  " + heightPixels);
			// A zero size leaves isWideScreen unchanged. Example: 1920x1080 gives 1080*1.9 = 2052,
			// which is above 1920, so the flag is true; 2340x1080 gives false.
			if (widthPixels <= 0 || heightPixels <= 0)
				return;
			// true when the long side is less than 1.9 times the short side
			if (widthPixels > heightPixels)
				GameApp.getInstance().isWideScreen = widthPixels < heightPixels * 1.9f ? true : false;
			else
				GameApp.getInstance().isWideScreen = heightPixels < widthPixels * 1.9f ? true : false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		detectScreenShape();
		setContentView(R.layout.merge_welcome);
		hideBottomUIMenu(GameApp.getInstance().isWideScreen);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!isFinishing())
		{
			GameApp.getInstance().handler.postDelayed(new Runnable()
			{
				public void run()
				{
					// Checked again because the activity may finish during the delay. If onResume
					// runs twice, only the first post opens the hall.
					if (!isFinishing())
					{
						Intent intent = new Intent(WelcomeActivity.this, HallActivity.class);
						WelcomeActivity.this.startActivity(intent);
						WelcomeActivity.this.overridePendingTransition(R.anim.dlg_slince_enter, R.anim.dlg_slince_out);
						WelcomeActivity.this.finish();
					}
				}
			}, 300);
		}
	}
}
