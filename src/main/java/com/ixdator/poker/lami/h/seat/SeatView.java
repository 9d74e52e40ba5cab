/*
 * Draws one seat at the table: an invite button when the seat is empty, or, when it is taken, the
 * avatar, name, score, badges, hand cards, bet bubble and chat bubble. The constructor builds both
 * groups and lays the pieces out by seatIndex: seats 0 and 1 mirror seats 2 and 3, and any other
 * index gets a third layout. It then shows one group or the other based on isFull(). showChat and
 * showEmote flash a short-lived bubble, and presses on the chip icon, level badge and VIP badge
 * come back to this object as its SelectListener.
 */
package com.ixdator.poker.lami.h.seat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.hud.CircleAvatar;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.game.widget.LabelledIcon;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.game.widget.StyledLabel;
import com.ixdator.poker.lami.game.widget.TextBadge;
import com.ixdator.poker.lami.table.view.ChipBadge;
import com.ixdator.poker.lami.table.view.HandCardsView;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.badlogic.gdx.utils.Align;

public abstract class SeatView extends PlayerSeatBase implements PressableButton.SelectListener {

    public TableScreen table;
    /**
     * Visible when isFull() is true; holds the player display for the seat.
     */
    public Group occupiedGroup;
    /**
     * Visible when isFull() is false; holds only the invite button.
     */
    public Group inviteGroup;
    public PressableButton inviteButton;
    public PressableButton vipBadge;
    public HandCardsView handCardsView;
    public StyledLabel betBubble;
    public LabelledIcon chatBubble;
    protected Image avatarFrame;
    protected ChipBadge chipsBadge;

    public SeatView(final TableScreen table, int seatIdx) {
        this.table = table;
        // seatIndex must be set before ChipBadge is built and before the layout branch below,
        // because both read it.
        seatIndex = seatIdx;

        occupiedGroup = new Group();
        inviteGroup = new Group();

        inviteButton = AssetCache.createDrawableActor(AssetPaths.ImagePaths.gameEmptyInvite);
        Label l = new Label("", table.scoreLabelStyle);
        inviteButton.addActor(l);
        l.setColor(.66f, .66f, .66f, 1);
        l.setPosition(0, -25, Align.center);
        l.setText("Invite");
        l.setFontScale(.88f);

        inviteGroup.addActor(inviteButton);
        inviteButton.setPosition(0, 0, Align.center);

        addActor(occupiedGroup);
        addActor(inviteGroup);
        occupiedGroup.setPosition(0, 0, Align.center);
        inviteGroup.setPosition(0, 0, Align.center);

        // Text bubble shown briefly by showChat and showEmote
        chatBubble = new LabelledIcon("", table.scoreLabelStyle);
        chatBubble.offsetY = 4;
        chatBubble.label.setFontScale(.6f);
        chatBubble.setIcon(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhActipGreen));

        Image seatBg = AssetCache.createImage(AssetPaths.ImagePaths.jhSeatBgUser);
        // avatar, statusIcon, scoreText, infoLabel and levelBadge are not declared in this class;
        // they are inherited fields from PlayerSeatBase, assigned here.
        avatar = new CircleAvatar(AssetCache.createRegionDrawable(R.drawable.icon_def_w));
        avatar.setSize(105, 105);
        statusIcon = AssetCache.createImage(AssetPaths.ImagePaths.gameNetBlock);
        scoreText = new TextBadge("name");
        infoLabel = new Label("0", table.scoreLabelStyle);
        infoLabel.setFontScale(.78f);
        infoLabel.setAlignment(1);

        infoLabel.setColor(MoneyFormatter.highlightColor);
        avatarFrame = AssetCache.createImage(AssetPaths.ImagePaths.jhTxtReady);
        levelBadge = AssetCache.createDrawableActor(R.drawable.info_vip0_gjh);
        levelBadge.setSize(125, 125);

        vipBadge = AssetCache.createDrawableActor(AssetPaths.ImagePaths.glmIconGifm);
        chipsBadge = new ChipBadge(seatIndex);

        occupiedGroup.addActor(seatBg);
        occupiedGroup.addActor(avatar);
        occupiedGroup.addActor(levelBadge);
        occupiedGroup.addActor(statusIcon);
        occupiedGroup.addActor(scoreText);
        occupiedGroup.addActor(infoLabel);
        occupiedGroup.addActor(vipBadge);

        // The hand view is given this seat. It is added before avatarFrame, so the frame draws
        // over the cards.
        handCardsView = new HandCardsView(this);
        occupiedGroup.addActor(handCardsView);
        occupiedGroup.addActor(avatarFrame);

        betBubble = new StyledLabel("0", table.scoreLabelStyle);
        betBubble.label.setColor(new Color(-270561281));
        betBubble.label.setFontScale(.68f);
        betBubble.offsetY = 2;
        betBubble.offsetX = -10;
        betBubble.setIcon(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhChipOut));

        occupiedGroup.addActor(betBubble);
        occupiedGroup.addActor(chatBubble);
        occupiedGroup.addActor(chipsBadge);

        seatBg.setPosition(0, 0, Align.center);
        avatar.setPosition(0, 0, Align.center);
        scoreText.setPosition(0, 74, Align.center);
        infoLabel.setPosition(0, -73, Align.center);
        levelBadge.setPosition(0, 0, Align.center);

        // Seats 0 and 1 put the cards, bet bubble and chips to the left of the avatar and the VIP
        // badge to the right, and seats 2 and 3 mirror that layout; both pairs are scaled to
        // 0.905.
        if (seatIndex == 0 || seatIndex == 1) {
            setScale(.905f);
            handCardsView.setPosition(-140, -15, Align.center);
            statusIcon.setPosition(-40, 65, Align.center);
            chipsBadge.setPosition(-70, 0, Align.center);
            avatarFrame.setPosition(-120, 0, Align.center);
            betBubble.setPosition(-130, 60, Align.center);
            vipBadge.setPosition(90, 0, Align.center);
            chatBubble.setPosition(-65, 80, Align.center);
        } else if (seatIndex == 2 || seatIndex == 3) {
            statusIcon.setPosition(40, 65, Align.center);
            chipsBadge.setPosition(70, 0, Align.center);
            setScale(.905f);
            handCardsView.setPosition(140, -15, Align.center);
            vipBadge.setPosition(-90, 0, Align.center);
            betBubble.setPosition(130, 60, Align.center);
            avatarFrame.setPosition(120, 0, Align.center);
            chatBubble.setPosition(205, 80, Align.center);
        } else {
            statusIcon.setPosition(40, 65, Align.center);
            chipsBadge.setPosition(70, 0, Align.center);
            handCardsView.setPosition(215, -15, Align.center);
            vipBadge.setVisible(false);
            betBubble.setPosition(205, 70, Align.center);
            avatarFrame.setPosition(158, 110, Align.center);
            chatBubble.setPosition(280, 80, Align.center);
        }

        // Transient pieces start hidden; showChat, showEmote, setChipsVisible or outside callers
        // show them later.
        chatBubble.setVisible(false);
        handCardsView.setVisible(false);
        betBubble.setVisible(false);
        statusIcon.setVisible(false);
        chipsBadge.setVisible(false);
        avatarFrame.setVisible(false);

        chipsBadge.chipIcon.setSelectListener(this);
        levelBadge.setSelectListener(this);
        vipBadge.setSelectListener(this);

        // isFull() can be overridden and is called from this constructor, so an override runs
        // before the subclass's own field initializers have run.
        if (isFull()) {
            occupiedGroup.setVisible(true);
            inviteGroup.setVisible(false);
        } else {
            occupiedGroup.setVisible(false);
            inviteGroup.setVisible(true);
        }
    }

    @Override
    public boolean isFull() {
        return false;
    }

    /**
     * Shows text in the green bubble. Earlier bubble actions are cleared so the timing restarts,
     * and alpha is reset to 1 because a previous run faded it. The bubble then waits 0.5 seconds,
     * fades to half alpha over 0.5 seconds and is hidden, one second in all.
     */
    public void showChat(String text) {
        chatBubble.clearActions();
        chatBubble.setIcon(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhActipGreen));
        chatBubble.label.getColor().set(19142143);
        chatBubble.setText(text);
        chatBubble.setVisible(true);
        chatBubble.getColor().a = 1;
        chatBubble.addAction(Actions.sequence(Actions.delay(0.5F), Actions.alpha(0.5F, 0.5F), Actions.visible(false)));
    }

    /**
     * Same timing as showChat, but with the yellow icon and a different label colour.
     */
    public void showEmote(String text) {
        chatBubble.clearActions();
        chatBubble.setIcon(AssetCache.createRegionDrawable(AssetPaths.ImagePaths.jhActipYellow));
        chatBubble.label.getColor().set(-1993202945);
        chatBubble.setText(text);
        chatBubble.setVisible(true);
        chatBubble.getColor().a = 1;
        chatBubble.addAction(Actions.sequence(Actions.delay(0.5F), Actions.alpha(0.5F, 0.5F), Actions.visible(false)));

    }

    public void setActive(boolean show) {
    }

    /**
     * The badge follows show, except that a full seat always hides it.
     */
    public void setChipsVisible(boolean show) {
        chipsBadge.setVisible(show);
        if (isFull()) {
            chipsBadge.setVisible(false);
        }
    }
}
