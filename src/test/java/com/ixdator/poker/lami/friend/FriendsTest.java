/*
 * Tests the lobby's friend features from end to end. The app under test talks over its GameSocket
 * hall link while a Peer logs in as a second guest on its own connection; each test drives one
 * side and waits for the other. befriend is the shared step that makes the two players friends,
 * row forces a page's ListView to draw so its rows can be read and clicked, and shown finds a
 * dialog that is still on screen. The tests cover online state, profiles, requests both ways, chat
 * with unread counts, sending chips, following a friend to a table and table chat kept across
 * logins.
 */
package com.ixdator.poker.lami.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.profile.UserInfoDialog;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.util.RoomLauncher;
import com.ixdator.poker.lami.widget.LoadingDialog;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The lobby's friends against the stand-in hall, with a second player on its own socket (Peer).
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Set only by the tests that need a second player; closeLinks skips it while null.
     */
    private Peer peer;

    /** The app's hall link goes first, so nothing of this test reaches the next one's looper. */
    @After
    public void closeLinks() {
        // The hall link is closed only when one was made.
        if (GameSocket.instance != null) GameSocket.instance.close();
        if (peer != null) peer.close();
    }

    /** The app asks the peer (267), the peer accepts (268), and the app's list has it. */
    private void befriend() throws Exception {
        // sendText to the peer's pid is the app side's step here. peer.await blocks and skips
        // packets until 1085 arrives, so the accept below is sent only after the peer has the
        // request.
        peer = Peer.login();
        GameSocket.getDefault().sendText(peer.pid, "hi");
        peer.await(1085);
        peer.request(268, UserProfile.getInstance().getPid(), (byte) 1);
        TestServers.await(() -> FriendDataManager.getInstance().friendList.size() == 1);
    }

    /**
     * Clicks the lobby's friend button and returns the FriendDialog on screen, or null if none is
     * showing.
     */
    private static FriendDialog openFriends(HallActivity hall) {
        hall.friendButton.performClick();
        return shown(FriendDialog.class);
    }

    /** The last shown dialog of that class that is on show, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Walking from the end finds the newest match first; isShowing passes over dialogs that
        // ShadowDialog still lists after they were dismissed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        return null;
    }

    /** The row at pos of the dialog's page, as its list draws it now. */
    private static View row(FriendDialog dialog, int page, int pos) {
        // The tests read page 0 for friends, 1 after bt_request and 3 after bt_record.
        ListView list = (ListView) dialog.pages.get(page).view.findViewById(R.id.list);
        // populateItems has Robolectric build the list's rows from the adapter, so getChildAt
        // returns current children; each call to row rebuilds them, so polling through row sees
        // data changes.
        shadowOf(list).populateItems();
        return list.getChildAt(pos);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void friendListShowsOnlineStateAndRowOpensProfile() throws Exception {
        TestServers.enterLobby();
        befriend();
        // a new login brings the list (1082) and the friends' states (1161)
        FriendDataManager.getInstance().friendList.clear();
        HallActivity hall = TestServers.startApp();
        TestServers.await(() -> FriendDataManager.getInstance().friendList.size() == 1
                && FriendDataManager.getInstance().friendList.get(0).online == 0);
        FriendDialog dialog = openFriends(hall);
        assertEquals("Guest" + peer.pid, text(row(dialog, 0, 0), R.id.nick));
        assertEquals("Online", text(row(dialog, 0, 0), R.id.site));

        // Closing the peer's link must turn the row to Offline; each poll redraws the row through
        // row.
        peer.close();
        TestServers.await(() -> "Offline".equals(text(row(dialog, 0, 0), R.id.site)));
        row(dialog, 0, 0).findViewById(R.id.icon).performClick();
        // Both conditions are awaited, so the profile's fields are read only once the loading
        // dialog is gone.
        TestServers.await(() -> shown(UserInfoDialog.class) != null && shown(LoadingDialog.class) == null);
        UserInfoDialog profile = shown(UserInfoDialog.class);
        assertEquals("Guest" + peer.pid, ((TextView) profile.findViewById(R.id.nick)).getText().toString());
        // For a player who is already a friend, the profile's add button is disabled.
        assertFalse(profile.findViewById(R.id.bt_friend).isEnabled());
    }

    @Test
    public void ownProfileOffersNoFriendRequest() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // A PlayerInfo holding only the player's own pid is posted to the hall as a profile
        // result.
        PlayerInfo me = new PlayerInfo();
        me.userId = UserProfile.getInstance().getPid();
        hall.postResult(me);
        TestServers.await(() -> shown(LoadingDialog.class) == null);
        // INVISIBLE, not GONE: the button is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, shown(UserInfoDialog.class).findViewById(R.id.bt_friend).getVisibility());
    }

    @Test
    public void requestToAPlayerFoundByIdIsAccepted() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        peer = Peer.login();
        FriendDialog dialog = openFriends(hall);
        dialog.findViewById(R.id.bt_add).performClick();
        FriendAddDialog add = shown(FriendAddDialog.class);
        ((EditText) add.findViewById(R.id.uid_edit)).setText("" + peer.pid);
        add.findViewById(R.id.bt_search).performClick();
        TestServers.await(() -> add.findViewById(R.id.info_info).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.bt_add).performClick();
        FriendRequestDialog ask = shown(FriendRequestDialog.class);
        ((EditText) ask.findViewById(R.id.edit)).setText("let's play");
        ask.findViewById(R.id.sure).performClick();

        // The request reaches the peer as 1085: the sender's pid, two strings the test skips, then
        // the typed message.
        Packet request = peer.await(1085);
        assertEquals(UserProfile.getInstance().getPid(), request.readInt());
        request.readString();
        request.readString();
        assertEquals("let's play", request.readString());
        // The toast comes asynchronously, so its text is polled.
        TestServers.await(() -> "Friend request sent.".equals(ShadowToast.getTextOfLatestToast()));
        peer.request(268, UserProfile.getInstance().getPid(), (byte) 1);
        TestServers.await(() -> FriendDataManager.getInstance().friendList.size() == 1);
        // The friends page opened before the accept shows the new friend, so it must update while
        // open.
        assertEquals("Guest" + peer.pid, text(row(dialog, 0, 0), R.id.nick));
    }

    @Test
    public void requestFromAPlayerIsAcceptedOnTheRequestPage() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        peer = Peer.login();
        // The peer sends 267 to the player's pid, carrying the message the request page must show.
        peer.request(267, UserProfile.getInstance().getPid(), "be my friend");
        TestServers.await(() -> hall.friendRedDot.getVisibility() == View.VISIBLE);
        FriendDialog dialog = openFriends(hall);
        // bt_request brings up page 1, where the request row is read.
        dialog.findViewById(R.id.bt_request).performClick();
        assertEquals("be my friend", text(row(dialog, 1, 0), R.id.msg));

        row(dialog, 1, 0).findViewById(R.id.sure).performClick();
        // Both lists must change: the request leaves pendingList and the peer joins friendList.
        TestServers.await(() -> FriendDataManager.getInstance().pendingList.isEmpty()
                && FriendDataManager.getInstance().friendList.size() == 1);
        // The peer receives 1089 with the accepting player's pid, and with nothing pending the
        // lobby's red dot is GONE.
        assertEquals(UserProfile.getInstance().getPid(), peer.await(1089).readInt());
        assertEquals(View.GONE, hall.friendRedDot.getVisibility());
    }

    @Test
    public void chatWithAFriendCountsUnreadLines() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        befriend();
        FriendDialog dialog = openFriends(hall);
        // 263 carries a chat line from the peer to the player's pid.
        peer.request(263, UserProfile.getInstance().getPid(), "hello");
        // the row may count the line before the hall hears of it
        TestServers.await(() -> "1".equals(text(row(dialog, 0, 0), R.id.chat_num))
                && hall.friendRedDot.getVisibility() == View.VISIBLE);

        row(dialog, 0, 0).findViewById(R.id.chat_bt).performClick();
        ChatDialog chat = shown(ChatDialog.class);
        ((EditText) chat.findViewById(R.id.edit_msg)).setText("hi there");
        chat.findViewById(R.id.send).performClick();
        // The line reaches the peer as 1081: a short and a byte, skipped here, then the sender's
        // pid and the text.
        Packet line = peer.await(1081);
        line.readShort();
        line.readByte();
        assertEquals(UserProfile.getInstance().getPid(), line.readInt());
        assertEquals("hi there", line.readString());
        // a line that comes while the chat is on show is read there
        peer.request(263, UserProfile.getInstance().getPid(), "see you");
        ListView lines = (ListView) chat.findViewById(R.id.list);
        // Three lines in order: the earlier hello, the player's hi there, then see you.
        TestServers.await(() -> lines.getCount() == 3);
        assertTrue(lines.getItemAtPosition(0).toString().endsWith("hello"));
        assertTrue(lines.getItemAtPosition(2).toString().endsWith("see you"));
        // Lines shown in the open chat no longer count as unread, so the total is 0.
        assertEquals(0, ChatDialog.getTotalUnread());
        chat.findViewById(R.id.close).performClick();
        // With no unread lines left, closing the chat clears the lobby's red dot.
        TestServers.await(() -> hall.friendRedDot.getVisibility() == View.GONE);
    }

    @Test
    public void chipsSentToAFriendOnceADay() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        befriend();
        // The balance is saved first so that the cost can be checked exactly against coin - 1000;
        // 20,000 before would leave 19,000.
        long coin = UserProfile.getInstance().coin;
        FriendDialog dialog = openFriends(hall);
        row(dialog, 0, 0).findViewById(R.id.send_chip).performClick();
        // The peer learns of the gift through 1163: an int it skips, then the sender's nick.
        Packet got = peer.await(1163);
        got.readInt();
        assertEquals(UserProfile.getInstance().nick, got.readString());
        TestServers.await(() -> shown(CommTipDialog.class) != null);
        assertEquals("You sent 1,000 chips to Guest" + peer.pid + ".",
                ((TextView) shown(CommTipDialog.class).findViewById(R.id.msg)).getText().toString());
        assertEquals(coin - 1000, UserProfile.getInstance().coin);
        // After one gift the row's send_chip button is disabled.
        assertFalse(row(dialog, 0, 0).findViewById(R.id.send_chip).isEnabled());
    }

    @Test
    public void chipsBeyondWhatThePlayerHoldsAreRefused() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        befriend();
        // The amount passed is 500 minus the current coin, so with 20,000 held it is -19,500.
        ServerState.give(2, 500 - UserProfile.getInstance().coin);
        FriendDialog dialog = openFriends(hall);
        row(dialog, 0, 0).findViewById(R.id.send_chip).performClick();
        TestServers.await(() -> "Not enough chips".equals(ShadowToast.getTextOfLatestToast()));
        // A refused gift must leave no success tip on screen.
        assertNull(shown(CommTipDialog.class));
    }

    @Test
    public void followAFriendToTheirTable() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        befriend();
        FriendDialog dialog = openFriends(hall);
        // sitAt opens the peer's own table link on site 11's port and enters the room; the link
        // stays open until table.close.
        BaseConnection table = peer.sitAt(11);
        // bt_follow becomes enabled once the friend is known to be at a table, so the test waits
        // for it before reading the site.
        TestServers.await(() -> row(dialog, 0, 0).findViewById(R.id.bt_follow).isEnabled());
        assertEquals("Teen Patti", text(row(dialog, 0, 0), R.id.site));

        row(dialog, 0, 0).findViewById(R.id.bt_follow).performClick();
        // The follow click queues GameActivity with act_args holding room_type 2, site 11, that
        // site's port from the peer's login, and the friend's pid as friend_id.
        Intent started = shadowOf(hall).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        JSONObject args = new JSONObject(started.getStringExtra("act_args"));
        assertEquals(2, args.getInt("room_type"));
        assertEquals(11, args.getInt("site_id"));
        assertEquals(peer.ports.getInt("11"), args.getInt("room_port"));
        assertEquals(peer.pid, args.getInt("friend_id"));
        // closeLinks ends only the hall links, so the table link is closed here.
        table.close();
    }

    @Test
    public void historyKeepsAFriendsTableChatAfterTheNextLogin() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        befriend();
        BaseConnection table = peer.sitAt(11);
        // Waiting for site 11 on the friend entry means the hall has seen the peer sit down before
        // the player follows.
        TestServers.await(() -> FriendDataManager.getInstance().friendList.get(0).site == 11);
        // launchRoomByTable only queues the intent; buildActivity with setup runs GameActivity
        // from it by hand.
        RoomLauncher.launchRoomByTable(hall, 11, peer.pid);
        ActivityController<GameActivity> game =
                Robolectric.buildActivity(GameActivity.class, shadowOf(hall).getNextStartedActivity()).setup();
        // The chat is sent only once the peer's seat is known at the player's table.
        TestServers.await(() -> game.get().getTable() != null && game.get().getTable().getPlayerSeat(peer.pid) != null);
        // Command 8 with one string goes out on the peer's table link as a table chat line.
        Packet chat = Packet.obtain();
        chat.begin((short) 8);
        chat.writeString("good game");
        chat.end();
        table.send(chat);
        TestServers.await(() -> FriendDataManager.getInstance().historyList.size() == 1);
        // The game activity is torn down and the table link closed before the lobby resumes.
        game.pause().stop().destroy();
        table.close();
        // back in the hall it is stored, and the next login loads it
        TestServers.lobby.pause().resume();
        // History is cleared only after the lobby resume, so the next wait passes only if the
        // login started by startApp loads the entry again.
        FriendDataManager.getInstance().historyList.clear();
        HallActivity next = TestServers.startApp();
        TestServers.await(() -> FriendDataManager.getInstance().historyList.size() == 1);

        FriendDialog dialog = openFriends(next);
        // bt_invite moves the pager to page 2; clicking bt_record must then uncheck bt_invite.
        dialog.findViewById(R.id.bt_invite).performClick();
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.pager)).getCurrentItem());
        dialog.findViewById(R.id.bt_record).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.bt_invite)).isChecked());
        // The first row on page 3 is the kept table chat: type, the friend's nick in brackets, the
        // line, and the site name for site 11.
        assertEquals("[Chat]", text(row(dialog, 3, 0), R.id.type));
        assertEquals("[Guest" + peer.pid + "]", text(row(dialog, 3, 0), R.id.nick));
        assertEquals("good game", text(row(dialog, 3, 0), R.id.msg));
        assertEquals("Teen Patti", text(row(dialog, 3, 0), R.id.site));
    }
}
