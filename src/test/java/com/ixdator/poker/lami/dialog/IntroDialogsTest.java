/*
 * Checks the two introduction dialogs: the rules HelpDialog shown on the first lobby entry, and
 * the paged NewbieDialog tutorial. helpShown counts every HelpDialog shown in the run, so a second
 * popup pass that reopened the help would raise the count.
 */
package com.ixdator.poker.lami.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.hall.HallPopupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroDialogsTest {

    static long helpShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HelpDialog).count();
    }

    @Test
    public void theFirstLobbyShowsTheRulesHelpOnce() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        assertEquals(1, helpShown());
        // Running the hall popups again must not show the help a second time.
        HallPopupHelper.showHallPopup(hall);
        assertEquals(1, helpShown());
    }

    @Test
    public void theTutorialPagesThroughItsFiveTipsToPlay() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        NewbieDialog newbie = new NewbieDialog(hall);
        newbie.show();
        View play = newbie.findViewById(R.id.play);
        // Four taps on right move through five pages. Play stays hidden until the last page, where
        // right is hidden instead.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, play.getVisibility());
            newbie.findViewById(R.id.right).performClick();
        }
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, newbie.findViewById(R.id.right).getVisibility());
        assertEquals(5, newbie.pages.size());
        play.performClick();
        // Play closes the tutorial.
        assertFalse(newbie.isShowing());
    }
}
