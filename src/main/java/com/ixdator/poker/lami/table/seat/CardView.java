/*
 * Small card widget that stacks a rank label over a suit background image and repaints both from
 * an integer card id. setCard splits the id into suit and rank through CardUtils and maps each
 * value through a fixed switch.
 */
package com.ixdator.poker.lami.table.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.badlogic.gdx.utils.Align;

public class CardView extends Group {
	public final Image cardImage;
	public final Label rankLabel;

	public CardView(Label.LabelStyle labelStyle) {
		cardImage = AssetCache.createImage(AssetPaths.ImagePaths.hheiCardMinHei);
		rankLabel = new Label("", labelStyle);

		addActor(cardImage);
		addActor(rankLabel);

		// Both children are centered on the group's origin, and the label is nudged 5 left and 9
		// up so it sits above and left of the image center.
		cardImage.setPosition(0f, 0f, Align.center);
		rankLabel.setPosition(-5f, 9f, Align.center);
		rankLabel.setFontScale(0.62f);
		// centered
		rankLabel.setAlignment(1);
	}

	public void setCard(int cardId) {
		int suit = CardUtils.getSuit(cardId);
		int rank = CardUtils.getValue(cardId);

		// Suits 1 to 4 set both the label color and the background. Any other suit leaves the
		// previous color and image in place, so a reused view keeps its old look.
		switch (suit) {
			case 1://方块
				rankLabel.setColor(Color.RED);
				cardImage.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiCardMinFang));
				break;
			case 2://梅花
				rankLabel.setColor(Color.BLACK);
				cardImage.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiCardMinMei));
				break;
			case 3://红桃
				rankLabel.setColor(Color.RED);
				cardImage.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiCardMinHong));
				break;
			case 4://黑桃
				rankLabel.setColor(Color.BLACK);
				cardImage.setDrawable(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.hheiCardMinHei));
				break;
			default:
				break;
		}
		// Ranks 14 and 15 show as A and 2, the same text as ranks 1 and 2. A value outside 1 to 15
		// leaves the label text unchanged.
		switch (rank) {
			case 1:
				rankLabel.setText("A");
				break;
			case 2:
				rankLabel.setText("2");
				break;
			case 3:
				rankLabel.setText("3");
				break;
			case 4:
				rankLabel.setText("4");
				break;
			case 5:
				rankLabel.setText("5");
				break;
			case 6:
				rankLabel.setText("6");
				break;
			case 7:
				rankLabel.setText("7");
				break;
			case 8:
				rankLabel.setText("8");
				break;
			case 9:
				rankLabel.setText("9");
				break;
			case 10:
				rankLabel.setText("10");
				break;
			case 11:
				rankLabel.setText("J");
				break;
			case 12:
				rankLabel.setText("Q");
				break;
			case 13:
				rankLabel.setText("K");
				break;
			case 14:
				rankLabel.setText("A");
				break;
			case 15:
				rankLabel.setText("2");
				break;

			default:
				break;
		}
	}
}
