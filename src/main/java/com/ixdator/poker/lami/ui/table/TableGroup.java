package com.ixdator.poker.lami.ui.table;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixdator.poker.lami.table2.TableScreen;

/**
 * Base for table layers; subclasses reach the owning TableScreen through the public game field.
 */
public class TableGroup extends Group {

    public TableScreen game;

    public TableGroup(TableScreen table) {
        this.game = table;
    }
}
