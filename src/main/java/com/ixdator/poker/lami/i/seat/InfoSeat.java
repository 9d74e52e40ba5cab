/*
 * Builds a player seat's info panel in two groups: avatarGroup, holding the Invite button, and
 * infoGroup drawn above it, holding the seat background, round avatar, level badge, status icon,
 * name badge, coin amount, chip button and extra icons. The constructor fills fields inherited
 * from PlayerSeatBase and picks a layout from isFull() and the seat index. A full seat gets one
 * shared layout; otherwise seats 0 and 3 get a vertical layout mirrored left to right between
 * them, and seats 1 and 2 a horizontal one. levelBadge and chipButton report presses to this
 * object.
 */
package com.ixdator.poker.lami.i.seat;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.CircleAvatar;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.game.widget.TextBadge;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;

public abstract class InfoSeat extends PlayerSeatBase implements PressableButton.SelectListener {
    public TableScreen seatTable;
    public final Group infoGroup, avatarGroup;
    public PressableButton inviteButton;
    public PressableButton chipButton;
    protected Image coinIcon;
    protected Image seatIcon;

    public InfoSeat(TableScreen table, int seatIdx) {
        this.seatTable = table;
        // seatIndex is an inherited field, set before the layout branches read seatIdx.
        this.seatIndex = seatIdx;
        infoGroup = new Group();
        avatarGroup = new Group();
        inviteButton = AssetCache.createDrawableActor(ImagePaths.gameEmptyInvite);
        final Label label = new Label("", table.scoreLabelStyle);
        // The label is a child of the button, so (38, -25) is in the button's coordinates, putting
        // the grey "Invite" text beneath the button's origin.
        inviteButton.addActor(label);
        label.setColor(.66f, .66f, .66f, 1f);
        label.setAlignment(Align.center);
        label.setPosition(38, -25, Align.center);
        label.setFontScale(.88f);
        label.setText("Invite");
        avatarGroup.addActor(inviteButton);
        inviteButton.setPosition(0, 0, Align.center);
        // avatarGroup is added before infoGroup, so infoGroup draws over the Invite button.
        addActor(avatarGroup);
        addActor(infoGroup);
        infoGroup.setPosition(0, 0, Align.center);

        avatar = new CircleAvatar(AssetCache.createRegionDrawable(R.drawable.icon_def_w));
        avatar.setSize(85, 85);
        statusIcon = AssetCache.createImage(ImagePaths.gameNetBlock);
        statusIcon.setSize(30, 32);
        scoreText = new TextBadge("");
        final Image coinBg = AssetCache.createImage(R.drawable.info_icon_coin);
        coinBg.setSize(35, 35);
        infoLabel = new Label("", table.goldLabelStyle);
        infoLabel.setFontScale(.75f);
        infoLabel.setColor(MoneyFormatter.highlightColor);
        levelBadge = AssetCache.createDrawableActor(R.drawable.info_vip0_gjh);
        levelBadge.setSize(102, 102);
        chipButton = AssetCache.createDrawableActor(ImagePaths.glmIconGifm);
        // extra image actors
        Image seatBase;
        // Seats 0 and 3 get one background image, and every other index gets the other.
        if (seatIdx == 0 || seatIdx == 3) {
            seatBase = AssetCache.createImage(ImagePaths.glmSeatbgShu);
        } else {
            seatBase = AssetCache.createImage(ImagePaths.glmSeatbgHeng);
        }
        coinIcon = AssetCache.createImage(ImagePaths.glmTextReady);

        // Add order sets draw order: seatBase lies underneath, and levelBadge, centred on the same
        // point as the 85-pixel avatar but 102 pixels across, draws over it.
        infoGroup.addActor(seatBase);
        infoGroup.addActor(avatar);
        infoGroup.addActor(levelBadge);
        infoGroup.addActor(statusIcon);
        infoGroup.addActor(scoreText);
        infoGroup.addActor(coinBg);
        infoGroup.addActor(infoLabel);
        infoGroup.addActor(chipButton);
        infoGroup.addActor(coinIcon);
        statusIcon.setPosition(30, 28, Align.center);
        avatar.setPosition(0, 0, Align.center);
        levelBadge.setPosition(0, 0, Align.center);

        // In the full layout no seatIcon is created or added, and the chip button is hidden.
        if (isFull()) {
            avatarGroup.setPosition(0, 0, Align.center);
            seatBase.setPosition(60, 0, Align.center);
            scoreText.setPosition(58, 20, Align.center);
            coinBg.setPosition(65, -22, Align.center);
            infoLabel.setPosition(85, -20, Align.center);
            chipButton.setVisible(false);
            scoreText.anchoredLeft = true;
            infoLabel.setAlignment(Align.left);
            coinIcon.setPosition(560, 80, Align.center);
        } else {
            if (seatIdx == 0 || seatIdx == 3) {
                seatIcon = AssetCache.createImage(ImagePaths.glmPlayingTop);
                avatarGroup.setPosition(0, 0, Align.center);
                seatBase.setPosition(0, -30, Align.center);
                scoreText.setPosition(0, -62, Align.center);
                coinBg.setPosition(-40, -94, Align.center);
                infoLabel.setPosition(15, -92, Align.center);
                // Seat 3 puts its icons at x +90 and +95, and seat 0 at the matching negatives,
                // mirroring the same layout.
                if (seatIdx == 3) {
                    coinIcon.setPosition(95, -65, Align.center);
                    seatIcon.setPosition(90, -35, Align.center);
                    chipButton.setPosition(90, 35, Align.center);
                } else {
                    coinIcon.setPosition(-95, -65, Align.center);
                    seatIcon.setPosition(-90, -35, Align.center);
                    chipButton.setPosition(-90, 35, Align.center);
                }
                scoreText.anchoredLeft = false;
                infoLabel.setAlignment(Align.center);
            } else if (seatIdx == 1 || seatIdx == 2) {
                seatIcon = AssetCache.createImage(ImagePaths.glmPlayingLr);
                seatBase.setPosition(60, 0, Align.center);
                scoreText.setPosition(58, 20, Align.center);
                coinBg.setPosition(65, -22, Align.center);
                infoLabel.setPosition(85, -20, Align.center);
                seatIcon.setPosition(55, -70, Align.center);
                coinIcon.setPosition(55, -95, Align.center);
                if (seatIdx == 1) {
                    avatarGroup.setPosition(50, 0, Align.center);
                    chipButton.setPosition(202, 18, Align.center);
                } else {
                    avatarGroup.setPosition(50, 0, Align.center);
                    chipButton.setPosition(-85, 18, Align.center);
                }
                scoreText.anchoredLeft = true;
                infoLabel.setAlignment(Align.left);
            }
            // Only in the non-full layouts is seatIcon added; it comes last among the info actors,
            // so it draws on top of them.
            infoGroup.addActor(seatIcon);
        }

        // Starting text for the name badge and coin amount.
        scoreText.setText("name");
        infoLabel.setText("0");


        // listeners
        levelBadge.setSelectListener(this);
        chipButton.setSelectListener(this);
    }
}
