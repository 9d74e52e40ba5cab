/*
 * Scene2d Group that stores the TableScreen passed to its constructor, so subclasses can reach the
 * table's styles and state.
 */
package com.ixdator.poker.lami.h.seat;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixdator.poker.lami.table3.TableScreen;

public class SeatGroup extends Group {

    public TableScreen table;

    public SeatGroup(TableScreen table) {
        this.table = table;
    }
}
