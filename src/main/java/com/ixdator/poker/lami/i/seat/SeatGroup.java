/*
 * Scene2d group that keeps its TableScreen so subclasses can reach table state.
 */
package com.ixdator.poker.lami.i.seat;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixdator.poker.lami.table4.TableScreen;

public class SeatGroup extends Group {
    public TableScreen table;

    public SeatGroup(TableScreen table) {
        this.table = table;
    }
}
