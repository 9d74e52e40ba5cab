package com.ixdator.poker.lami.game;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Shader programs the table widgets switch their batch to. They belong to the GL context, so
 * GameBootstrap.init makes them again in each table's create().
 */
public class GameShaders {

    public static class Programs {
        /**
         * Draws a disabled PressableButton in grey.
         */
        public static ShaderProgram disabled;
    }
}
