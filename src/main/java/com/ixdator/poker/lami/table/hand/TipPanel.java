/*
 * A centred status banner that takes no touches. setState picks the message and visibility, and in
 * state 1 it runs a once-per-second countdown on the label. Each listed state clears the label's
 * actions first, so switching state stops a running countdown, and re-entering state 1 does not
 * stack two countdowns.
 */
package com.ixdator.poker.lami.table.hand;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.table4.TableScreen;
import com.badlogic.gdx.utils.Align;

public class TipPanel extends Group {
    private TableScreen table;
    public Image background;
    public Label label;

    public TipPanel(TableScreen table) {
        this.table = table;

        background = AssetCache.createImage(R.drawable.tip_comm_bg);
        label = new Label("", table.goldLabelStyle);
        // 1 is Align.center, and the font is drawn at 82% scale.
        label.setAlignment(1);
        label.setFontScale(82.0f / 100);

        addActor(background);
        addActor(label);

        // Both children are centred on the group's origin, so the group's position marks the
        // banner's centre.
        background.setPosition(0, 0, Align.center);
        label.setPosition(0, 0, Align.center);
        setTouchable(Touchable.disabled);

        setState(-1);
    }

    public int remaining = 0;
    /**
     * -1, 2 and 4 hide the panel and empty the label; 0 and 3 show fixed waiting texts; any other
     * value changes nothing.
     */
    public void setState(int newState) {
        switch (newState) {
            case -1:
                label.setText("");
                label.clearActions();
                setVisible(false);
                break;
            case 0:
                setVisible(true);
                label.clearActions();
                label.setText("Waiting for player to Get Ready");
                break;
            case 1:
                setVisible(true);
                label.clearActions();
                // Counts down from maxPlayers. With 4 the label reads 4, 3, 2, 1 and 0. On the
                // fifth tick remaining drops to -1, the panel hides and the value is clamped back
                // to 0. The action repeats until it is cleared, so each later tick hides the panel
                // again.
                remaining = table.maxPlayers;
                label.setText("Waiting for game start " + remaining);
                label.addAction(Actions.repeat(-1, Actions.delay(1, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remaining--;
                        if(remaining < 0){
                            setVisible(false);
                        }
                        if (remaining <= 0) {
                            remaining = 0;
                        }
                        label.setText("Waiting for game start " + remaining);
                    }
                }))));
                break;
            case 2:
                label.setText("");
                label.clearActions();
                setVisible(false);
                break;
            case 3:
                label.setText("Waiting for the players to Declare");
                label.clearActions();
                setVisible(true);
                break;
            case 4:
                label.setText("");
                label.clearActions();
                setVisible(false);
                break;
        }
    }

}
