package com.ixdator.poker.lami.game.core;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.ixdator.poker.lami.game.GameShaders;

/**
 * First step of BaseGame.create, on the GL thread of a new table: makes the shader programs of
 * GameShaders for this GL context.
 */
public class GameBootstrap {

    /**
     * The batch's own vertex stage; the fragment stage draws each pixel in its grey value.
     */
    private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "  v_color.a = v_color.a * (255.0/254.0);\n"
            + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";
    private static final String GRAY_FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
            + "  float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  gl_FragColor = vec4(g, g, g, c.a);\n"
            + "}\n";

    public static void init() {
        GameShaders.Programs.disabled = new ShaderProgram(VERTEX, GRAY_FRAGMENT);
    }
}
