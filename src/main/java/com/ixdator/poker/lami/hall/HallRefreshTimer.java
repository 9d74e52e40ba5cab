/*
 * Runs the hall's periodic tick every two seconds. With a valid player id it sends a heartbeat and
 * asks the hall to refresh stale stats. It then flashes the login dialog's eye if that dialog is
 * showing, or otherwise flashes the hall view when a HallActivity is current.
 */
package com.ixdator.poker.lami.hall;

import android.os.CountDownTimer;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.UserProfile;

public class HallRefreshTimer extends CountDownTimer {
    private static HallRefreshTimer instance;
	HallActivity activity;
    
    public HallRefreshTimer(HallActivity act) {
		// A 6,000,000 ms run with a 2,000 ms interval gives about 3,000 ticks, roughly 100
		// minutes. The timer starts at once from the constructor.
		super(6000000, 2000);
        activity = act;
        start();
	}
	
	/**
	 * Later calls return the first timer, now tied to the most recent activity passed.
	 */
	public static HallRefreshTimer getInstance(HallActivity act) {
		if(instance == null) {
			instance = new HallRefreshTimer(act);
		}
		instance.activity = act;
		return instance;
	}

	@Override
	public void onFinish() {
		// Restarts the countdown 2 seconds after it ends, so ticking goes on with one extra gap
		// per cycle.
		GameApp.getInstance().handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }, 2000);
	}

	@Override
	public void onTick(long arg0) {
		if (UserProfile.getInstance().isPidValid()) {
			GameSocket.getDefault().sendHeartbeat();
            HallActivity.getInstance().refreshStatsIfStale();
		}
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.flashEye();
        } else {
            if (GameApp.getInstance().currentActivity != null && GameApp.getInstance().currentActivity instanceof HallActivity) {
                HallActivity.getInstance().flashView();
            }
        }
	}
}
