package com.ixdator.poker.lami.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.dialog.tip.CommTipDialog;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.server.TableGuest;
import com.ixdator.poker.lami.widget.LoadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Each site button's table loads its art (no blank stand-in texture), renders, and Back leaves it (2 → 818). */
    @Test
    public void eachLobbyButtonOpensItsTableAndBackLeavesIt() throws Exception {
        HallActivity hall = TestServers.enterLobby();
        int me = UserProfile.getInstance().getPid();
        int[] buttons = {R.id.bt_site_rummy, R.id.bt_site_jhua, R.id.bt_site_hhei, R.id.bt_site_bhua};
        Class<?>[] tables = {com.ixdator.poker.lami.table4.TableScreen.class, com.ixdator.poker.lami.table3.TableScreen.class,
                com.ixdator.poker.lami.table2.TableScreen.class, com.ixdator.poker.lami.table.TableScreen.class};
        for (int i = 0; i < 4; i++) {
            long t0 = System.currentTimeMillis();
            ActivityController<GameActivity> c = TableHost.open(hall, buttons[i]);
            GameActivity game = c.get();
            assertEquals(tables[i], game.getTable().getClass());
            assertTrue(TableGuest.atTable(me));
            long frame = Gdx.graphics.getFrameId();
            TestServers.await(() -> Gdx.graphics.getFrameId() > frame + 3);
            assertEquals(0, blankImages(game.getTable().getStage().getRoot()));

            game.onBackPressed();
            TestServers.await(game::isFinishing);
            assertTrue(!TableGuest.atTable(me));
            c.pause().stop().destroy();
            System.out.println("TIMING " + (System.currentTimeMillis() - t0));
        }
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return d;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Images whose art failed to load: AssetCache hands out a 1x1 blank texture then. */
    private static int blankImages(Actor actor) {
        int blank = 0;
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            blank += ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture().getWidth() <= 1 ? 1 : 0;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) blank += blankImages(child);
        }
        return blank;
    }

    /** A table that never answers: the loading bar shows, and after 12 s the table is left and the lobby says so. */
    @Test
    public void aSilentTableIsLeftAfterTwelveSeconds() throws Exception {
        long t0 = System.currentTimeMillis();
        HallActivity hall = TestServers.enterLobby();
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            JSONObject args = new JSONObject().put("room_type", 2).put("site_id", 11)
                    .put("room_ip", "127.0.0.1").put("room_port", silent.getLocalPort());
            GameActivity game = Robolectric.buildActivity(GameActivity.class,
                    new Intent(hall, GameActivity.class).putExtra("act_args", args.toString())).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Dialog loading = shown(LoadingDialog.class);
            assertEquals(game.getString(R.string.game_tip_enter), ((TextView) loading.findViewById(R.id.loading_text)).getText().toString());
            System.out.println("TIMING w1 " + (System.currentTimeMillis() - t0));
            TestServers.await(game::isFinishing);
            System.out.println("TIMING w2 " + (System.currentTimeMillis() - t0));
            assertEquals("The table is loaded over time, please try again!",
                    ((TextView) shown(CommTipDialog.class).findViewById(R.id.msg)).getText().toString());
        }
    }
}
