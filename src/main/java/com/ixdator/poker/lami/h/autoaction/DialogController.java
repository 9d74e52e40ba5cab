/*
 * Shows and dismisses one reusable round-result dialog, created on first show. Each call is posted
 * as a Runnable: dismissal goes through the activity's UI thread and showing goes through the
 * app's handler.
 */
package com.ixdator.poker.lami.h.autoaction;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.table.result.GameResult;
import com.ixdator.poker.lami.table.result.JhuaResultDialog;

public class DialogController {

	TableScreen host;
	private JhuaResultDialog dialog;
	Activity activity;

	public DialogController(TableScreen roomScreen) {
		this.host = roomScreen;
		this.activity = roomScreen.getActivity();
	}

	public void dismissDialog() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public void showDialog(final GameResult result) {
		GameApp.getInstance().handler.post(new Runnable() {

			@Override
			public void run() {
				if (dialog == null) {
					dialog = new JhuaResultDialog(activity, host);
				}
				dialog.show3(result);
			}
		});

	}
}
