package com.ixdator.poker.lami.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.TableGuest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * A table opened from the lobby as a player does (the site button's intent starts GameActivity,
 * which enters the stand-in's table), and a second player there. After the test the guest goes
 * and the activity is destroyed, as Android destroys a finished one.
 */
public class TableHost extends ExternalResource {
    public ActivityController<GameActivity> game;
    public TableGuest guest;

    public GameTable open(HallActivity hall, int siteButton) throws Exception {
        // The table's music plays an hour-long stand-in: a looping player that ends gets its next
        // playback scheduled twice by Robolectric, doubling the queue at each loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        hall.findViewById(siteButton).performClick();
        Intent intent = shadowOf(hall).getNextStartedActivity();
        game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        TestServers.await(() -> game.get().getTable().started);
        return game.get().getTable();
    }

    /** A second player at the app's table of this site: Teen Patti seats them, at Hundreds and Lucky they sit at the first free ring seat. */
    public TableGuest join(int site) throws Exception {
        GameTable table = game.get().getTable();
        guest = TableGuest.join(site, UserProfile.getInstance().getPid());
        if (site >= 21) {
            int free = 0;
            while (table.getSeatAt(free).playerData.userId != 0) free++;
            guest.send(263, (byte) free);
        }
        TestServers.await(() -> table.getPlayerSeat(guest.pid) != null);
        return guest;
    }

    /** Waits until a dialog of this type shows (the lobby's own may pop up over or under it) and returns it. */
    public static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        TestServers.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        return TestServers.shown(type);
    }

    /** The text of the latest toast's view: a chat bubble (game_chat_msg_view) or a notice (toast_text). */
    public static String toastText(int view) throws Exception {
        TestServers.await(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(view)).getText().toString();
    }

    @Override
    protected void after() {
        if (guest != null) guest.close();
        if (game != null) game.pause().stop().destroy();
        guest = null;
        game = null;
    }
}
