/*
 * Exercises the Hundreds table's chat dialog end to end, with a TableGuest seated through
 * TableHost. openChat opens the table, seats the guest and taps the chat button. Outgoing text and
 * phrases are checked by reading the packets the guest receives. Incoming text is sent by the
 * guest and checked both in the chat message toast and in ChatRecordAdapter's static records list.
 */
package com.ixdator.poker.lami.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.game.TableHost;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.table.TableScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Hundreds table's chat (its chat button), with a second player seated at a ring seat. */
@RunWith(RobolectricTestRunner.class)
public class ChatDialogTest {
    @Rule
    public TableHost host = new TableHost();
    /**
     * Set by openChat, so each test must call it before using table or guest.
     */
    private TableScreen table;
    private TableGuest guest;

    private Dialog openChat() throws Exception {
        table = (TableScreen) host.open(TestServers.enterLobby(), R.id.bt_site_bhua);
        guest = host.join(21);
        table.betPanel.historyButton.notifySelect();
        return TableHost.dialog(ChatDialog.class);
    }

    @Test
    public void textAndPhrasesReachTheOtherSeatAndTheirsShowAsBubbles() throws Exception {
        Dialog chat = openChat();
        int me = UserProfile.getInstance().getPid();
        EditText input = chat.findViewById(R.id.edit_msg);
        input.setText("hello table");
        // Sending from the keyboard's send action takes the same path as the send button. The
        // guest gets the sender's pid and then the text, the dialog closes, and the text shows
        // padded with two spaces on each side.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServers.await(() -> guest.got(834) != null);
        Packet text = guest.got(834);
        assertEquals(me, text.readInt());
        assertEquals("hello table", text.readString());
        assertFalse(chat.isShowing());
        assertEquals("  hello table  ", TableHost.toastText(R.id.game_chat_msg_view));

        table.betPanel.historyButton.notifySelect();
        TestServers.await(chat::isShowing);
        GridView phrases = chat.findViewById(R.id.chat_grid);
        // Grid position 2 goes out as 5, so the packet carries an id that differs from the grid
        // position.
        phrases.performItemClick(null, 2, 2);
        TestServers.await(() -> guest.got(836) != null);
        Packet phrase = guest.got(836);
        assertEquals(me, phrase.readInt());
        assertEquals(5, phrase.readInt());

        guest.send(8, "hi there");
        TestServers.await(() -> TableHost.toastText(R.id.game_chat_msg_view).equals("  hi there  "));
        // The incoming text is appended to the static records list, so the newest entry is the
        // last one.
        ChatRecordAdapter.ChatRecord last = ChatRecordAdapter.records.get(ChatRecordAdapter.records.size() - 1);
        assertEquals(guest.pid, last.userId);
        assertEquals("hi there", last.content);
    }

    @Test
    public void anEmptyOrTooQuickTextIsNotSent() throws Exception {
        Dialog chat = openChat();
        // An empty input sends nothing and shows a toast instead.
        chat.findViewById(R.id.send).performClick();
        assertEquals("Please enter the message", TableHost.toastText(R.id.toast_text));

        ((EditText) chat.findViewById(R.id.edit_msg)).setText("one");
        // The first text goes out and closes the dialog. The dialog is then reopened, and a second
        // text sent straight away is refused with the wait tip.
        chat.findViewById(R.id.send).performClick();
        table.betPanel.historyButton.notifySelect();
        TestServers.await(chat::isShowing);
        ((EditText) chat.findViewById(R.id.edit_msg)).setText("two");
        chat.findViewById(R.id.send).performClick();
        ShadowToast.reset();
        assertEquals(chat.getContext().getString(R.string.game_tip_chat_msg_wait), TableHost.toastText(R.id.toast_text));
        // Only the first text reaches the guest.
        TestServers.await(() -> guest.got(834) != null);
        Packet text = guest.got(834);
        text.readInt();
        assertEquals("one", text.readString());
    }
}
