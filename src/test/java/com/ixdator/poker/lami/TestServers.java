package com.ixdator.poker.lami;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixdator.poker.lami.b.ServerAddress;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.hall.HallRefreshTimer;
import com.ixdator.poker.lami.net.handler.GameSocket;
import com.ixdator.poker.lami.net.http.HttpClient;
import com.ixdator.poker.lami.net.io.BaseConnection;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.server.StandInServer;
import com.ixdator.poker.lami.util.SoundManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Starts the stand-in servers once per test JVM (the hall on GameSocket's fixed port 6666, the rest
 * on free ports), drives the paused main looper while socket and request threads deliver, and
 * brings a new guest from WelcomeActivity into the lobby.
 */
public final class TestServers {
    public static StandInServer server;

    /** The last started HallActivity's controller, for its lifecycle (pause, resume). */
    public static ActivityController<HallActivity> lobby;

    public static synchronized void start() throws Exception {
        if (System.getProperty("lami.server") == null) {
            server = new StandInServer(0, 6666);
            System.setProperty("lami.server", server.httpAddress());
        }
    }

    /**
     * Runs the main looper in 50 ms steps until the condition holds; fails after 400 steps and 20 s
     * of real time, since the servers' timers run on the real clock.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        for (int i = 0; i < 400 || System.nanoTime() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Another guest, logged in to the hall and seated at a table of the site, over plain sockets. */
    public static JSONObject otherPlayerAt(int site) throws Exception {
        JSONObject login = new JSONObject(HttpClient.postEncrypted(ServerAddress.getBaseUrl() + "/login",
                new JSONObject().put("atype", "fast"), true));
        Packet hello = Packet.obtain();
        hello.writeShort((short) 1);
        hello.writeInt(login.getInt("pid"));
        hello.writeString(login.getString("token"));
        hello.writeLong(0L);
        hello.writeLong(0L);
        hello.writeString("");
        Link hall = new Link(6666, hello);
        Packet enter = Packet.obtain();
        enter.begin((short) 1);
        enter.writeInt(login.getInt("pid"));
        enter.writeString(login.getString("token"));
        enter.writeShort((short) site);
        enter.writeInt(0);
        enter.writeInt(0);
        enter.writeString("");
        enter.writeString("");
        Link table = new Link(ServerState.tablePort(site), enter);
        links.add(hall);
        links.add(table);
        hall.connect();
        table.connect();
        return login;
    }

    private static final List<Link> links = new ArrayList<Link>();

    /** A socket that sends one packet when it connects and reads what comes back. */
    public static class Link extends BaseConnection {
        private final Packet first;
        public final BlockingQueue<Packet> received = new LinkedBlockingQueue<Packet>();

        Link(int port, Packet first) {
            super("127.0.0.1", port);
            this.first = first;
        }

        @Override
        protected void onConnected() {
            first.finish();
            send(first);
        }

        @Override
        protected void onMessageReceived(Packet packet) {
            received.add(packet);
        }
    }

    /** The showing dialog of this type that was shown last. */
    public static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return type.cast(dialogs.get(i));
        }
        throw new AssertionError(type.getSimpleName() + " is not showing");
    }

    /** The start as Android runs it: WelcomeActivity, then HallActivity, whose login dialog shows. */
    public static HallActivity startApp() throws Exception {
        start();
        // Robolectric's MediaPlayer plays only sources it has media info for; SoundManager keeps
        // its players from one test to the next, so every start makes them playable (an hour long:
        // a looping player that ends gets its next playback scheduled twice by Robolectric).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Singletons outlive a test in Robolectric's sandbox; a new start begins without them.
        UserProfile.release();
        if (GameSocket.instance != null) GameSocket.instance.close();
        GameSocket.instance = null;
        for (Link link : links) link.close();
        links.clear();
        Field timer = HallRefreshTimer.class.getDeclaredField("instance");
        timer.setAccessible(true);
        timer.set(null, null);
        // The last test's dialogs stay in DialogManager's lists, with activities of that test.
        for (String list : new String[] {"hallDialogs", "gameDialogs"}) {
            Field dialogs = DialogManager.class.getDeclaredField(list);
            dialogs.setAccessible(true);
            ((List<?>) dialogs.get(null)).clear();
        }
        SoundManager.releaseMusic();

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(GameApp.getInstance()).getNextStartedActivity();
        lobby = Robolectric.buildActivity(HallActivity.class, next).setup();
        return lobby.get();
    }

    /** A new guest through the login dialog's guest buttons, until the hall socket has set up the lobby. */
    public static HallActivity enterLobby() throws Exception {
        HallActivity hall = startApp();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_guest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_guest).performClick();
        await(() -> hall.rummySiteButton.getText().length() > 0);
        return hall;
    }

    /** The next start, where the stored guest logs in again: its login replies carry what was arranged since. */
    public static HallActivity loginAgain() throws Exception {
        HallActivity hall = startApp();
        await(() -> hall.rummySiteButton.getText().length() > 0);
        return hall;
    }
}
