/*
 * Static registry of dialogs, split by owning activity (hall or game) so they can be refreshed or
 * closed in bulk. register and unregister choose the list by the dialog's activity type, and
 * dialogs of any other activity are not tracked. refreshAll calls onSetup on each showing dialog
 * on the UI thread. dismissAll closes and clears the lists for one activity, or for both.
 */
package com.ixdator.poker.lami.dialog;

import android.app.Activity;
import android.content.Context;

import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

public class DialogManager {
	
	/**
	 * 保存大厅对话框
	 */
	private static ArrayList<BaseDialog> hallDialogs = new ArrayList<BaseDialog>();
	/**
	 * 保存牌桌界面对话框
	 */
	private static ArrayList<BaseDialog> gameDialogs = new ArrayList<BaseDialog>();
	
	
	/**
	 * 刷新所有正在显示的对话框
	 */
	public static void refreshAll() {
		// onSetup touches views, so the loop is posted to the UI thread through the hall activity.
		HallActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One try wraps both loops. An exception from any onSetup stops the remaining
				// dialogs, including the whole game list.
				try {
					for (BaseDialog dialog: hallDialogs) {
						if (dialog.isShowing()) {
							dialog.onSetup();
						}
					}
					for (BaseDialog dialog: gameDialogs) {
						if (dialog.isShowing()) {
							dialog.onSetup();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 指定界面dismiss所有对话框
	 */
	public static void dismissAll(Context context) {
		if (context instanceof HallActivity) {
			try {
				// Iterating over a copy keeps the loop valid if dismiss removes the dialog from
				// the list. The list is cleared afterwards even if a dismiss threw.
				for (BaseDialog dialog: new ArrayList<BaseDialog>(hallDialogs)) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			hallDialogs.clear();
		} else if (context instanceof GameActivity) {
			try {
				for (BaseDialog dialog: new ArrayList<BaseDialog>(gameDialogs)) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			gameDialogs.clear();
		} else {
			// Any other context, including null, closes and clears both lists.
			try {
				for (BaseDialog dialog: new ArrayList<BaseDialog>(hallDialogs)) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			hallDialogs.clear();
			try {
				for (BaseDialog dialog: new ArrayList<BaseDialog>(gameDialogs)) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			gameDialogs.clear();
		}
	}
	
	/**
	 * 将对话框加入结合中管理
	 */
	public static void register(BaseDialog dialog) {
		Activity context = dialog.activity;
		try {
			if (context instanceof HallActivity) {
				hallDialogs.add(dialog);
			} else if (context instanceof GameActivity) {
				gameDialogs.add(dialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 释放弹出框
	 */
	public static void unregister(BaseDialog dialog) {
		Activity context = dialog.activity;
		try {
			if (context instanceof HallActivity) {
				hallDialogs.remove(dialog);
			} else if (context instanceof GameActivity) {
				gameDialogs.remove(dialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
