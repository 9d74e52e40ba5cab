/*
 * Each test seeds gem or point balances on the server with ServerState.give, opens MarketDialog
 * from a lobby button, and clicks a row's buy button. It then waits for UserProfile's balance to
 * change and checks the dialog's counters. The player starts with 20000 coins, as
 * tooFewGemsBuyNothing shows.
 */
package com.ixdator.poker.lami.market;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** The shop's coin, VIP and exchange tabs, opened from the lobby, against the stand-in hall. */
@RunWith(RobolectricTestRunner.class)
public class MarketDialogTest {

    /** Row i's buy button of a tab's list. */
    static View buyButton(MarketDialog market, int tab, int i) {
        // The tab indices used here are 0 for coins, 1 for VIP and 3 for exchange. getView with a
        // null convertView builds a fresh row, and clicking its buy button runs that row's
        // listener.
        ListView list = (ListView) market.tabs.get(tab).view.findViewById(R.id.list);
        return list.getAdapter().getView(i, null, list).findViewById(R.id.buy);
    }

    @Test
    public void buysCoinAndVipPacksWithGems() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        ServerState.give(1, 5);
        hall.coinButton.performClick();
        MarketDialog market = (MarketDialog) ShadowDialog.getLatestDialog();
        TestServers.await(() -> market.coinItems.size() == 5);
        buyButton(market, 0, 0).performClick();
        // Pack 0 raises coins from 20000 to 30000 for one gem, which drops the gem counter from 5
        // to 4.
        TestServers.await(() -> UserProfile.getInstance().coin == 30000);
        assertEquals("4", ((TextView) market.findViewById(R.id.gem)).getText().toString());
        // The server's list came after the bundled one: the VIP tab still holds its two items once.
        assertEquals(2, market.vipItems.size());

        market.findViewById(R.id.bt_vip).performClick();
        buyButton(market, 1, 0).performClick();
        TestServers.await(() -> UserProfile.getInstance().labaCount == 1);
        // The VIP pack costs one more gem, 4 to 3, and adds one to labaCount.
        assertEquals("3", ((TextView) market.findViewById(R.id.gem)).getText().toString());
    }

    @Test
    public void tooFewGemsBuyNothing() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        hall.coinButton.performClick();
        MarketDialog market = (MarketDialog) ShadowDialog.getLatestDialog();
        buyButton(market, 0, 0).performClick();
        TestServers.await(() -> "Not enough gems".equals(ShadowToast.getTextOfLatestToast()));
        // With no gems, the buy is refused and the balance stays at the starting 20000.
        assertEquals(20000, UserProfile.getInstance().coin);
    }

    @Test
    public void exchangesPayPointsForChips() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        ServerState.give(13, 100);
        // The server holds 100 of kind 13, and pcount is set to 100 locally so the exchange tab
        // sees the same points before any refresh.
        UserProfile.getInstance().pcount = 100;
        hall.marketButtonView.performClick();
        MarketDialog market = (MarketDialog) ShadowDialog.getLatestDialog();
        market.findViewById(R.id.bt_dhuan).performClick();
        TestServers.await(() -> market.exchangeItems.size() == 3);
        buyButton(market, 3, 0).performClick();
        // 20000 plus the 50000 from exchange row 0, which uses up all 100 points.
        TestServers.await(() -> UserProfile.getInstance().coin == 70000);
        assertEquals("0", ((TextView) market.findViewById(R.id.point)).getText().toString());
    }
}
