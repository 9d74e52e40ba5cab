package com.ixdator.poker.lami.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdator.poker.lami.TestServers;
import com.ixdator.poker.lami.hall.HallActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A table opened from the lobby as a player does: the site button's intent starts GameActivity,
 * which enters the stand-in's table. Its sounds play through Robolectric's MediaPlayer.
 */
public final class TableHost {

    public static ActivityController<GameActivity> open(HallActivity hall, int siteButton) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        hall.findViewById(siteButton).performClick();
        Intent intent = shadowOf(hall).getNextStartedActivity();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        TestServers.await(() -> game.get().getTable().started);
        return game;
    }
}
