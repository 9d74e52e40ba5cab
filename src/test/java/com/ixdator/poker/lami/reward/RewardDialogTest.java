package com.ixdator.poker.lami.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {

    /** The lobby after the stored guest logs in again, so the login reply carries what was arranged. */
    private static HallActivity loginAgain() throws Exception {
        HallActivity hall = TestServers.startApp();
        TestServers.await(() -> hall.rummySiteButton.getText().length() > 0);
        return hall;
    }

    /** The reward dialog's page on its tab, from the lobby's reward button. */
    private static View page(HallActivity hall, int tab, int tabButton) throws Exception {
        hall.rewardButtonView.performClick();
        RewardDialog dialog = TestServers.shown(RewardDialog.class);
        dialog.findViewById(tabButton).performClick();
        return dialog.items.get(tab).view;
    }

    /** The tip that tells what a claim brought. */
    private static String rewardTip() {
        return ((TextView) TestServers.shown(com.ixdator.poker.lami.dialog.tip.RewardDialog.class)
                .findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void todaysLoginRewardIsClaimedOnceFromThePopupThatOpensByItself() throws Exception {
        TestServers.enterLobby();
        TestServers.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RewardDialog));
        RewardDialog dialog = TestServers.shown(RewardDialog.class);
        View page = dialog.items.get(0).view;
        TextView claim = page.findViewById(R.id.reward);
        TestServers.await(() -> ((TextView) page.findViewById(R.id.day7_coin)).getText().toString().equals("7,000"));
        claim.performClick();
        TestServers.await(() -> UserProfile.getInstance().coin == 21000);
        assertEquals("Claimed", claim.getText().toString());
        assertFalse(claim.isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.day1_ed).getVisibility());
        assertEquals(dialog.getContext().getString(R.string.dlg_reward_tip_comm_receive, "1,000 Chips "), rewardTip());
    }

    @Test
    public void aFinishedTaskPaysItsRewardAndShowsTheStamp() throws Exception {
        TestServers.enterLobby();
        ServerState.played(5, 0);
        HallActivity hall = loginAgain();
        ListView list = page(hall, 1, R.id.bt_task).findViewById(R.id.list);
        TestServers.await(() -> RewardTaskPanel.loaded6);
        int row = 0;
        while (((RewardTaskPanel.TaskItem) list.getItemAtPosition(row)).taskId != 32) row++;
        RewardTaskPanel.TaskItem won = (RewardTaskPanel.TaskItem) list.getItemAtPosition(row);
        assertEquals(1, won.status);
        TextView claim = list.getAdapter().getView(row, null, list).findViewById(R.id.bt_reward);
        assertEquals("Claim", claim.getText().toString());
        claim.performClick();
        TestServers.await(() -> won.status == 2);
        assertEquals(30000, UserProfile.getInstance().coin);
        assertEquals("", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.bt_reward)).getText().toString());
    }

    @Test
    public void aBankruptPlayerClaimsTheNextSubsidyAndTheOneAfterStaysShutOnceAboveTheLimit() throws Exception {
        TestServers.enterLobby();
        ServerState.give(2, -19500);
        HallActivity hall = loginAgain();
        ListView list = page(hall, 2, R.id.bt_pochan).findViewById(R.id.list);
        TestServers.await(() -> list.getCount() == 13);
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_reward).performClick();
        TestServers.await(() -> UserProfile.getInstance().coin == 2500);
        assertEquals(1, UserProfile.getInstance().subsidyCount);
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.bt_reward)).getText().toString());
        assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.bt_reward).isEnabled());
        assertEquals(hall.getString(R.string.dlg_reward_tip_comm_receive, "2,000 Chips "), rewardTip());
    }

    @Test
    public void theLevelsReachedPayTheirRewardsOnce() throws Exception {
        TestServers.enterLobby();
        ServerState.played(0, 600);
        HallActivity hall = loginAgain();
        View page = page(hall, 3, R.id.bt_shengji);
        TextView claim = page.findViewById(R.id.reward);
        claim.performClick();
        TestServers.await(() -> UserProfile.getInstance().coin == 20000 + 2000 + 4000 + 6000);
        assertEquals(3, UserProfile.getInstance().spinCount);
        assertEquals("Claimed", claim.getText().toString());
        assertFalse(claim.isEnabled());
        page.findViewById(R.id.help).performClick();
        TestServers.shown(LevelDescDialog.class);
    }
}
