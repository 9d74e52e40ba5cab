/*
 * Shows a one-time intro dialog on the hall. The flag is saved before the dialog opens. HelpDialog
 * is used for package "com.ixdator.poker.lami", and NewbieDialog for every other package name.
 */
package com.ixdator.poker.lami.hall;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.dialog.HelpDialog;
import com.ixdator.poker.lami.dialog.NewbieDialog;
import com.ixdator.poker.lami.util.PrefStorage;

public class HallPopupHelper {
	
	public static void showHallPopup(HallActivity act) {
		if(!PrefStorage.isFirstJoinTipShown()) {
			PrefStorage.setFirstJoinTipShown();
			if ("com.ixdator.poker.rummy".equals(GameApp.getInstance().getPackageName())) {
				new NewbieDialog(act).show();
			} else if ("com.ixdator.poker.lami".equals(GameApp.getInstance().getPackageName())) {
				new HelpDialog(act).show();
			} else {
				new NewbieDialog(act).show();
			}
		}
	}
}
