/*
 * Draws one player seat at the table and keeps it in step with its RoomInfo. The constructor picks
 * a layout by seat index (0 to 5 around the table, 6 the dealer slot, 7 a bottom-left strip) and
 * positions the seat. updateSeatVisibility then switches between the empty and occupied looks
 * based on playerData.userId. onSelected turns presses on the info button, level badge or empty
 * background into activity calls or a sit request. updateView rewrites the coin text and, when
 * roomId is 7, pushes the balance to the user profile and to matching chip views.
 */
package com.ixdator.poker.lami.ui.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.CircleAvatar;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.game.widget.TextBadge;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;

public abstract class PlayerSeat extends PlayerSeatBase implements PressableButton.SelectListener {


    /**
     * Empty-seat background, created only for indexes up to 5. It stays null for higher seats,
     * which is why every use checks for null.
     */
    protected PressableButton seatBackground;
    /**
     * Frame image behind the avatar: the banker image for seat 6, the player image otherwise.
     */
    private Actor avatarActor;
    public Group contentGroup;
    public PressableButton infoButton;
    protected TableScreen table;

    public PlayerSeat(TableScreen tableScreen, int index) {
        super();
        table = tableScreen;
        seatIndex = index;

        playerData = new RoomInfo();

        if (index <= 5) {
            seatBackground = AssetCache.createDrawableActor(AssetPaths.ImagePaths.hheiPlayerBlankBg);
            addActor(seatBackground);
            seatBackground.setPosition(0, 0, Align.center);
        }
        contentGroup = new Group();
        addActor(contentGroup);

        if (index == 6) {
            avatarActor = AssetCache.createImage(AssetPaths.ImagePaths.hheiBankerBg);
        } else {
            avatarActor = AssetCache.createImage(AssetPaths.ImagePaths.hheiPlayerBg);
        }
        avatar = new CircleAvatar(AssetCache.createRegionDrawable(R.drawable.icon_def_w));
        avatar.setSize(80, 80);
        levelBadge = AssetCache.createDrawableActor(R.drawable.info_vip0_gjh);
        levelBadge.setSize(95, 95);
        infoButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.glmIconGifm);
        scoreText = new TextBadge("", 26, 0xFFFFFFFF);
        infoLabel = new Label("", table.nameLabelStyle);
        infoLabel.setColor(new Color(0xFEEA51FF));

        contentGroup.addActor(avatarActor);
        contentGroup.addActor(avatar);
        contentGroup.addActor(levelBadge);
        contentGroup.addActor(scoreText);
        contentGroup.addActor(infoLabel);
        contentGroup.addActor(infoButton);

        avatarActor.setPosition(0, 0, Align.center);
        scoreText.setVisible(false);
        // There are three layouts. Seat 6 raises contentGroup to y 268 with a larger avatar and
        // shows Dealer. Seat 7 is a left-aligned strip at the bottom left with no info button. The
        // rest use a compact centred layout.
        if (index == 6) {
            scoreText.setVisible(true);
            contentGroup.setPosition(0, 268, Align.center);
            avatar.setSize(85, 85);
            levelBadge.setSize(100, 100);
            avatar.setPosition(0, 2, Align.center);
            levelBadge.setPosition(0, 2, Align.center);
            scoreText.setPosition(0, 62, Align.center);
            infoLabel.setFontScale(0.76f);
            infoLabel.setAlignment(Align.center);
            infoLabel.setPosition(0, -61, Align.center);
            infoButton.setPosition(90, 0, Align.center);
        } else if (index == 7) {
            infoButton.setVisible(false);
            contentGroup.setPosition(-245, -305, Align.center);
            avatar.setPosition(-150, -8, Align.center);
            levelBadge.setPosition(-150, -8, Align.center);
            scoreText.anchoredLeft = true;
            scoreText.setPosition(-95, 5);
            infoLabel.setAlignment(Align.left);
            infoLabel.setFontScale(0.76f);
            infoLabel.setPosition(-95, -30);
            scoreText.setVisible(true);
        } else {
            scoreText.setTextSize(24);
            contentGroup.setPosition(0, 0, Align.center);
            avatar.setPosition(0, 11, Align.center);
            levelBadge.setPosition(0, 11, Align.center);
            infoLabel.setFontScale(0.72f);
            infoLabel.setPosition(0, -45, Align.center);
            infoLabel.setAlignment(Align.center);
            scoreText.setPosition(0, 65, Align.center);
            // Seats 0 to 2 stand at positive x, so their button goes to +90; seats 3 to 5 sit at
            // negative x and mirror it to -90.
            if (index <= 2) {
                infoButton.setPosition(90, 0, Align.center);
            } else {
                infoButton.setPosition(-90, 0, Align.center);
            }
        }
        scoreText.setText("");
        if (index == 6) {
            scoreText.setText("Dealer");
        }

        infoLabel.setText("");
        // Seats 0 to 5 form mirrored pairs around the table centre. Seats 6 and 7 stay at the
        // origin and rely on their contentGroup offset, and any index outside 0 to 7 keeps its
        // default position.
        switch (index) {
            case 0:
                setPosition(500, -135, Align.center);
                break;
            case 1:
                setPosition(530, 38, Align.center);
                break;
            case 2:
                setPosition(500, 205, Align.center);
                break;
            case 3:
                setPosition(-500, 205, Align.center);
                break;
            case 4:
                setPosition(-530, 38, Align.center);
                break;
            case 5:
                setPosition(-500, -135, Align.center);
                break;
            case 6:
                setPosition(0, 0, Align.center);
                break;
            case 7:
                setPosition(0, 0, Align.center);
                break;
        }

        infoButton.setSelectListener(this);
        levelBadge.setSelectListener(this);
        // Runs last so the seat starts in the look that its fresh RoomInfo's userId implies.
        updateSeatVisibility();
    }


    @Override
    public void onSelected(PressableButton btn) {
        // Buttons are told apart by id. seatBackground is null-checked because seats above 5 have
        // none, and exceptions from the activity or connection are printed and swallowed so they
        // do not leave the input callback.
        int activeId = btn.getButtonId();
        try {
            if (activeId == infoButton.getButtonId()) {
                table.getActivity().showChatPanel(playerData.userId);
            } else if (activeId == levelBadge.getButtonId()) {
                table.getActivity().showMessage(playerData);
            } else if (seatBackground != null && activeId == seatBackground.getButtonId()) {
                // Asks to sit here; the index is narrowed to a byte, which holds 0 to 7 unchanged.
                table.connection.sendSit((byte) seatIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isFull() {
        // True when playerData.roomId equals 7; updateView uses it for the coin format and the
        // balance sync.
        return playerData.roomId == 7;
    }

    @Override
    public void updateView() {
        // When isFull holds, the coin is also copied into the UserProfile singleton, and each chip
        // view at indexes 0 to 5 with the same userId is refreshed; null chip views are skipped.
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, isFull()));
        if (isFull()) {
            UserProfile.getInstance().coin = playerData.coin;
            for (int i = 0; i < 6; i++) {
                ChipBalanceView chipBalance = table.getChipView(i);
                if (chipBalance != null) {
                    if (chipBalance.playerData.userId == playerData.userId) {
                        chipBalance.updateSeatVisibility();
                    }
                }
            }
        }
    }

    @Override
    public void resetSeat() {
        playerData.reset();
        updateSeatVisibility();
    }

    @Override
    public float getSeatCenterX() {
        // Sums the seat centre, contentGroup centre and avatar centre, each in its parent's
        // coordinates; contentGroup is a bare zero-size Group, so its centre equals its position.
        // For seat 0 this gives x 500 + 0 + 0 = 500, and the Y version gives -135 + 0 + 11 = -124.
        return getX(Align.center) + contentGroup.getX(Align.center) + avatar.getX(Align.center);
    }

    @Override
    public float getSeatCenterY() {
        return getY(Align.center) + contentGroup.getY(Align.center) + avatar.getY(Align.center);
    }

    // Shows either the occupied-seat content or the empty-seat background.
    public void updateSeatVisibility() {
        // A userId above 0 marks the seat occupied. Seats above 5 keep contentGroup visible even
        // when empty and hide the frame image except on seat 6; refresh(table) runs only for an
        // occupied seat.
        if (playerData.userId > 0) {
            contentGroup.setVisible(true);
            if (seatBackground != null) {
                seatBackground.setVisible(false);
            } else {
                avatarActor.setVisible(false);
                if (seatIndex == 6) {
                    avatarActor.setVisible(true);
                }
            }
            refresh(table);
        } else {
            contentGroup.setVisible(false);
            if (seatBackground != null) {
                seatBackground.setVisible(true);
            } else {
                avatarActor.setVisible(false);
                contentGroup.setVisible(true);
                if (seatIndex == 6) {
                    avatarActor.setVisible(true);
                }
            }
        }
    }


}
