/*
 * Covers throwing props from the Hundreds table at a seated guest through InteractDialog.
 * openProps opens the table, seats the guest and taps the guest seat's info button. A throw is
 * checked three ways: the packet the guest receives, the chips taken on the server and at the
 * player's own seat, and an animation on the move layer. A refused throw shows a toast or a tip
 * and sends nothing.
 */
package com.ixdator.poker.lami.dialog.interact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.table.TableScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Props thrown from the Hundreds table at a second player's ring seat (its gift icon). */
@RunWith(RobolectricTestRunner.class)
public class InteractDialogTest {
    @Rule
    public TableHost host = new TableHost();
    private TableScreen table;
    private TableGuest guest;

    private Dialog openProps(HallActivity hall) throws Exception {
        table = (TableScreen) host.open(hall, R.id.bt_site_bhua);
        guest = host.join(21);
        ((ChipBalanceView) table.getPlayerSeat(guest.pid)).infoButton.notifySelect();
        return TableHost.dialog(InteractDialog.class);
    }

    @Test
    public void aPropThrownAtASeatOrAtAllReachesThemAndIsPaid() throws Exception {
        Dialog props = openProps(TestServers.enterLobby());
        int me = UserProfile.getInstance().getPid();
        // Value 2 for the player is read before the throw, so the cost can be checked as a
        // difference.
        long coins = ServerState.get(me, 2);
        ((GridView) props.findViewById(R.id.gif_grid_m)).performItemClick(null, 5, 5);
        TestServers.await(() -> guest.got(844) != null);
        Packet prop = guest.got(844);
        assertEquals(me, prop.readInt());
        assertEquals(guest.pid, prop.readInt());
        // The packet holds the thrower, the target, the prop id and the price: grid position 5 is
        // prop 206 at 1000 chips.
        assertEquals(206, prop.readInt());
        assertEquals(1000L, prop.readLong());
        assertEquals(coins - 1000, ServerState.get(me, 2));
        TestServers.await(() -> table.moveLayer.hasChildren());
        // The seat's coin follows the server value, both down by 1000.
        TestServers.await(() -> table.getMySeat().playerData.coin == coins - 1000);

        ((ChipBalanceView) table.getPlayerSeat(guest.pid)).infoButton.notifySelect();
        TestServers.await(props::isShowing);
        ((CheckBox) props.findViewById(R.id.checkbox)).setChecked(true);
        ((GridView) props.findViewById(R.id.gif_grid_m)).performItemClick(null, 0, 0);
        // With the checkbox set, grid position 0 costs a further 500, so the total falls to coins
        // - 1500.
        TestServers.await(() -> ServerState.get(me, 2) == coins - 1500);
    }

    @Test
    public void aPropNeedsItsChipsAndNobleOnesANoble() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // With only 300 chips, position 0 (500 in the other test) cannot be paid, and only a toast
        // follows.
        ServerState.set(UserProfile.getInstance().getPid(), 2, 300);
        Dialog props = openProps(hall);
        ((GridView) props.findViewById(R.id.gif_grid_m)).performItemClick(null, 0, 0);
        assertEquals("Lack of Chips", TableHost.toastText(R.id.toast_text));

        ((ChipBalanceView) table.getPlayerSeat(guest.pid)).infoButton.notifySelect();
        TestServers.await(props::isShowing);
        ((GridView) props.findViewById(R.id.gif_grid_m)).performItemClick(null, 9, 9);
        // Position 9 is a noble prop. Without one, a tip is shown, the dialog stays open and no
        // prop packet reaches the guest.
        assertEquals("No noble props! You can get it in the lobby",
                ((TextView) TableHost.dialog(CommTipDialog.class).findViewById(R.id.msg)).getText().toString());
        assertTrue(props.isShowing());
        assertNull(guest.got(844));
    }
}
