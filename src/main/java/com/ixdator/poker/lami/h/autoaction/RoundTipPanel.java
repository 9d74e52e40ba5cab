/*
 * An overlay layer holding the table's status label and three banner groups: a checking-round tip
 * and a maximum-round tip that slide into view on request, and an auto-show banner that pops up
 * with an amount. The constructor builds every actor once; the public methods only move, show,
 * hide or animate them. The two round tips are never set invisible in this class: they rest at
 * their start position and animate down and back. The auto-show banner starts hidden, and within
 * this class it is made visible only through a delayed action that hideTips can cancel.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.TableEffectLayer;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.table.view.StatusLabel;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.badlogic.gdx.utils.Align;

/**
 * Overlay on top of the table that shows the round tips and the auto-show
 * banner.
 */
public class RoundTipPanel extends TableEffectLayer {

	public RoundTipPanel(TableScreen table) {
		super(table);
		// table5 keeps the screen so later methods can read finished and reach playerLayer.
		this.table5 = table;

		seatView = new StatusLabel(table);
		addActor(seatView);
		seatView.setPosition(0, 100, Align.center);

		// Background and label are both centred on the group origin, so the text sits in the
		// middle of the background image.
		checkingTip = new Group();
		checkingTip.setPosition(0, 400, Align.center);
		Label checking = new Label("", table.goldLabelStyle);
		checking.setColor(Color.YELLOW);
		checking.setFontScale(0.82f);
		// centered
		checking.setAlignment(1);
		Image checkingBg = AssetCache.createImage(R.drawable.tip_comm_bg);
		checkingTip.addActor(checkingBg);
		checkingTip.addActor(checking);
		checkingBg.setPosition(0, 0, Align.center);
		checking.setPosition(0, 0, Align.center);
		checking.setText("Checking Round! You can show your cards!");
		addActor(checkingTip);

		// Built the same way as the checking tip, at the same start position, with its own text.
		maxRoundTip = new Group();
		maxRoundTip.setPosition(0, 400, Align.center);
		Label maxTip = new Label("", table.goldLabelStyle);
		maxTip.setColor(Color.YELLOW);
		maxTip.setFontScale(0.82f);
		maxTip.setAlignment(1);
		Image maxBg = AssetCache.createImage(R.drawable.tip_comm_bg);
		maxRoundTip.addActor(maxBg);
		maxRoundTip.addActor(maxTip);
		maxBg.setPosition(0, 0, Align.center);
		maxTip.setPosition(0, 0, Align.center);
		maxTip.setText("Maximum Round! Will auto show cards!");
		addActor(maxRoundTip);

		// Banner with the all-in image; its amount label sits 43 units below the banner centre.
		autoShowTip = new Group();
		autoShowTip.setPosition(0, 75, Align.center);

		autoShowLabel = new Label("", table.goldLabelStyle);
		autoShowLabel.setColor(new Color(0xffc553ff));
		autoShowLabel.setAlignment(1);
		Image bg = AssetCache.createImage(AssetPaths.ImagePaths.jhAllinImg);
		autoShowTip.addActor(bg);
		autoShowTip.addActor(autoShowLabel);
		bg.setPosition(0, 0, Align.center);
		autoShowLabel.setFontScale(0.7f);
		autoShowLabel.setPosition(0, -43, Align.center);
		addActor(autoShowTip);

		autoShowTip.setVisible(false);
	}

	TableScreen table5;
	public StatusLabel seatView;

	public Group checkingTip;
	public Group maxRoundTip;
	public Group autoShowTip;
	public Label autoShowLabel;

	public void createSpinner() {
		hideTips();

		// Status -1 while a round is running (table5.finished), 0 otherwise; the auto-show banner
		// is hidden first.
		if (table5.finished) {
			seatView.setStatus(-1);
		} else {
			seatView.setStatus(0);
		}
	}

	public void showRoundTip(boolean isCheckingRound) {
		// Resets checkingTip to y 430 centred and reads its corner coordinates; both branches
		// animate to and from these coordinates, so the maximum-round tip also ends at
		// checkingTip's position.
		checkingTip.setPosition(0, 430, Align.center);
		float x = checkingTip.getX();
		float y = checkingTip.getY();
		if (isCheckingRound) {
			// Slides down 305 units over 0.5 s, holds 1.5 s and returns over 0.8 s, 2.8 s in all.
			checkingTip.addAction(Actions.sequence(
					Actions.moveTo(x, y - 305, .5f),
					Actions.delay(1.5f), Actions.moveTo(x, y, .8f)));
		} else {
			maxRoundTip.addAction(Actions.sequence(
					Actions.moveTo(x, y - 305, .5f),
					Actions.delay(1.5f), Actions.moveTo(x, y, .8f)));
		}
	}

	public void hideTips() {
		// Clearing actions first cancels a pending delayed run from showAutoShowCards, which would
		// otherwise make the banner visible again after this hide.
		autoShowTip.clearActions();
		autoShowTip.setVisible(false);
	}

	public void showAutoShowCards(int shownSlot, final long finalBet) {
		// Starts at one fifth size so the scale-up below reads as a pop; nothing changes until the
		// 0.2 s delay ends.
		autoShowTip.setScale(0.2f);
		autoShowTip.addAction(Actions.delay(0.2f,
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Clears the player layer's action display, then shows the banner with
						// finalBet formatted with separators.
						table5.playerLayer.showAction(null);
						autoShowTip.setVisible(true);
						autoShowLabel.setText(MoneyFormatter.formatWithSeparator(finalBet));
						autoShowTip.addAction(Actions.scaleTo(1, 1, .3f));
					}
				})));

	}
}
