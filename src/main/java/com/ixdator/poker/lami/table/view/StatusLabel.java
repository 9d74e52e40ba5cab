/*
 * Shows a centred status text over a background, driven by an integer state: 0 shows a fixed
 * waiting message, 1 starts a once-a-second countdown from the table's startCountdown, and -1, 2
 * and 3 clear and hide it; other values change nothing. The constructor applies -1, so it starts
 * hidden.
 */
package com.ixdator.poker.lami.table.view;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.table3.TableScreen;
import com.badlogic.gdx.utils.Align;

public class StatusLabel extends Group {
    private TableScreen table;
    public Image background;
    public Label label;
    public int countdown = 0;

    public StatusLabel(TableScreen tableScreen) {
        this.table = tableScreen;
        background = AssetCache.createImage(R.drawable.tip_comm_bg);
        label = new Label("", tableScreen.goldLabelStyle);
        // centered
        label.setAlignment(1);
        label.setFontScale(0.82f);

        addActor(background);
        addActor(label);

        // Both children are centred on the group origin so the text sits over the middle of the
        // background.
        background.setPosition(0, 0, Align.center);
        label.setPosition(0, 0, Align.center);
        setTouchable(Touchable.disabled);
        setStatus(-1);
    }

    // 根据不同的玩家状态变量，设置状态文字, 文字居中
    public void setStatus(int state) {
        switch (state) {
            case -1:
                label.setText("");
                label.clearActions();
                setVisible(false);
                break;
            case 0:
                label.setText("Waiting for player to Get Ready");
                label.clearActions();
                setVisible(true);
                break;
            case 1:
                setVisible(true);
                // Clears any running ticker first, so entering state 1 again runs a single ticker.
                label.clearActions();
                // Read each time state 1 is entered, so a changed startCountdown applies from the
                // next countdown.
                countdown = table.startCountdown;
                label.setText("Waiting for game start " + countdown);
                // Repeats until the label's actions are cleared. From a start of 3 the text reads
                // 2, 1 and 0 on the next three ticks; the fourth tick takes countdown to -1, hides
                // the group, resets countdown to 0 and keeps showing 0.
                label.addAction(Actions.repeat(-1,
                        Actions.delay(1, Actions.run(new Runnable() {
                            public void run() {
                                countdown--;
                                if (countdown < 0) {
                                    setVisible(false);
                                }
                                if (countdown <= 0) {
                                    countdown = 0;
                                }
                                label.setText("Waiting for game start " + countdown);
                            }
                        }))));
                break;
            case 2:
                label.setText("");
                label.clearActions();
                setVisible(false);
                break;
            case 3:
                label.setText("");
                label.clearActions();
                setVisible(false);
                break;
            default:
                break;
        }
    }
}
