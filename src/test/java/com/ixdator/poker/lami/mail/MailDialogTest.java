/*
 * Opens the mail list from the lobby once the red dot shows, claims the Welcome mail's reward, and
 * checks that its button turns disabled. It then logs in again and checks that the same single
 * mail is still listed with its reward still marked as claimed.
 */
package com.ixdator.poker.lami.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailDialogTest {

    @Test
    public void theWelcomeMailsRewardIsClaimedOnceAndTheMailIsKeptAcrossStarts() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        TestServers.await(() -> hall.mailRedDot.getVisibility() == View.VISIBLE);
        hall.mailButton.performClick();
        // The mail list is shown in the dialog held in hall's rankingDialog field.
        ListView list = hall.rankingDialog.findViewById(R.id.list);
        assertEquals("Welcome", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());
        list.performItemClick(null, 0, 0);
        MailRewardDialog mail = TestServers.shown(MailRewardDialog.class);
        mail.rewardButton.performClick();
        // Claiming the reward raises labaCount to 5.
        TestServers.await(() -> UserProfile.getInstance().labaCount == 5);
        assertFalse(mail.rewardButton.isEnabled());
        mail.dismiss();
        hall.rankingDialog.dismiss();

        // A fresh login reloads the mail from the server, so the single mail and its disabled
        // button come from server state.
        HallActivity again = TestServers.loginAgain();
        again.mailButton.performClick();
        ListView kept = again.rankingDialog.findViewById(R.id.list);
        assertEquals(1, kept.getCount());
        kept.performItemClick(null, 0, 0);
        assertFalse(TestServers.shown(MailRewardDialog.class).rewardButton.isEnabled());
    }
}
