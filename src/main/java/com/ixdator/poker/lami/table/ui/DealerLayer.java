/*
 * Plays a one-shot sound when createSpinner is called; reset does nothing, and all other behavior
 * comes from TableEffectLayer.
 */
package com.ixdator.poker.lami.table.ui;

import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.hud.TableEffectLayer;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.SoundManager;

public class DealerLayer extends TableEffectLayer {

    public DealerLayer(TableScreen table) {
        super(table);
    }

    public void createSpinner() {
        SoundManager.playSoundOnce(AssetPaths.SoundPaths.brenEightyPercent);
    }

    public void reset() {
    }
}
