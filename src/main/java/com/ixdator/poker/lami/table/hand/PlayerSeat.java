package com.ixdator.poker.lami.table.hand;

import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.protocol.packet.CardFormat;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.i.seat.InfoSeat;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;

/**
 * Seat view. isFull() is true only for seat index 4, the local player's seat, and much of the
 * behaviour branches on it.
 */
public class PlayerSeat extends InfoSeat {

    public PlayerSeat(TableScreen tableScreen, int seatIndex) {
        super(tableScreen, seatIndex);

        // Relies on the superclass having already created infoGroup, avatarGroup and the icons.
        resetSeat();
    }

    @Override
    public void onSelected(PressableButton button) {
        int id = button.getButtonId();
        if (id == infoButton.getButtonId()) {
            seatTable.popups().showSeatInfo(seatData);
        } else if (id == chipButton.getButtonId()) {
            seatTable.popups().showUserInfo(seatData.uid);
        }
    }

    @Override
    public void setSelected(boolean enabled) {
        // Only other players' seats play the ready voice, and only when selecting. The coin icon
        // is shown either way.
        if (enabled && !isFull()) {
            SoundManager.playSoundOnce(seatData.isMale() ? SoundPaths.gameMaleReady : SoundPaths.gameFemaleReady);
        }

        this.coinIcon.setVisible(true);
    }


    public void drawCard(boolean real, int card) {
        seatTable.meldBar.onDraw(real, card, this);
        setStatus(1);
    }

    @Override
    public boolean isReady() {
        // Readiness is the locked flag; isDisabled2 returns the same value.
        return locked;
    }

    public void setLocked(boolean isLocked) {
        locked = isLocked;

        // Locking hides the coin icon, but unlocking does not show it again.
        if (locked) {
            coinIcon.setVisible(false);
        }
    }

    /**
     * On the local seat this also removes the discarded card from the hand widget.
     */
    public void discardCard(int card) {
        Logger.printObject(CardFormat.format((byte) card) + "  discard  " + profile.describe());
        seatTable.meldBar.onDiscard(card, this, null);

        if (isFull()) {
            seatTable.meldControl.hide();

            // With 14 cards held, the player has drawn and not yet discarded, so the discarded
            // card is removed directly.
            if (seatTable.hand.cards.size == 14) {
                // Scans from the end and stops at the first match, so only one copy of a duplicate
                // card is removed.
                for (int i = seatTable.hand.cards.size - 1; i >= 0; i--) {
                    CardActor localCard = (CardActor) seatTable.hand.cards.get(i);
                    if (localCard.card == card) {
                        seatTable.hand.removeCard(localCard);
                        break;
                    }
                }
            } else {
                int preSelected = seatTable.hand.selectedCard;
                // Only when a different card was preselected: that card is put back and the
                // discarded one removed. Otherwise the hand is left to meldBar.onDiscard.
                if (preSelected > 0 && card != preSelected) {
                    for (int i = seatTable.hand.cards.size - 1; i >= 0; i--) {
                        CardActor localCard = (CardActor) seatTable.hand.cards.get(i);
                        if (localCard.card == card) {
                            seatTable.hand.removeCard(localCard);
                            break;
                        }
                    }

                    seatTable.meldBar.restoreCard(preSelected);
                }
            }
        }

        setStatus(1);
    }

    @Override
    public boolean isFull() {
        return seatIndex == 4;
    }

    @Override
    public void updateView() {
        // Below 100000 coins the full amount is shown with separators. From 100000 up the compact
        // form is used, and it differs for the local seat.
        if (seatData.coins < 100000) {
            coinsLabel.setText(MoneyFormatter.formatWithSeparator(seatData.coins));
        } else {
            coinsLabel.setText(MoneyFormatter.formatAmount(seatData.coins, this.isFull()));
        }
    }

    public void setMarkVisible(boolean visible) {
        if (seatIcon != null) {
            seatIcon.setVisible(visible);
        }
    }

    @Override
    public void resetSeat() {
        seatData.reset();

        infoGroup.getColor().a = 1;
        setMarkVisible(false);
        coinIcon.setVisible(false);
        setStatus(1);
        setLocked(false);

        // The local seat shows its info group; other seats show their avatar until show() is
        // called.
        if (!isFull()) {
            infoGroup.setVisible(false);
            avatarGroup.setVisible(true);
        } else {
            infoGroup.setVisible(true);
            avatarGroup.setVisible(false);
        }
    }

    public void show() {
        this.setVisible(true);
        infoGroup.setVisible(true);
        infoGroup.getColor().a = 1;
        setMarkVisible(false);

        avatarGroup.setVisible(false);

        attach(seatTable);

        // Passing false only shows the coin icon and never plays the ready voice.
        if (!seatTable.started && seatData.isAutoReady(seatTable)) {
            this.setSelected(false);
        }
    }

    public void startAction() {
        Logger.printObject("action start  " + profile.describe());

        // Meld controls appear only during the local player's turn.
        if (isFull()) {
            seatTable.meldControl.show();
        } else {
            seatTable.meldControl.hide();
        }

        seatTable.seats.effects.startTurn(seatIndex);
    }

    public void declare() {
        Logger.printObject(profile.describe() + "   declare  ");

        seatTable.declareView.showDeclare(seatIndex);

        if (isFull()) {
            seatTable.meldControl.hide();
        }
    }

    public boolean isDisabled2() {
        return locked;
    }

    public void clearState() {
        infoGroup.getColor().a = 1;
        coinIcon.setVisible(false);
        setLocked(false);
        setStatus(1);
        setMarkVisible(false);
    }

    public void dim() {
        // Dimming halves the info group's opacity; clearState and resetSeat restore it to 1.
        infoGroup.getColor().a = 0.5f;
        setMarkVisible(false);
    }
}
