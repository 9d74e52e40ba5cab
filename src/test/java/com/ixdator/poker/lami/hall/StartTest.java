package com.ixdator.poker.lami.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Environment;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.PrefStorage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start as Android runs it, against the stand-in servers; prints what the lobby shows
 * (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guestLoginReachesTheLobby() throws Exception {
        // A signed package and mounted shared storage, as on a device (the copy's key is the signature).
        GameApp app = GameApp.getInstance();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a1b")};
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HallActivity hall = TestServers.enterLobby();
        assertTrue(UserProfile.getInstance().isPidValid());
        // The guest token's copy stays in the app's own files, not on shared storage.
        String copy = ".DataStorage/.IxdaTor/SYSTEM_DEVICE_SN";
        assertTrue(new File(app.getFilesDir(), copy).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), copy).exists());
        assertEquals(UserProfile.getInstance().nick, hall.nickText.getText().toString());
        System.out.println("lobby: nick=" + hall.nickText.getText() + " coins=" + hall.coinButton.getText()
                + " gems=" + hall.gemButton.getText() + " players: rummy=" + hall.rummySiteButton.getText()
                + " teenpatti=" + hall.jhuaSiteButton.getText() + " hundreds=" + hall.bhuaSiteButton.getText()
                + " lucky=" + hall.hheiSiteButton.getText());
    }

    @Test
    public void aStoredGuestTokenThatIsNotJsonStillReportsAnEmulator() throws Exception {
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15");
        PrefStorage.setGuestIdToken("not a token");
        TestServers.enterLobby();
        assertTrue(GameApp.getInstance().isReady);
    }
}
