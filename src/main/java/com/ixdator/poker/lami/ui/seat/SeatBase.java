/*
 * Draws one betting spot on the table: three scaled card backs, a frame and a status icon, plus a
 * pressable chip background for indexes 1 to 4. Seat 0 is the top seat with only the cards, frame
 * and icon. Every other index also gets a row of six win stars, a winIcon image hidden at start,
 * and bet and total labels driven by setBet and setTotal. Subclasses supply onSelected for the
 * chip background press.
 */
package com.ixdator.poker.lami.ui.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;

import java.util.ArrayList;

public abstract class SeatBase extends Group implements PressableButton.SelectListener {

    public int seatIndex;
    public Image avatarFrame;
    public Image statusIcon;
    public Group winIcons;
    public Image winIcon;
    /**
     * The three card-back images, in left-to-right order.
     */
    public ArrayList<Image> cardImages = new ArrayList<>();

    protected PressableButton seatIcon;
    private Label betLabel;
    private Label totalLabel;
    /**
     * Shared by every seat: amountColor for totals, betColor for a positive bet, emptyBetColor for
     * the Not Bet text.
     */
    private static Color amountColor = new Color(0xFFF1CAFF);
    private static Color betColor = new Color(0x82D270FF);
    private static Color emptyBetColor = new Color(0xC4C3C1FF);
    protected TableScreen table;

    public SeatBase(TableScreen tableScreen, int index) {
        table = tableScreen;
        seatIndex = index;
        Group gr = new Group();
        // The cards go into a sub-group scaled by 0.46, so their 90-unit spacing shrinks to about
        // 41.4 on screen.
        for (int i = 0; i < 3; i++) {
            Image cardBack = AssetCache.createImage(R.drawable.card_back_lami);
            gr.addActor(cardBack);
            cardImages.add(cardBack);
        }
        gr.setScale(0.46f);

        avatarFrame = AssetCache.createImage(AssetPaths.ImagePaths.bhuaCardLostBg);

        statusIcon = AssetCache.createImage(AssetPaths.ImagePaths.bhuaJhDanL);
        // Only indexes 1 to 4 get a pressable chip background, each with its own image, and only
        // those register this seat as listener; seat 0 and any other index have none.
        switch (index) {
            case 1:
                seatIcon = AssetCache
                        .createDrawableActor(AssetPaths.ImagePaths.bhuaChipsBg1);
                break;
            case 2:
                seatIcon = AssetCache
                        .createDrawableActor(AssetPaths.ImagePaths.bhuaChipsBg2);
                break;
            case 3:
                seatIcon = AssetCache
                        .createDrawableActor(AssetPaths.ImagePaths.bhuaChipsBg3);
                break;
            case 4:
                seatIcon = AssetCache
                        .createDrawableActor(AssetPaths.ImagePaths.bhuaChipsBg4);
                break;
            default:
                break;
        }
        if (seatIcon != null) {
            seatIcon.setPosition(0, 0, Align.center);
            addActor(seatIcon);
            seatIcon.setSelectListener(this);
        }
        addActor(gr);
        addActor(avatarFrame);
        addActor(statusIcon);
        // Card centres land at x -90, 0 and 90 inside the group, before scaling.
        for (int i = 0; i < gr.getChildren().size; i++) {
            if (isTopSeat()) {
                ((Actor) gr.getChildren().get(i)).setPosition(i * 90 - 90, 0, Align.center);
            } else {
                ((Actor) gr.getChildren().get(i)).setPosition(i * 90 - 90, 0, Align.center);
            }
        }
        // Seat 0 keeps its cards at y -32 and gets no stars or labels. Every other seat drops its
        // cards to y -160 and builds the extras below.
        if (isTopSeat()) {
            gr.setPosition(0, -32, Align.center);
            avatarFrame.setPosition(0, -102, Align.center);
            statusIcon.setPosition(0, -102, Align.center);
        } else {
            gr.setPosition(0, -160, Align.center);
            avatarFrame.setPosition(0, -102, Align.center);
            statusIcon.setPosition(0, -102, Align.center);

            winIcons = new Group();
            winIcon = AssetCache.createImage(AssetPaths.ImagePaths.bhuaChipsBglight);
            // Six 26-unit stars spaced 26 apart, with centres at x -70, -44 and so on up to 60.
            for (int i = 0; i < 6; i++) {
                Image star = AssetCache.createImage(R.drawable.bren_ico_win);
                star.setSize(26, 26);
                winIcons.addActor(star);
            }
            winIcon.setPosition(0, 0, Align.center);
            winIcons.setPosition(2, 0, Align.center);
            for (int i = 0; i < winIcons.getChildren().size; i++) {
                ((Actor) winIcons.getChildren().get(i)).setPosition(i * 26 - 70, -103, Align.center);
            }
            addActor(winIcons);
            addActor(winIcon);

            Image chipIcon = AssetCache.createImage(AssetPaths.ImagePaths.bhuaSelfChipBg);
            betLabel = new Label("", table.nameLabelStyle);
            totalLabel = new Label("", table.nameLabelStyle);
            betLabel.setFontScale(0.8f);
            totalLabel.setFontScale(0.9f);
            betLabel.setColor(emptyBetColor);
            totalLabel.setColor(amountColor);
            betLabel.setAlignment(Align.center);
            totalLabel.setAlignment(Align.center);
            addActor(chipIcon);
            addActor(betLabel);
            addActor(totalLabel);

            chipIcon.setPosition(0, -219, Align.center);
            betLabel.setPosition(0, -218, Align.center);
            totalLabel.setPosition(0, 66, Align.center);

            winIcon.setVisible(false);
            // Every lower seat starts on the Not Bet text.
            setBet(0);
        }

        // Seat 0 sits alone at the top; seats 1 to 4 form a row at y 75, symmetric around x 0.
        switch (index) {
            case 0:
                setPosition(-186, 305, Align.center);
                break;
            case 1:
                setPosition(-290, 75, Align.center);
                break;
            case 2:
                setPosition(-95, 75, Align.center);
                break;
            case 3:
                setPosition(95, 75, Align.center);
                break;
            case 4:
                setPosition(290, 75, Align.center);
                break;
            default:
                break;
        }
        statusIcon.setVisible(false);
    }

    /**
     * betLabel exists only for seats other than 0, so call this only on those. A zero or negative
     * bet shows Not Bet in the muted colour.
     */
    public void setBet(long bet) {
        if (bet > 0) {
            betLabel.setColor(betColor);
            betLabel.setText(MoneyFormatter.formatAmount(bet));
        } else {
            betLabel.setColor(emptyBetColor);
            betLabel.setText("Not Bet");
        }
    }

    /**
     * A negative total is ignored and the label keeps its last text; like setBet, this needs a
     * seat other than 0.
     */
    public void setTotal(long total) {
        if (total >= 0)
            totalLabel.setText(MoneyFormatter.formatAmount(total));
    }

    public boolean isTopSeat() {
        return seatIndex == 0;
    }

}
