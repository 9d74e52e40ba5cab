/*
 * Builds the fixed table backdrop around the seats: background and dealer images, side buttons, a
 * chest countdown, a clock, the pot total and two counters. It also holds a highlight image that
 * can be animated toward a seat. Presses on the buttons all go to this object as the
 * SelectListener, so subclasses handle them. showAction and hideAction drive the highlight,
 * clearing any earlier animation first, and setPot writes the pot as a fixed-width string.
 */
package com.ixdator.poker.lami.h.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.ChestCountdown;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.ClockWidget;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.badlogic.gdx.utils.Align;

public abstract class PlayerPanel extends SeatGroup implements PressableButton.SelectListener {

    public PressableButton moreButton;
    public PressableButton autoCloseButton;
    public PressableButton marketIcon;
    public PressableButton taskButton;
    public PressableButton marketButton;
    public PressableButton chatButton;
    /**
     * Chest widget with open and closed images, placed at the lower left of the panel.
     */
    protected ChestCountdown avatar;
    private ClockWidget clockWidget;
    public final Label potTitle;
    protected Label checkingLabel;
    protected Label roundsLabel;

    private Label potValue;
    /**
     * Highlight image animated by showAction; hidden when no animation is running.
     */
    private Actor light;

    public PlayerPanel(TableScreen table) {
        super(table);

        Actor bg = AssetCache.createImage(AssetPaths.ImagePaths.jhTableBg);
        Actor dealer = AssetCache.createImage(AssetPaths.ImagePaths.jhGirl);
        moreButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.glmBtMore);
        autoCloseButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.jhAutoClose);
        marketIcon = AssetCache.createDrawableActor(R.drawable.market_icon_laba);
        marketIcon.setSize(65, 65);

        taskButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.gameBtTask);
        // Red dot added to the task button; it is a local, so later code can reach it only through
        // taskButton's children.
        Image alert = AssetCache.createImage(R.drawable.red_point);
        alert.setSize(25, 25);

        taskButton.addActor(alert);
        alert.setPosition(65, 65);

        marketButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.gameBtMarket);
        chatButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.glmBtChat);
        avatar = new ChestCountdown(table, AssetPaths.ImagePaths.glmChestOpen, AssetPaths.ImagePaths.glmChestClose);

        clockWidget = new ClockWidget(table.scoreLabelStyle);

        // Add order sets drawing order: the background goes first and later actors cover earlier
        // ones.
        addActor(bg);
        addActor(dealer);
        addActor(clockWidget);
        addActor(moreButton);
        addActor(marketIcon);
        addActor(autoCloseButton);
        addActor(taskButton);
        addActor(marketButton);
        addActor(chatButton);
        addActor(avatar);

        bg.setPosition(0, 0, Align.center);
        dealer.setPosition(0, 258, Align.center);
        moreButton.setPosition(-582, 313, Align.center);
        marketIcon.setPosition(-575, 250, Align.center);

        taskButton.setPosition(470, 305, Align.center);
        marketButton.setPosition(560, 305, Align.center);

        avatar.setPosition(-580, -220, Align.center);
        autoCloseButton.setPosition(480, -230, Align.center);
        chatButton.setPosition(580, -230, Align.center);
        clockWidget.setPosition(-450, 320, Align.center);

        potTitle = new Label("", table.goldLabelStyle);
        potTitle.setColor(new Color(544683775));
        potTitle.setAlignment(1);
        addActor(potTitle);

        potTitle.setFontScale(.8f);

        Color seco = new Color(480726015);

        Label checking = new Label("Checking:", table.scoreLabelStyle);
        Label rounds = new Label("Rounds:", table.scoreLabelStyle);
        addActor(checking);
        addActor(rounds);

        checkingLabel = new Label("", table.scoreLabelStyle);
        roundsLabel = new Label("", table.scoreLabelStyle);

        checking.setColor(seco);
        rounds.setColor(seco);
        checkingLabel.setColor(seco);
        roundsLabel.setColor(seco);

        checking.setFontScale(.55f);
        rounds.setFontScale(.55f);
        checkingLabel.setFontScale(.55f);
        roundsLabel.setFontScale(.55f);

        checking.setAlignment(8);
        rounds.setAlignment(8);
        checkingLabel.setAlignment(8);
        roundsLabel.setAlignment(8);

        Image potBg = AssetCache.createImage(AssetPaths.ImagePaths.jhTotalBg);
        // The pot value uses a bitmap font loaded from a .fnt and .png pair rather than one of the
        // table's shared label styles.
        Label.LabelStyle potFont = new Label.LabelStyle(AssetCache.loadFont(AssetPaths.ImagePaths.fontJhPotNumFnt, AssetPaths.ImagePaths.fontJhPotNumPng), Color.WHITE);
        potValue = new Label("", potFont);
        potValue.setAlignment(1);

        addActor(checkingLabel);
        addActor(roundsLabel);
        addActor(potBg);
        addActor(potValue);

        // The light is added last so it draws over everything else in the panel.
        light = AssetCache.createImage(R.drawable.light);
        light.setPosition(0, 0, Align.center);
        addActor(light);

        potTitle.setPosition(0, -32, Align.center);
        checking.setPosition(-195, 183, Align.center);
        rounds.setPosition(250, 183, Align.center);
        checkingLabel.setPosition(-187, 183, Align.center);
        roundsLabel.setPosition(258, 183, Align.center);
        potBg.setPosition(0, 158, Align.center);
        potValue.setPosition(30, 156, Align.center);

        chatButton.setSelectListener(this);
        moreButton.setSelectListener(this);
        autoCloseButton.setSelectListener(this);
        marketIcon.setSelectListener(this);
        taskButton.setSelectListener(this);
        marketButton.setSelectListener(this);

        alert.setVisible(false);
        light.setVisible(false);

        // Counters start at zero of 5 and zero of 20; this class sets these texts only here.
        checkingLabel.setText("0/5");
        roundsLabel.setText("0/20");
    }

    /**
     * Points the highlight at a seat, or at the table centre when seat is null. hideAction runs
     * first to cancel any running animation. Rotation and alpha are then reset because the
     * previous run left them at its end values. The actions below are added separately, so they
     * run at the same time rather than one after another.
     */
    public void showAction(final PlayerSeatBase seat) {
        hideAction();
        light.setVisible(true);
        light.setRotation(0);
        light.getColor().a = 1;

        // Null seat: a larger light above the centre turns to -120 degrees over 1.8 seconds, but
        // it is hidden after 1.5 seconds, before the turn finishes.
        if (seat == null) {
            light.setScale(.85f);
            light.setPosition(0, 85, Align.center);
            Action lightOff = Actions.delay(1.5f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    light.setVisible(false);
                }
            }));
            light.addAction(lightOff);
            light.addAction(Actions.rotateTo(-120, 1.8f));
        } else {
            light.setScale(.55f);
            // Seats 0 to 4 each have a fixed spot; any other index hides the light at once,
            // although the actions below are still queued on it.
            switch (seat.seatIndex) {
                case 0:
                    light.setPosition(450, -100, Align.center);
                    break;
                case 1:
                    light.setPosition(450, 120, Align.center);
                    break;
                case 2:
                    light.setPosition(-450, 120, Align.center);
                    break;
                case 3:
                    light.setPosition(-450, -100, Align.center);
                    break;
                case 4:
                    light.setPosition(-50, -155, Align.center);
                    break;
                default:
                    light.setVisible(false);
                    break;
            }
            // For a seat, the light fades to 60 percent alpha and turns to -90 degrees, both over
            // one second, and is hidden at that same moment.
            Action lightOff = Actions.delay(1, Actions.run(new Runnable() {
                @Override
                public void run() {
                    light.setVisible(false);
                }
            }));
            light.addAction(lightOff);
            light.addAction(Actions.alpha(0.6f, 1));
            light.addAction(Actions.rotateTo(-90, 1));
        }
    }

    /**
     * Clamps the pot to 999999999999, formats it with the money separator, and left-pads the
     * result with "x" to twelve characters; a zero pot becomes twelve "x" characters. For example,
     * a formatted string of seven characters gets five "x" in front, and a string already twelve
     * or more characters long is left unchanged.
     */
    public void setPot(long pot) {
        if (pot >= 999999999999L) {
            pot = 999999999999L;
        }
        String val = MoneyFormatter.formatWithSeparator(pot);

        if (pot == 0) {
            val = "xxxxxxxxxxxx";
        }

        // left-pad with "x" to twelve characters
        for (int idx = 0; idx < 12 && val.length() < 12; idx++) {
            val = "x" + val;
        }
        potValue.setText(val);
    }

    /**
     * Cancels pending fade, turn and hide actions before hiding, so a delayed run from an earlier
     * showAction cannot fire afterwards.
     */
    public void hideAction() {
        light.clearActions();
        light.setVisible(false);
    }

}
