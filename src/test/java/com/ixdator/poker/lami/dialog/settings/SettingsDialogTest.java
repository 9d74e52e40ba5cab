/*
 * Checks the lobby's settings dialog. Its two volume bars and vibrate toggle are saved in
 * PrefStorage and applied to SoundManager when it closes. Account exit logs out to the login
 * dialog, and rate opens the store page for the app's own package.
 */
package com.ixdator.poker.lami.dialog.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.SeekBar;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.login.LoginDialog;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    static Dialog open(HallActivity hall) {
        hall.settingButton.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void volumesAndVibrateAreSavedAndApplied() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        Dialog settings = open(hall);
        ((SeekBar) settings.findViewById(R.id.yinyue_seekbar)).setProgress(20);
        ((SeekBar) settings.findViewById(R.id.yinxiao_seekbar)).setProgress(70);
        // A fresh run starts with vibration on, so one tap turns it off.
        settings.findViewById(R.id.vib_toggle).performClick();
        settings.findViewById(R.id.close).performClick();
        assertEquals(20, PrefStorage.getJingyinYy());
        assertEquals(70, PrefStorage.getJingyinYx());
        assertFalse(PrefStorage.isVibrateEnabled());
        // Music volume and sound volume land in separate fields, 20 and 70, matching the two bars.
        assertEquals(20, SoundManager.volume);
        assertEquals(70, SoundManager.soundVolume);
    }

    @Test
    public void accountSwitchLogsOutAndShowsTheLoginDialog() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // The socket is taken before logout, so the check below is on the connection that was
        // open.
        GameSocket socket = GameSocket.getDefault();
        open(hall).findViewById(R.id.account_exit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Logout clears the pid and the saved login type and disconnects the socket.
        assertFalse(UserProfile.getInstance().isPidValid());
        assertEquals("", PrefStorage.getLoginType());
        assertFalse(socket.isConnected());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        open(hall).findViewById(R.id.go_rate).performClick();
        Intent store = shadowOf(hall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + hall.getPackageName(), store.getDataString());
    }
}
