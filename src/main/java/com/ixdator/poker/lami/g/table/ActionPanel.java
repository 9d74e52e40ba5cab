/*
 * A table effect layer whose hide hook is empty and whose createSpinner plays one sound once
 * through the shared sound manager, without building any actor.
 */
package com.ixdator.poker.lami.g.table;

import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.game.hud.TableEffectLayer;
import com.ixdator.poker.lami.util.SoundManager;

public class ActionPanel extends TableEffectLayer {

    public ActionPanel(TableScreen table) {
        super(table);
    }

    public void onHide() {
        
    }
    
    public void createSpinner() {
        SoundManager.playSoundOnce(AssetPaths.SoundPaths.brenEightyPercent);
    }

}
