/*
 * Opens a second player's profile from their seat at a table hosted by the TableHost rule. A
 * helper opens the table through a lobby site button and seats a guest bot at the given site. One
 * test checks that the friend, gift and kick actions reach the guest as commands 839, 837 and 838,
 * and that a kick removes the seat. The other checks that the lucky table hides the kick button.
 */
package com.ixdator.poker.lami.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.ui.table.SeatPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A second player's profile opened from their seat (the level badge), and what it does through the table. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoDialogAtTableTest {
    /**
     * As a JUnit rule field, each test method gets its own TableHost.
     */
    @Rule
    public TableHost host = new TableHost();
    private TableGuest guest;

    private GameTable sitWithGuest(int siteButton, int site) throws Exception {
        // The table opens first and the guest joins it after; the guest is kept in a field so
        // tests can read what it received.
        GameTable table = host.open(TestServers.enterLobby(), siteButton);
        guest = host.join(site);
        return table;
    }

    @Test
    public void addAFriendSendAGiftAndKickAtTheHundredsTable() throws Exception {
        GameTable table = sitWithGuest(R.id.bt_site_bhua, 21);
        int me = UserProfile.getInstance().getPid();
        // At the hundreds table the seat is a ChipBalanceView; the lucky-table test uses it as a
        // SeatPanel instead.
        ChipBalanceView seat = (ChipBalanceView) table.getPlayerSeat(guest.pid);

        // Selecting the level badge opens UserInfoDialog, and the badge is selected again before
        // each action below.
        seat.levelBadge.notifySelect();
        TableHost.dialog(UserInfoDialog.class).findViewById(R.id.bt_friend).performClick();
        TestServers.await(() -> guest.got(839) != null);
        // The friend request reaches the guest with the sender's pid as its first int.
        assertEquals(me, guest.got(839).readInt());

        seat.levelBadge.notifySelect();
        TableHost.dialog(UserInfoDialog.class).findViewById(R.id.gift1).performClick();
        TableHost.dialog(GiftSendDialog.class).findViewById(R.id.once).performClick();
        TestServers.await(() -> guest.got(837) != null);
        Packet gift = guest.got(837);
        assertEquals(me, gift.readInt());
        assertEquals(guest.pid, gift.readInt());
        assertEquals(4, gift.readInt());
        // After sender and receiver pids, the gift packet carries 4 and then 1.
        assertEquals(1, gift.readInt());

        // The kick is tried only after this ServerState grant.
        ServerState.give(9, 1);
        seat.levelBadge.notifySelect();
        TableHost.dialog(UserInfoDialog.class).findViewById(R.id.bt_kick).performClick();
        TestServers.await(() -> guest.got(838) != null);
        // Once 838 arrives, the guest's seat is removed from the table.
        TestServers.await(() -> table.getPlayerSeat(guest.pid) == null);
    }

    @Test
    public void theLuckyTableOffersNoKick() throws Exception {
        GameTable table = sitWithGuest(R.id.bt_site_hhei, 22);
        ((SeatPanel) table.getPlayerSeat(guest.pid)).levelBadge.notifySelect();
        Dialog info = TableHost.dialog(UserInfoDialog.class);
        // INVISIBLE, not GONE: the button keeps its place in the layout while the friend button
        // stays usable.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.bt_kick).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.bt_friend).getVisibility());
        // No kick command was ever sent to the guest.
        assertNull(guest.got(838));
    }
}
