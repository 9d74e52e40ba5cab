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

/**
 * Builds a player's info panel: avatar, name badge, coin amount, status icons and an invite button
 * for an empty seat. The layout depends on isFull() and the seat index.
 */
public abstract class InfoSeat extends PlayerSeatBase implements PressableButton.SelectListener {
    public TableScreen seatTable;
    public final Group infoGroup, avatarGroup;
    public PressableButton inviteButton;
    public PressableButton chipButton;
    protected Image coinIcon;
    protected Image seatIcon;

    public InfoSeat(TableScreen table, int seatIdx) {
        this.seatTable = table;
        this.seatIndex = seatIdx;
        infoGroup = new Group();
        avatarGroup = new Group();
        inviteButton = AssetCache.createDrawableActor(ImagePaths.gameEmptyInvite);
        // The label is a child of the invite button, so its position is relative to the button.
        final Label label = new Label("", table.scoreLabelStyle);
        inviteButton.addActor(label);
        label.setColor(.66f, .66f, .66f, 1f);
        label.setAlignment(Align.center);
        label.setCenterPos(38, -25);
        label.setFontScale(.88f);
        label.setText("Invite");
        avatarGroup.addActor(inviteButton);
        inviteButton.setCenterPos(0, 0);
        // infoGroup is added after avatarGroup, so it draws above the invite button.
        addActor(avatarGroup);
        addActor(infoGroup);
        infoGroup.setCenterPos(0, 0);

        // These inherited fields from PlayerSeatBase are assigned here.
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
        // Seats 0 and 3 share one background image; every other index uses the second.
        if (seatIdx == 0 || seatIdx == 3) {
            seatBase = AssetCache.createImage(ImagePaths.glmSeatbgShu);
        } else {
            seatBase = AssetCache.createImage(ImagePaths.glmSeatbgHeng);
        }
        coinIcon = AssetCache.createImage(ImagePaths.glmTextReady);

        infoGroup.addActor(seatBase);
        infoGroup.addActor(avatar);
        // The badge (102 px) is centered on the avatar (85 px) and added after it, so it frames
        // the avatar from above.
        infoGroup.addActor(levelBadge);
        infoGroup.addActor(statusIcon);
        infoGroup.addActor(scoreText);
        infoGroup.addActor(coinBg);
        infoGroup.addActor(infoLabel);
        infoGroup.addActor(chipButton);
        infoGroup.addActor(coinIcon);
        statusIcon.setCenterPos(30, 28);
        avatar.setCenterPos(0, 0);
        levelBadge.setCenterPos(0, 0);

        // Full mode uses one layout for every index and hides the chip button. It creates no
        // seatIcon, so seatIcon stays null.
        if (isFull()) {
            avatarGroup.setCenterPos(0, 0);
            seatBase.setCenterPos(60, 0);
            scoreText.setCenterPos(58, 20);
            coinBg.setCenterPos(65, -22);
            infoLabel.setCenterPos(85, -20);
            chipButton.setVisible(false);
            scoreText.anchoredLeft = true;
            infoLabel.setAlignment(Align.left);
            coinIcon.setCenterPos(560, 80);
        } else {
            if (seatIdx == 0 || seatIdx == 3) {
                seatIcon = AssetCache.createImage(ImagePaths.glmPlayingTop);
                avatarGroup.setCenterPos(0, 0);
                seatBase.setCenterPos(0, -30);
                scoreText.setCenterPos(0, -62);
                coinBg.setCenterPos(-40, -94);
                infoLabel.setCenterPos(15, -92);
                // Seats 3 and 0 mirror each other: seat 3 places its icons at +x, seat 0 at -x.
                if (seatIdx == 3) {
                    coinIcon.setCenterPos(95, -65);
                    seatIcon.setCenterPos(90, -35);
                    chipButton.setCenterPos(90, 35);
                } else {
                    coinIcon.setCenterPos(-95, -65);
                    seatIcon.setCenterPos(-90, -35);
                    chipButton.setCenterPos(-90, 35);
                }
                scoreText.anchoredLeft = false;
                infoLabel.setAlignment(Align.center);
            } else if (seatIdx == 1 || seatIdx == 2) {
                seatIcon = AssetCache.createImage(ImagePaths.glmPlayingLr);
                seatBase.setCenterPos(60, 0);
                scoreText.setCenterPos(58, 20);
                coinBg.setCenterPos(65, -22);
                infoLabel.setCenterPos(85, -20);
                seatIcon.setCenterPos(55, -70);
                coinIcon.setCenterPos(55, -95);
                // Seats 1 and 2 share the avatar offset; only the chip button side differs.
                if (seatIdx == 1) {
                    avatarGroup.setCenterPos(50, 0);
                    chipButton.setCenterPos(202, 18);
                } else {
                    avatarGroup.setCenterPos(50, 0);
                    chipButton.setCenterPos(-85, 18);
                }
                scoreText.anchoredLeft = true;
                infoLabel.setAlignment(Align.left);
            }
            infoGroup.addActor(seatIcon);
        }

        scoreText.setText("name");
        infoLabel.setText("0");


        // listeners
        levelBadge.setSelectListener(this);
        chipButton.setSelectListener(this);
    }
}
