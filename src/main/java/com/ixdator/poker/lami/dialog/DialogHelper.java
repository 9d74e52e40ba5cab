package com.ixdator.poker.lami.dialog;

import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.PrefStorage;

/**
 * Account switch from the settings dialog: ends the hall session and forgets the stored login, so
 * the login dialog that follows waits for the user's choice.
 */
public class DialogHelper {

    public static void onAccountSwitch(HallActivity activity) {
        GameSocket.getDefault().sendLogout();
        GameSocket.getDefault().close();
        UserProfile.release();
        PrefStorage.setLoginType("");
        activity.releaseDialogs();
    }
}
