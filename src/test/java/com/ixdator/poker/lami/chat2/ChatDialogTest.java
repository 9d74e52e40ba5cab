/*
 * Exercises the Teen Patti table's chat dialog, which offers three ways to talk: VIP gifs, a list
 * of common phrases and free text. Each send closes the dialog, so the test reopens it with the
 * chat button and waits until it shows before the next send. The guest's received packets show
 * what went out, and a gif sent by the guest must appear on the table's effect layer.
 */
package com.ixdator.poker.lami.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.table3.TableScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Teen Patti table's chat (its chat button), with a second player seated at the table. */
@RunWith(RobolectricTestRunner.class)
public class ChatDialogTest {
    @Rule
    public TableHost host = new TableHost();
    private TableScreen table;
    private TableGuest guest;

    private Dialog openChat(HallActivity hall) throws Exception {
        table = (TableScreen) host.open(hall, R.id.bt_site_jhua);
        guest = host.join(11);
        table.playerLayer.chatButton.notifySelect();
        return TableHost.dialog(ChatDialog.class);
    }

    @Test
    public void aVipsGifPhraseAndTextReachTheOtherSeat() throws Exception {
        TestServers.enterLobby();
        // The VIP level is set only on the server, and the app is restarted and awaited so the
        // profile gets vlevel 1 from login before the table opens.
        ServerState.set(UserProfile.getInstance().getPid(), 17, 1);
        HallActivity hall = TestServers.startApp();
        TestServers.await(() -> UserProfile.getInstance().vlevel == 1);
        Dialog chat = openChat(hall);
        int me = UserProfile.getInstance().getPid();

        chat.findViewById(R.id.gif_bt_vip).performClick();
        ((GridView) chat.findViewById(R.id.gif_grid_vip)).performItemClick(null, 1, 1);
        TestServers.await(() -> guest.got(835) != null);
        Packet gif = guest.got(835);
        assertEquals(me, gif.readInt());
        // The gif is sent as ChatGifs.toGameId of its grid position, not as the position itself.
        assertEquals(ChatGifs.toGameId(1), gif.readInt());

        table.playerLayer.chatButton.notifySelect();
        TestServers.await(chat::isShowing);
        chat.findViewById(R.id.bt_comm).performClick();
        ((ListView) chat.findViewById(R.id.comm_list)).performItemClick(null, 3, 3);
        TestServers.await(() -> guest.got(836) != null);
        Packet phrase = guest.got(836);
        assertEquals(me, phrase.readInt());
        // Unlike the Hundreds table's phrase grid, the phrase at list position 3 goes out as 3.
        assertEquals(3, phrase.readInt());

        table.playerLayer.chatButton.notifySelect();
        TestServers.await(chat::isShowing);
        ((EditText) chat.findViewById(R.id.edit_msg)).setText("nice hand");
        chat.findViewById(R.id.send).performClick();
        TestServers.await(() -> guest.got(834) != null);
        Packet text = guest.got(834);
        assertEquals(me, text.readInt());
        assertEquals("nice hand", text.readString());

        // A gif from the guest is drawn as an effect, so the wait ends once the effect layer has
        // children.
        guest.send(9, ChatGifs.toGameId(2));
        TestServers.await(() -> table.effectLayer.hasChildren());
    }

    @Test
    public void gifsAreForVipsOnly() throws Exception {
        Dialog chat = openChat(TestServers.enterLobby());
        chat.findViewById(R.id.gif_bt_vip).performClick();
        ((GridView) chat.findViewById(R.id.gif_grid_vip)).performItemClick(null, 1, 1);
        // Without VIP, a gif tap shows this tip and leaves the chat open.
        assertEquals("VIP function! You can become VIP by purchase or VIP cards",
                ((TextView) TableHost.dialog(CommTipDialog.class).findViewById(R.id.msg)).getText().toString());
        assertTrue(chat.isShowing());
        // The guest's request and the 819 reply it waits for give the connection a round trip
        // before the test checks that no gif packet arrived.
        guest.send(3);
        TestServers.await(() -> guest.got(819) != null);
        assertNull(guest.got(835));
    }
}
