/*
 * Runs a libGDX stage inside a Robolectric activity and checks that table assets load and animate.
 * Host wraps TableStage in an AndroidApplication view, and the test reads TableStage's fields
 * directly through host.table. create() builds the stage once: a bitmap-font label, a three-frame
 * AnimatedImage and a looping Spine actor. Each render() call then acts, draws and counts a frame.
 * The test idles the main looper for one second and then checks the frame count, the sizes and how
 * far each animation has advanced.
 */
package com.ixdator.poker.lami.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.game.widget.AnimatedImage;
import com.ixdator.poker.lami.game.widget.SpineActor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableAssetsRenderTest {

    /** Hosts a stage the way GameActivity hosts its table. */
    public static class Host extends AndroidApplication {
        /**
         * Built with the activity, so the test can reach the same adapter and read its counters
         * after the looper has run.
         */
        final TableStage table = new TableStage();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // initializeForView hands the adapter to the libGDX backend, and the backend calls
            // create() and then render(). The assertions expect those calls to happen while the
            // main looper idles.
            setContentView(initializeForView(table, new AndroidApplicationConfiguration()));
        }

        @Override
        public void dismissLoadingBar() {
        }

        @Override
        public void showLoading(String msg, boolean show) {
        }

        @Override
        public void on_runable_clear() {
        }
    }

    /** A table's stage: a label in a table font, a gif effect and a Spine effect. */
    static class TableStage extends ApplicationAdapter {
        Stage stage;
        Label label;
        AnimatedImage gif;
        SpineActor fire;
        int frames;

        @Override
        public void create() {
            // The world is fixed at 1280x720 and stretched to the view. A PolygonSpriteBatch is
            // passed instead of letting the stage create its own batch.
            stage = new Stage(new StretchViewport(1280, 720), new PolygonSpriteBatch());
            // The .fnt data and its page texture are loaded separately, and the font draws from
            // that single texture region.
            BitmapFont font = new BitmapFont(Gdx.files.internal(ImagePaths.fontNormalBoldFnt),
                    new TextureRegion(new Texture(Gdx.files.internal(ImagePaths.fontNormalBoldPng))));
            label = new Label("Chaal 1,200", new Label.LabelStyle(font, Color.WHITE));
            Array<Drawable> knife = new Array<Drawable>();
            // Each of the three frames gets its own Texture wrapped as a drawable, in playback
            // order.
            for (String path : new String[]{ImagePaths.gifmKnife01, ImagePaths.gifmKnife02, ImagePaths.gifmKnife03}) {
                knife.add(new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(path)))));
            }
            // If 0.1f is each frame's time, two loops of three frames take 0.6 s. That fits inside
            // the one second the test idles, which is what lets the assertion on finished pass.
            gif = new AnimatedImage(knife, 0.1f);
            gif.loopLimit = 2;
            TextureAtlas atlas = new TextureAtlas(Gdx.files.internal(ImagePaths.effFireAtlas));
            SkeletonData data = new SkeletonJson(atlas).readSkeletonData(Gdx.files.internal(ImagePaths.effFireJson));
            fire = new SpineActor(new Skeleton(data), new AnimationState(new AnimationStateData(data)));
            // Track 0 loops the animation named "animation", so its track time keeps growing and
            // getCurrent(0) stays set.
            fire.animationState.setAnimation(0, "animation", true);
            // Stage draws actors in the order they were added: the label first, then the gif, then
            // the fire on top.
            stage.addActor(label);
            stage.addActor(gif);
            stage.addActor(fire);
        }

        @Override
        public void render() {
            // The frame's delta time advances both the gif and the Spine state before drawing, and
            // frames counts each render call.
            stage.act(Gdx.graphics.getDeltaTime());
            stage.draw();
            frames++;
        }
    }

    @Test
    public void aStageOfTableAssetsLoadsAndRendersFramesOnTheMainLooper() {
        // setup() takes the activity through create, start and resume, which attaches the GL view.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // One second of looper time runs the render passes the backend has queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TableStage table = host.table;
        assertTrue(table.frames > 10);
        assertTrue(table.label.getPrefWidth() > 0);
        // Delta 0 makes this exact: the image's preferred width has to be 64.
        assertEquals(64, table.gif.getPrefWidth(), 0);
        assertTrue(table.gif.finished);
        // Because the animation loops, it is never cleared, so getCurrent(0) is not null. More
        // than 0.5 s of track time shows it advanced across frames.
        assertTrue(table.fire.animationState.getCurrent(0).getTrackTime() > 0.5f);
    }
}
