/*
 * Drives one seat at the card table. It turns taps on the level badge and chip button into message
 * or chat panels, and passes draw, discard, turn-start and declare events to the table's meld bar,
 * meld control, win badge and bet panel. It also shows or hides its info, avatar, coin and mark
 * actors. Seat index 4 is treated as the local player (isFull), which decides whether a discard
 * also touches the local hand and whether the info or avatar group is shown. The constructor calls
 * resetSeat, so a new seat starts with reset player data, full alpha, unlocked and with the coin
 * icon hidden.
 */
package com.ixdator.poker.lami.table.hand;

import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.i.seat.InfoSeat;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;

public class PlayerSeat extends InfoSeat {

    public PlayerSeat(TableScreen tableScreen, int seatIndex) {
        super(tableScreen, seatIndex);

        resetSeat();
    }

    @Override
    public void onSelected(PressableButton button) {
        // Taps are told apart by button id: the level badge opens the player's message view and
        // the chip button opens chat with that user id. Any other button is ignored.
        int id = button.getButtonId();
        if (id == levelBadge.getButtonId()) {
            seatTable.activity.showMessage(playerData);
        } else if (id == chipButton.getButtonId()) {
            seatTable.activity.showChatPanel(playerData.userId);
        }
    }

    @Override
    public void setSelected(boolean enabled) {
        // The ready sound plays only for seats other than 4 and only when enabled is true. The
        // coin icon is shown in every case.
        if (enabled && !isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.gameMaleReady : SoundPaths.gameFemaleReady);
        }

        this.coinIcon.setVisible(true);
    }


    public void drawCard(boolean real, int card) {
        // The meld bar animates the card into this seat; real is passed through unchanged.
        seatTable.meldBar.animateTakeCard(real, card, this);
        setStatus(1);
    }

    @Override
    public boolean isReady() {
        // Readiness is the isActive flag; isDisabled2 returns the same value.
        return isActive;
    }

    public void setLocked(boolean isLocked) {
        // isActive also serves as readiness for isReady and isDisabled2, so locking a seat marks
        // it ready and hides the coin icon. Unlocking leaves the icon as it was.
        isActive = isLocked;

        if (isActive) {
            coinIcon.setVisible(false);
        }
    }

    public void discardCard(int card) {
        Logger.printObject(Integer.toHexString(card) + "  discard  " + playerData.nick);
        seatTable.meldBar.playTurn(card, this, null);

        // Only the local seat changes the local hand. With 14 cards the discarded card is found by
        // its code, scanning from the end, and only the first match is removed.
        if (isFull()) {
            seatTable.meldControl.resetPanels();

            if (seatTable.hand.seats.size == 14) {
                for (int i = seatTable.hand.seats.size - 1; i >= 0; i--) {
                    CardActor localCard = (CardActor) seatTable.hand.seats.get(i);
                    if (localCard.card == card) {
                        seatTable.hand.removeActor(localCard);
                        break;
                    }
                }
            } else {
                // With any other hand size, the hand's selectedIndex is compared with the card
                // code. When it is positive and differs from the discarded card, the matching card
                // is removed and the meld bar moves the selected value to the table.
                int preSelected = seatTable.hand.selectedIndex;
                if (preSelected > 0 && card != preSelected) {
                    for (int i = seatTable.hand.seats.size - 1; i >= 0; i--) {
                        CardActor localCard = (CardActor) seatTable.hand.seats.get(i);
                        if (localCard.card == card) {
                            seatTable.hand.removeActor(localCard);
                            break;
                        }
                    }

                    seatTable.meldBar.moveCardToTable(preSelected);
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
        // Balances under 100000 are shown in full with separators, e.g. 99999. Larger ones use
        // formatAmount, whose second argument says whether this is the local seat.
        if (playerData.coin < 100000) {
            infoLabel.setText(MoneyFormatter.formatWithSeparator(playerData.coin));
        } else {
            infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, this.isFull()));
        }
    }

    public void setMarkVisible(boolean visible) {
        if (seatIcon != null) {
            seatIcon.setVisible(visible);
        }
    }

    @Override
    public void resetSeat() {
        // Returns the seat to its empty look: the local seat shows its info group, while every
        // other seat shows its avatar group instead.
        playerData.reset();

        infoGroup.getColor().a = 1;
        setMarkVisible(false);
        coinIcon.setVisible(false);
        setStatus(1);
        setLocked(false);

        if (!isFull()) {
            infoGroup.setVisible(false);
            avatarGroup.setVisible(true);
        } else {
            infoGroup.setVisible(true);
            avatarGroup.setVisible(false);
        }
    }

    /**
     * The table handler clears the seat of a player who left or was kicked; the seat's actors stay.
     */
    @Override
    public void clear() {
        resetSeat();
    }

    public void show() {
        this.setVisible(true);
        infoGroup.setVisible(true);
        infoGroup.getColor().a = 1;
        setMarkVisible(false);

        avatarGroup.setVisible(false);

        refresh(seatTable);

        // Before the round starts, a player who is already ready gets setSelected(false), which
        // shows the coin icon without playing a sound.
        if (!seatTable.started && playerData.isReady(seatTable)) {
            this.setSelected(false);
        }
    }

    public void startAction() {
        Logger.printObject("action start  " + playerData.nick);

        // The local seat starts its round controls and any other seat resets the meld panels. In
        // both cases the win badge then moves to this seat's index.
        if (isFull()) {
            seatTable.meldControl.startRound();
        } else {
            seatTable.meldControl.resetPanels();
        }

        seatTable.seats.winBadge.showAt(seatIndex);
    }

    public void declare() {
        Logger.printObject(playerData.nick + "   declare  ");

        seatTable.betPanel.showResultBadge(seatIndex);

        if (isFull()) {
            seatTable.meldControl.resetPanels();
        }
    }

    public boolean isDisabled2() {
        return isActive;
    }

    public void clearState() {
        // Undoes dim and setLocked without resetting player data, unlike resetSeat.
        infoGroup.getColor().a = 1;
        coinIcon.setVisible(false);
        setLocked(false);
        setStatus(1);
        setMarkVisible(false);
    }

    public void dim() {
        // Half alpha fades the seat; clearState, show and resetSeat set it back to 1.
        infoGroup.getColor().a = 0.5f;
        setMarkVisible(false);
    }
}
