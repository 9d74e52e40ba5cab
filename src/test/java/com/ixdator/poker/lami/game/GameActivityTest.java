/*
 * Opens each kind of game table from the lobby through the TableHost rule and checks how
 * GameActivity enters and leaves it. It covers art loaded and frames rendered for all four site
 * buttons, a confirm step before leaving mid-hand, the timeout on a table that never answers, no
 * connection when room_ip is missing, and the lobby's offers to a player short of chips. Timing
 * waits on Gdx frame ids or on the activity finishing rather than fixed sleeps. blankImages walks
 * the scene2d actor tree to count images whose texture is at most one pixel wide.
 */
package com.ixdator.poker.lami.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.TipDialog;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.dialog.tip.LrTipDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.market.MarketDialog;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.reward.RewardDialog;
import com.ixdator.poker.lami.server.ServerState;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.widget.LoadingDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * JUnit applies the rule around each test; the first test also calls host.after itself between
     * tables.
     */
    @Rule
    public TableHost host = new TableHost();

    /** Each site button's table loads its art (no blank stand-in texture), renders, and Back leaves it (2 → 818). */
    @Test
    public void eachLobbyButtonOpensItsTableAndBackLeavesIt() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        int me = UserProfile.getInstance().getPid();
        // The two arrays pair by index: bt_site_rummy with table4's TableScreen, bt_site_jhua with
        // table3's, bt_site_hhei with table2's and bt_site_bhua with table's.
        int[] buttons = {R.id.bt_site_rummy, R.id.bt_site_jhua, R.id.bt_site_hhei, R.id.bt_site_bhua};
        Class<?>[] tables = {com.ixdator.poker.lami.table4.TableScreen.class, com.ixdator.poker.lami.table3.TableScreen.class,
                com.ixdator.poker.lami.table2.TableScreen.class, com.ixdator.poker.lami.table.TableScreen.class};
        for (int i = 0; i < 4; i++) {
            GameTable table = host.open(hall, buttons[i]);
            assertEquals(tables[i], table.getClass());
            assertTrue(TableGuest.atTable(me));
            // At least four frames must pass after the frame id read here, so the stage has
            // rendered before its images are counted.
            long frame = Gdx.graphics.getFrameId();
            TestServers.await(() -> Gdx.graphics.getFrameId() > frame + 3);
            assertEquals(0, blankImages(table.getStage().getRoot()));

            table.getActivity().onBackPressed();
            TestServers.await(table.getActivity()::isFinishing);
            assertFalse(TableGuest.atTable(me));
            // The rule's teardown is run for each table in turn, not only once at the end of the
            // test.
            host.after();
        }
    }

    /** Back in the middle of a Teen Patti hand asks first; confirming packs and leaves the table. */
    @Test
    public void backInTheMiddleOfAHandAsksFirst() throws Exception {
        com.ixdator.poker.lami.table3.TableScreen table =
                (com.ixdator.poker.lami.table3.TableScreen) host.open(TestServers.enterLobby(), R.id.bt_site_jhua);
        // A guest joins site 11 and sends 7, and the player's chaal is chosen; Back is pressed
        // only once the table's finished flag is set.
        host.join(11).send(7);
        table.controlPanel.onSelected(table.controlPanel.chaalButton);
        TestServers.await(() -> table.finished);
        table.getActivity().onBackPressed();
        TipDialog tip = TableHost.dialog(TipDialog.class);
        assertEquals("Now in the game, back to the lobby, will automatically Packed!", ((TextView) tip.findViewById(R.id.msg)).getText().toString());
        tip.findViewById(R.id.sure).performClick();
        TestServers.await(table.getActivity()::isFinishing);
        assertFalse(TableGuest.atTable(UserProfile.getInstance().getPid()));
    }

    /** A table that never answers: the loading bar shows, and after 12 s the table is left and the lobby says so. */
    @Test
    public void aSilentTableIsLeftAfterTwelveSeconds() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // Port 0 picks a free loopback port and backlog 1 allows one pending connection; nothing
        // ever replies on it, and try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            JSONObject args = new JSONObject().put("room_type", 2).put("site_id", 11)
                    .put("room_ip", "127.0.0.1").put("room_port", silent.getLocalPort());
            GameActivity game = Robolectric.buildActivity(GameActivity.class,
                    new Intent(hall, GameActivity.class).putExtra("act_args", args.toString())).setup().get();
            // 600 ms of main-looper time lets the loading dialog show before its text is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Dialog loading = TestServers.shown(LoadingDialog.class);
            assertEquals(game.getString(R.string.game_tip_enter), ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
            TestServers.await(game::isFinishing);
            assertEquals("The table is loaded over time, please try again!",
                    ((TextView) TestServers.shown(CommTipDialog.class).findViewById(R.id.msg)).getText().toString());
        }
    }

    /** A table given a port but no room address, for each of the four games: it finishes and opens no connection. */
    @Test
    public void aTableWithoutARoomAddressFinishesWithoutConnecting() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // Every media source reports a 3,600,000 ms duration and a 0 ms preparation delay, so
        // media players created by the tables have info to use.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // type runs 1 to 4 as room_type; site 11 and port 6000 are the same each time, and room_ip
        // is never set.
        for (int type = 1; type <= 4; type++) {
            JSONObject args = new JSONObject().put("room_type", type).put("site_id", 11).put("room_port", 6000);
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    new Intent(hall, GameActivity.class).putExtra("act_args", args.toString())).setup();
            TestServers.await(game.get()::isFinishing);
            long frame = Gdx.graphics.getFrameId();
            // Frames are awaited after finishing, so a render runs before getModel is checked for
            // null.
            TestServers.await(() -> Gdx.graphics.getFrameId() > frame + 3);
            assertNull(game.get().getTable().getModel());
            // Each activity is torn down before the next type is built.
            game.pause().stop().destroy();
        }
    }

    /** Too few chips for the Teen Patti table (the table says so, 816 type 7) and no gems: the bankruptcy grant, in the lobby. */
    @Test
    public void aPlayerShortOfChipsIsOfferedTheSubsidyInTheLobby() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        // The value is set before the table opens, so the table's entry already sees it.
        ServerState.set(UserProfile.getInstance().getPid(), 2, 500);
        GameTable table = host.open(hall, R.id.bt_site_jhua);
        LrTipDialog grant = TableHost.dialog(LrTipDialog.class);
        assertEquals("You have gone bankrupt, you can get the bankruptcy grant free of charge",
                ((TextView) grant.findViewById(R.id.msg)).getText().toString());
        // Accepting the grant finishes the table, and the lobby's RewardDialog opens with
        // bt_pochan checked.
        grant.findViewById(R.id.sure).performClick();
        TestServers.await(table.getActivity()::isFinishing);
        assertTrue(((CompoundButton) TableHost.dialog(RewardDialog.class).findViewById(R.id.bt_pochan)).isChecked());
    }

    /** Short of chips with gems: the market to change them. */
    @Test
    public void aPlayerShortOfChipsWithGemsIsSentToTheMarket() throws Exception {
        TestServers.enterLobby();
        ServerState.set(UserProfile.getInstance().getPid(), 2, 500);
        // Setting value 1 to 6 as well is the only difference from the grant test, and it turns
        // the outcome into MarketDialog.
        ServerState.set(UserProfile.getInstance().getPid(), 1, 6);
        // The table is opened from the hall that loginAgain returns, not from the first lobby.
        host.open(TestServers.loginAgain(), R.id.bt_site_jhua);
        TableHost.dialog(MarketDialog.class);
        assertEquals("Lack of chips", TableHost.toastText(R.id.toast_text));
    }

    /** Images whose art failed to load: AssetCache hands out a 1x1 blank texture then. */
    private static int blankImages(Actor actor) {
        // Counts recursively: an Image with a TextureRegionDrawable adds 1 when its texture is at
        // most 1 pixel wide, and a Group adds the counts of all its children, so a call on the
        // stage root covers the whole stage.
        int blank = 0;
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            blank += ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture().getWidth() <= 1 ? 1 : 0;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) blank += blankImages(child);
        }
        return blank;
    }
}
