/*
 * Runs a libGDX application on one scene2d Stage, drawn through a stretch viewport sized to a
 * fixed design resolution. create builds the viewport and stage and routes input to the stage.
 * render then clears, advances and draws the stage each frame, and sleeps so that each frame takes
 * at least a set time. resize stores static scale factors against the design size, which the
 * static getters expose, and dispose releases the stage and cached assets.
 */
package com.ixdator.poker.lami.game;

import android.os.SystemClock;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.ixdator.poker.lami.game.core.GameBootstrap;
import com.ixdator.poker.lami.util.Logger;

public abstract class BaseGame implements ApplicationListener {
    protected StretchViewport viewport;
    protected Stage stage;
    public int designWidth = 1280;
    public int designHeight = 720;
    /**
     * Minimum wall time per frame in milliseconds; render sleeps off whatever the frame did not
     * use.
     */
    public long frameMillis = 22;
    /**
     * Static, so the scales can be read without an instance; each resize overwrites them, and they
     * stay 1.0 until the first resize.
     */
    private static float scaleX = 1.0f;
    private static float scaleY = 1.0f;
    private static float scaleMin = 1.0f;

    public BaseGame() {
        this(1280, 720);
    }

    public BaseGame(int width, int height) {
        designWidth = width;
        designHeight = height;
    }

    public static float getScaleX() {
        return scaleX;
    }

    public static float getScaleY() {
        return scaleY;

    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void create() {
        // Runs before any viewport or stage is built.
        GameBootstrap.init();
        viewport = new StretchViewport(designWidth, designHeight);
        stage = new Stage(viewport, new PolygonSpriteBatch());
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // Puts the root group's origin at the stage center, so a child at 0,0 appears in the
        // middle of the screen.
        stage.getRoot().setPosition(stage.getWidth() / 2, stage.getHeight() / 2);
        // Without this the stage receives no touch or key events.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public synchronized void dispose() {
        stage.dispose();
        AssetCache.disposeAll();
        Logger.logDebug("game", "game dispose");
    }

    @Override
    public void pause() {

    }

    @Override
    public void render() {
        final long stime = SystemClock.uptimeMillis();
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(0, 0, 0, 0);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        final long rtime = SystemClock.uptimeMillis() - stime;
        // With the default 22, a frame that took 5 ms sleeps 17 ms; a frame that took 30 ms sleeps
        // 0, so a long frame is never delayed further.
        SystemClock.sleep(rtime < frameMillis ? frameMillis - rtime : 0);
    }

    @Override
    public void resize(int width, int height) {
        // always lay out with the longer side as width
        if (width < height) {
            int t = width;
            width = height;
            height = t;
        }
        stage.getViewport().update(width, height, true);
        // For example, a 1920x1080 surface against 1280x720 gives 1.5 for both scales; a portrait
        // 1080x1920 surface is swapped first and gives the same.
        scaleX = (float) width / designWidth;
        scaleY = (float) height / designHeight;
        scaleMin = scaleX > scaleY ? scaleY : scaleX;
    }

    @Override
    public void resume() {
        // Input routing is applied again when the app comes back from the background.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(false);
    }

}
