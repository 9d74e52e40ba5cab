/*
 * Base group that keeps its TableScreen in a public field for subclasses.
 */
package com.ixdator.poker.lami.ui.seat;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixdator.poker.lami.table.TableScreen;

public class SeatGroup extends Group {
    public TableScreen table;

    public SeatGroup(TableScreen tableScreen) {
        table = tableScreen;
    }
}
