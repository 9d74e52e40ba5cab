/*
 * Tests the trade tab of MarketDialog: listing chips for gems, buying another player's offer, and
 * the failures the client catches before or after calling the server. openTrade gives the player
 * balances both on the server and in UserProfile, then waits until the offer list's first page has
 * loaded. The other helpers put an offer on the server and refresh the list, or tap row 0 and
 * confirm. The tests then wait on balances, toasts or row counts. The starting 20000 coins are
 * added to every amount given here.
 */
package com.ixdator.poker.lami.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's player trade tab: offers of chips for gems, against the stand-in hall. */
@RunWith(RobolectricTestRunner.class)
public class TradeDialogTest {

    /** Opens the shop's trade tab with what the player holds on both sides. */
    private static MarketDialog openTrade(long coins, int gems) throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // The server and the local profile get the same amounts, so client-side checks agree with
        // the server before the next refresh.
        ServerState.give(2, coins);
        ServerState.give(1, gems);
        UserProfile.getInstance().coin += coins;
        UserProfile.getInstance().diamond += gems;
        hall.marketButtonView.performClick();
        MarketDialog market = (MarketDialog) ShadowDialog.getLatestDialog();
        market.findViewById(R.id.bt_trade).performClick();
        // pageNo rises above 0 once the first page of offers has arrived, so the tab is ready for
        // clicks.
        TestServers.await(() -> ((TradeAdapter) offers(market).getAdapter()).pageNo > 0);
        return market;
    }

    /** Another player offers 100000 chips for 8 gems; the refresh button lists it. */
    private static void anotherOffers(MarketDialog market) throws Exception {
        ServerState.offerFromAnother(100000, 8);
        market.tabs.get(2).view.findViewById(R.id.refresh).performClick();
        TestServers.await(() -> offers(market).getAdapter().getCount() == 1);
    }

    private static ListView offers(MarketDialog market) {
        return (ListView) market.tabs.get(2).view.findViewById(R.id.list);
    }

    /** Taps row 0's button and confirms in the dialog it opens. */
    private static void confirmRow(MarketDialog market) {
        ListView list = offers(market);
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy).performClick();
        // The latest dialog is the confirmation that the row's button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    @Test
    public void sellsChipsThenTakesThemBack() throws Exception {
        MarketDialog market = openTrade(200000, 0);
        market.tabs.get(2).view.findViewById(R.id.sell).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        TestServers.await(() -> offers(market).getAdapter().getCount() == 1);
        // 20000 + 200000 = 220000. The default sale leaves 115000 on hand.
        assertEquals(115000, UserProfile.getInstance().coin);
        confirmRow(market);
        // Taking the offer back adds 100000, giving 215000.
        TestServers.await(() -> UserProfile.getInstance().coin == 215000);
        assertEquals("Take Back Success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buysAnotherPlayersOffer() throws Exception {
        MarketDialog market = openTrade(0, 8);
        anotherOffers(market);
        confirmRow(market);
        // 20000 + 100000 bought chips, paid for with all 8 gems.
        TestServers.await(() -> UserProfile.getInstance().coin == 120000);
        assertEquals(0, UserProfile.getInstance().diamond);
        assertEquals("Buy Success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfferAlreadyGoneIsNotBought() throws Exception {
        MarketDialog market = openTrade(0, 8);
        anotherOffers(market);
        // The offer is removed on the server only, so the row the client shows is out of date when
        // confirmed.
        ServerState.withdrawOffers();
        confirmRow(market);
        TestServers.await(() -> "The offer is gone".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, UserProfile.getInstance().diamond);
        // After a failed buy, the row list empties as well.
        assertEquals(0, offers(market).getAdapter().getCount());
    }

    @Test
    public void tooFewGemsSendNoBuy() throws Exception {
        // Seven gems is one short of the offer's price of 8.
        MarketDialog market = openTrade(0, 7);
        anotherOffers(market);
        confirmRow(market);
        TestServers.await(() -> "No enough GEMS!".equals(ShadowToast.getTextOfLatestToast()));
        ServerState.withdrawOffers();
    }

    @Test
    public void sellChecksUnitPriceThenBalance() throws Exception {
        // 20000 + 90000 = 110000 chips held.
        MarketDialog market = openTrade(90000, 0);
        market.tabs.get(2).view.findViewById(R.id.sell).performClick();
        BaseDialog sell = (BaseDialog) ShadowDialog.getLatestDialog();
        ((EditText) sell.findViewById(R.id.gem_sel)).setText("1");
        sell.findViewById(R.id.sure).performClick();
        assertTrue(tip().startsWith("Sell Failed! The Unit must be"));
        assertTrue(sell.isShowing());

        sell.findViewById(R.id.money_sel_lay).performClick();
        ListView amounts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Picking amount item 1 fills the gem field with 41, which passes the unit check, so the
        // balance check is the one that fails next.
        amounts.performItemClick(null, 1, 1);
        assertEquals("41", ((EditText) sell.findViewById(R.id.gem_sel)).getText().toString());
        sell.findViewById(R.id.sure).performClick();
        assertEquals("Sell Failed! No enough chips to sell.", tip());
        // A failed sell leaves the chips untouched.
        assertEquals(110000, UserProfile.getInstance().coin);
    }

    /**
     * Reads the message of the latest dialog, which is the tip the failed sell opened.
     */
    private static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }
}
