/*
 * Builds a rummy TableScreen for tests without a window or GPU. One dynamic proxy is installed as
 * libGDX's GL, graphics and file back ends. The screen is then constructed against a loopback room
 * address, and its four label styles get a default font.
 */
package com.ixdator.poker.lami.table4;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.json.JSONObject;

import java.lang.reflect.Proxy;

/**
 * A rummy TableScreen as the activity makes it, before create(): its connection is built, not
 * opened. Images become textures: the natives decode them, and a GL that draws nothing takes them.
 */
public class TestTables {
    public static TableScreen rummy() throws Exception {
        GdxNativesLoader.load();
        // Classpath lookups get real classpath file handles, so assets still load from the test
        // classpath. Every other call returns 1 if it returns int, false if boolean, 0 if float,
        // and null otherwise, so an int-returning request such as a handle lookup yields 1 rather
        // than 0.
        Object gdx = Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class, Graphics.class, Files.class},
                (proxy, method, args) -> method.getName().equals("classpath")
                        ? new FileHandle((String) args[0], Files.FileType.Classpath) { }
                        : method.getReturnType() == int.class ? Integer.valueOf(1)
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == float.class ? Float.valueOf(0) : null);
        // These assignments must come before the TableScreen constructor, because images become
        // textures through Gdx.files and Gdx.gl as the screen is built.
        Gdx.gl = Gdx.gl20 = (GL20) gdx;
        Gdx.graphics = (Graphics) gdx;
        Gdx.files = (Files) gdx;
        TableScreen table = new TableScreen(null, new JSONObject().put("room_ip", "127.0.0.1").put("room_port", 1));
        // All four fields end up holding the same LabelStyle instance, so a change made through
        // one of them shows in the other three.
        table.goldLabelStyle = table.scoreLabelStyle = table.nameLabelStyle = table.timerLabelStyle =
                new Label.LabelStyle(new BitmapFont(), Color.WHITE);
        return table;
    }
}
