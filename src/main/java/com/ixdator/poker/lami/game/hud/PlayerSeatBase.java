/*
 * Base for a seat widget at the table, holding the seated player's RoomInfo and the avatar, name
 * badge, level badge and status icon that display it. Subclasses supply layout and state through
 * the abstract methods. refresh pushes playerData into the shared widgets and then calls
 * updateView. TableEffectLayer places its floating texts and animations using the seat centre
 * getters.
 */
package com.ixdator.poker.lami.game.hud;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.game.widget.TextBadge;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.util.IconLoader;
import com.ixdator.poker.lami.util.VipUtil;

public abstract class PlayerSeatBase extends Group  {
    public int seatIndex;
    public RoomInfo playerData;
    public CircleAvatar avatar;
    public TextBadge scoreText;
    protected Label infoLabel;
    public PressableButton levelBadge;
    protected Image statusIcon;
    public boolean isActive;

    public PlayerSeatBase() {
        this.playerData = new RoomInfo();
        this.isActive = false;
    }


    public abstract void setSelected(boolean active);

    public abstract boolean isReady();

    public abstract boolean isFull();

    public abstract void updateView();

    public abstract void resetSeat();


    /**
     * Any status other than 2 or 3 leaves the icon hidden. With no status icon, the call does
     * nothing.
     */
    public void setStatus(int status) {
        if (this.statusIcon != null) {
            this.statusIcon.setVisible(false);
            switch (status) {
                case 2:
                    this.statusIcon.setVisible(true);
                    break;
                case 3:
                    this.statusIcon.setVisible(true);
                    break;
            }
        }
    }

    public void refresh(GameTable table) {
        // A positive vlevel colours the badge with the VIP colour resource; otherwise it is white.
        // Despite its name, the badge shows the nick, not a score.
        if (playerData.vlevel > 0) {
            this.scoreText.setTextColor(GameApp.getInstance().getResources().getColor(R.color.comm_vip));
        } else {
            this.scoreText.setTextColor(0xffffffff);
        }
        this.scoreText.getPaint().setFakeBoldText(true);
        this.scoreText.setLimitedText(playerData.nick);
        VipUtil.setVipIconForType(this.levelBadge, playerData.vlevel, table);
        IconLoader.loadIcon(this.avatar, playerData.icon, playerData.isMale());
        this.updateView();
    }

    public float getSeatCenterX() {
        // Alignment 1 is Align.center, so this is the group's horizontal centre in parent
        // coordinates.
        return this.getX(1);
    }

    public float getSeatCenterY() {
        return this.getY(1);
    }
}
