/*
 * Opens the table behind bt_site_bhua through the TableHost rule, joins a guest with 21, and has
 * that guest send command 13 carrying the player's pid. The FriendAddDialog that follows must name
 * the guest by the nick of its seat. Pressing sure must send packet 840 back to the guest with the
 * guest's pid, the player's pid and byte 1, after which the guest appears in the friend list.
 */
package com.ixdator.poker.lami.dialog.tip;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.TableGuest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A second player at the Hundreds table asks to be friends; the app's player accepts. */
@RunWith(RobolectricTestRunner.class)
public class FriendAddAtTableTest {
    /**
     * JUnit applies this rule around each test method, so the table and the guest it hands out
     * belong to one test.
     */
    @Rule
    public TableHost host = new TableHost();

    @Test
    public void aFriendRequestAtTheTableIsAnsweredThroughIt() throws Exception {
        GameTable table = host.open(TestServers.enterLobby(), R.id.bt_site_bhua);
        TableGuest guest = host.join(21);
        int me = UserProfile.getInstance().getPid();

        guest.send(13, me);
        Dialog ask = TableHost.dialog(FriendAddDialog.class);
        assertEquals(table.getActivity().getString(R.string.fri_add_tip_add, table.getPlayerSeat(guest.pid).playerData.nick),
                ((TextView) ask.findViewById(R.id.msg)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        // The answer goes out asynchronously, so the test polls until 840 reaches the guest before
        // reading its fields in order.
        TestServers.await(() -> guest.got(840) != null);
        Packet answer = guest.got(840);
        assertEquals(guest.pid, answer.readInt());
        assertEquals(me, answer.readInt());
        assertEquals(1, answer.readByte());
        TestServers.await(() -> FriendDataManager.getInstance().friendList.stream().anyMatch(f -> f.userId == guest.pid));
    }
}
