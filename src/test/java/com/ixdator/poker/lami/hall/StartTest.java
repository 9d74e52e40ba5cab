package com.ixdator.poker.lami.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start as Android runs it, against the stand-in servers; prints what the lobby shows
 * (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guestLoginReachesTheLobby() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        assertTrue(UserProfile.getInstance().isPidValid());
        assertEquals(UserProfile.getInstance().nick, hall.nickText.getText().toString());
        System.out.println("lobby: nick=" + hall.nickText.getText() + " coins=" + hall.coinButton.getText()
                + " gems=" + hall.gemButton.getText() + " players: rummy=" + hall.rummySiteButton.getText()
                + " teenpatti=" + hall.jhuaSiteButton.getText() + " hundreds=" + hall.bhuaSiteButton.getText()
                + " lucky=" + hall.hheiSiteButton.getText());
    }
}
