package com.ixdator.poker.lami.rank;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.profile.UserInfoDialog;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.widget.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankDialogTest {

    @Test
    public void eachRankTypeListsThePlayersAndARowOpensThatPlayersProfile() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        ListView strip = hall.findViewById(R.id.rank_list);
        TestServers.await(() -> strip.getAdapter().getCount() > 0);
        int rich = ServerState.newPlayer(1L << 40);
        hall.rankButton.performClick();
        RankDialog dialog = TestServers.shown(RankDialog.class);
        dialog.findViewById(R.id.bt2).performClick();
        dialog.findViewById(R.id.bt3).performClick();
        for (Page page : dialog.tabs) {
            TestServers.await(() -> ((RankPage) page).entries.size() > 1);
        }
        RankPage coins = (RankPage) dialog.tabs.get(0);
        assertEquals(rich, coins.entries.get(0).userId);
        assertEquals((1L << 40) + 20000, coins.entries.get(0).count);

        ListView list = coins.view.findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        UserInfoDialog profile = TestServers.shown(UserInfoDialog.class);
        TestServers.await(() -> profile.user.coin == (1L << 40) + 20000);
        assertEquals("ID: " + rich, ((TextView) profile.findViewById(R.id.uid)).getText().toString());
    }
}
