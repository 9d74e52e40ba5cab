/*
 * Opens the bank and settings dialogs from the lobby, then destroys the hall and counts the shown
 * dialogs still showing. Destroying the activity must therefore dismiss every dialog it opened,
 * leaving zero.
 */
package com.ixdator.poker.lami.dialog;

import static org.junit.Assert.assertEquals;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void closingTheHallDismissesEveryOpenDialog() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.bankButton.performClick();
        hall.settingButton.performClick();
        hall.onDestroy();
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
    }
}
