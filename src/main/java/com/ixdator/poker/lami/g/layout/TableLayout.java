/*
 * Holds one shared table coordinate where slot-8 chips are spawned and later returned.
 */
package com.ixdator.poker.lami.g.layout;

import com.badlogic.gdx.math.Vector2;

public class TableLayout {
    public final static Vector2 origin = new Vector2(-590, -300);
}
