/*
 * A table group bound to the table screen that holds a private map from integer seat key to image.
 */
package com.ixdator.poker.lami.g.table;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.ui.table.TableGroup;

import java.util.HashMap;

public class SeatImages extends TableGroup {
    
    private HashMap<Integer, Image> imagesBySeat = new HashMap<>();
    
    public SeatImages(TableScreen game) {
        super(game);
    }
    
}
