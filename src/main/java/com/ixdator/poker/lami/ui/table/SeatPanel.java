/*
 * Builds one seat panel for positions 0 to 7 on top of PlayerSeatBase, which supplies the avatar,
 * level badge, score text, info label and playerData. Seats 0 to 5 are the ring around the table,
 * seat 6 is the banker seat at the top centre and seat 7 is a left-aligned row at the bottom. All
 * per-player actors live in contentGroup, and updateVisibility switches between the empty and
 * occupied looks based on playerData.userId. Presses on the action icon, level badge or empty-seat
 * plate come back to onSelected, which forwards them to the activity or the room connection.
 * updateView redraws the coin text and can push the value into the shared profile and matching
 * table slots.
 */
package com.ixdator.poker.lami.ui.table;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.CircleAvatar;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.game.widget.TextBadge;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.table.seat.ChipView;
import com.ixdator.poker.lami.util.MoneyFormatter;

public abstract class SeatPanel extends PlayerSeatBase implements PressableButton.SelectListener {
    protected TableScreen table;

    /**
     * This plate exists only for seats 0 to 5 and is null for seats 6 and 7, which is why
     * onSelected and updateVisibility check it. Pressing it asks the server for this seat.
     */
    protected PressableButton dealerIcon;
    /**
     * This is the plate behind the avatar, using banker artwork on seat 6 and player artwork
     * elsewhere. updateVisibility keeps it on seat 6 and hides it on seat 7, while on seats 0 to 5
     * it simply follows contentGroup.
     */
    private Actor avatarImage;
    /**
     * Hiding this one group blanks an occupied seat in a single step, while dealerIcon stays
     * outside it and can still be shown.
     */
    public Group contentGroup;
    public PressableButton actionIcon;

    public SeatPanel(TableScreen table, int seatIndex) {
        this.table = table;
        this.seatIndex = seatIndex;

        // playerData is created before anything else because updateVisibility, called at the end
        // of the constructor, reads userId.
        playerData = new RoomInfo();

        if(seatIndex <= 5){
            dealerIcon = AssetCache.createDrawableActor(ImagePaths.hheiPlayerBlankBg);
            addActor(dealerIcon);
            dealerIcon.setPosition(0, 0, Align.center);
        }

        contentGroup = new Group();
        addActor(contentGroup);

        if(seatIndex == 6){
            avatarImage = AssetCache.createImage(ImagePaths.hheiBankerBg);
        } else {
            avatarImage = AssetCache.createImage(ImagePaths.hheiPlayerBg);
        }

        avatar = new CircleAvatar(AssetCache.createRegionDrawable(R.drawable.icon_def_w));
        avatar.setSize(80, 80);

        levelBadge = AssetCache.createDrawableActor(R.drawable.info_vip0_gjh);
        levelBadge.setSize(95, 95);

        actionIcon = AssetCache.createDrawableActor(ImagePaths.glmIconGifm);

        scoreText = new TextBadge("", 26, 0xffffffff);

        infoLabel = new Label("", table.nameLabelStyle);

        Color textColor = new Color(0xfeea51ff);
        infoLabel.setColor(textColor);

        contentGroup.addActor(avatarImage);
        contentGroup.addActor(avatar);
        contentGroup.addActor(levelBadge);
        contentGroup.addActor(scoreText);
        contentGroup.addActor(infoLabel);
        contentGroup.addActor(actionIcon);

        avatarImage.setPosition(0, 0, Align.center);
        scoreText.setVisible(false);

        // Seat 6 shows a "Dealer" caption raised to y 268. Seat 7 lays the score and info text out
        // left-aligned beside the avatar and hides the action icon. Seats 0 to 5 use a compact
        // centred layout, with the action icon 90 px to the right on seats 0 to 2 and 90 px to the
        // left on seats 3 to 5.
        if(seatIndex == 6){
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
            actionIcon.setPosition(90, 0, Align.center);
        } else if(seatIndex == 7){
            actionIcon.setVisible(false);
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
            if(seatIndex <= 2) {
                actionIcon.setPosition(90, 0, Align.center);
            } else {
                actionIcon.setPosition(-90, 0, Align.center);
            }
        }

        scoreText.setText("");
        if(seatIndex == 6){
            scoreText.setText("Dealer");
        }
        infoLabel.setText("");


        // Seats 0 to 2 run up the right side of the table, and seats 3 to 5 mirror them on the
        // left at x -500 or -530. Seats 6 and 7 stay at the origin and are placed through
        // contentGroup instead.
        switch (seatIndex){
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

        // With these listeners set, presses on the action icon and the level badge reach
        // onSelected.
        actionIcon.setSelectListener(this);
        levelBadge.setSelectListener(this);

        // Applies the empty or occupied look for the newly created playerData.
        updateVisibility();
    }

    @Override
    public void setSelected(boolean isSelected) {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isFull() {
        // Returns true only when playerData.roomId equals 7. updateView uses this both as the
        // formatting flag and to decide whether to sync the profile.
        if(playerData.roomId == 7){
            return true;
        }
        return false;
    }

    @Override
    public void updateView(){
        // The coin text is formatted with isFull() as the second argument. When isFull() is true,
        // the coin count is copied into the UserProfile singleton, and each table slot from 0 to 5
        // whose playerData has the same userId redraws, so every view of that player shows the
        // same count.
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, isFull()));
        if(isFull()){
            // Update own player chip cnt
            UserProfile.getInstance().coin = playerData.coin;

            // Refresh any other seat showing this player
            for(int i = 0; i < 6; i++){
                ChipView player = table.getSlot(i);
                if(player != null && player.playerData.userId == playerData.userId){
                    player.updateView();
                }
            }
        }
    }

    @Override
    public void onSelected(PressableButton button) {
        // Buttons are told apart by button id. Any exception from the activity or the connection
        // is printed and swallowed, so a failed action does not escape into input handling.
        int buttonId = button.getButtonId();
        try {
            if (buttonId == actionIcon.getButtonId()) {
                table.getActivity().showChatPanel(playerData.userId);
            } else if (buttonId == levelBadge.getButtonId()) {
                table.getActivity().showMessage(playerData);
            } else if(dealerIcon != null && buttonId == dealerIcon.getButtonId()){
                // The seat index is sent as a byte, which is enough for indexes 0 to 5.
                table.roomConnection.sendSeat((byte)seatIndex);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void resetSeat() {
        // The seat's look is refreshed straight after the data is cleared, so it matches whatever
        // userId reset leaves behind.
        playerData.reset();
        updateVisibility();
    }

    @Override
    public float getSeatCenterX() {
        // Adds up the centre X of the seat, of contentGroup and of the avatar, each relative to
        // its parent, to get the avatar's centre. Scale and rotation are not taken into account.
        return getX(1) + contentGroup.getX(1) + avatar.getX(1);
    }

    @Override
    public float getSeatCenterY() {
        return getY(1) + contentGroup.getY(1) + avatar.getY(1);
    }

    /**
     * A userId above zero means the seat is occupied. An occupied seat shows contentGroup, hides
     * dealerIcon on seats 0 to 5, keeps avatarImage only on seat 6 and calls refresh(table). An
     * empty seat from 0 to 5 hides contentGroup and shows dealerIcon as the place to sit. Seats 6
     * and 7 keep contentGroup visible even when empty. refresh runs only for occupied seats.
     */
    public void updateVisibility() {
        if(playerData.userId > 0){
            contentGroup.setVisible(true);
            if(dealerIcon != null){
                dealerIcon.setVisible(false);
            } else {
                avatarImage.setVisible(false);
                if (seatIndex == 6) {
                    avatarImage.setVisible(true);
                }
            }
            refresh(table);
        } else {
            contentGroup.setVisible(false);
            if(dealerIcon != null){
                dealerIcon.setVisible(true);
            } else {
                avatarImage.setVisible(false);
                contentGroup.setVisible(true);
                if (seatIndex == 6) {
                    avatarImage.setVisible(true);
                }
            }
        }
    }
}
