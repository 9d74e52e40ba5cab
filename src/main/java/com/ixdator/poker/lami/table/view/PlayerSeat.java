/*
 * Drives one seat's view through a round: the bet bubble tracks a running bet total, the info
 * label shows the seat's coins, and the action handlers (pack, seen, chaal, raise, show, all-in)
 * play voice sounds, chip animations and chat or emote text before adding the bet. A seat counts
 * as ready only when both isActive and isActive2 are set; startRound sets both, clear drops both
 * and clearTurn drops isActive. Branches on isFull() separate the local seat, for which HumanSeat
 * returns true, from the others: only non-full seats play voices, and only full seats drive the
 * control panel.
 */
package com.ixdator.poker.lami.table.view;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.h.seat.SeatView;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

public class PlayerSeat extends SeatView {
    private long lastBet;
    /**
     * Second activity flag, written only through setActive; isReady needs both it and isActive.
     */
    private boolean isActive2;
    public boolean isBlind;

    public PlayerSeat(TableScreen tableScreen, int id) {
        super(tableScreen, id);
    }

    public void startRound(int state) {
        isActive = true;
        setActive(true);
        avatarFrame.setVisible(false);
        // State 1 marks the seat as playing blind; any other value clears it.
        isBlind = state == 1;
    }

    @Override
    public void setActive(boolean active) {
        isActive2 = active;
    }

    @Override
    public boolean isReady() {
        return isActive && isActive2;
    }

    @Override
    public void resetSeat() {
        clear();
    }

    @Override
    public void clear() {
        avatarFrame.setVisible(false);
        setStatus(1);
        handCardsView.reset();
        handCardsView.setVisible(false);
        isActive = false;
        isActive2 = false;
        chipsBadge.setVisible(false);
        betBubble.setVisible(false);
        chatBubble.clearActions();
        chatBubble.setVisible(false);
        if (!isFull()) {
            occupiedGroup.setVisible(false);
            inviteGroup.setVisible(true);
        }
        // Clearing the banker's seat also hides the banker marker.
        if (table.tableState == playerData.roomId) {
            table.seatManager.hideMarker();
        }
        playerData.reset();
    }

    /**
     * Replaces the running total rather than adding to it, and shows the bubble only for a
     * positive sum, so 0 leaves the bubble as it was.
     */
    public void setLastBet(long sum) {
        lastBet = sum;
        if (lastBet > 0) {
            betBubble.setVisible(true);
            betBubble.setText(MoneyFormatter.formatAmount(lastBet, isFull()));
        }
    }

    /**
     * Accumulates and deducts from the seat's coins: with lastBet 100 and coin 1000, addBet(50)
     * shows 150 in the bubble and 950 in the label. A zero sum leaves the bubble alone but still
     * refreshes the label.
     */
    public void addBet(long sum) {
        lastBet += sum;
        if (sum > 0) {
            betBubble.setText(MoneyFormatter.formatAmount(lastBet, isFull()));
            betBubble.setVisible(true);
        }
        playerData.coin = playerData.coin - sum;
        updateView();
    }

    @Override
    public void updateView() {
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.coin, isFull()));
    }

    public void onNewRound() {
        lastBet = 0;
        betBubble.setText("0");
        betBubble.setVisible(false);
        handCardsView.reset();
        updateView();
        if (isFull() && !table.finished) {
            table.controlPanel.finishRefresh();
        }
    }

    public void onPack() {
        handCardsView.setState(5);
        if (!isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaMaleGiveUp : SoundPaths.jhuaFemaleGiveUp);
        }
        showChat("Pack");
    }

    /**
     * While finished is set, moves the table effect onto this seat; for the local seat it also
     * pings the room, warns when its coins are below currentBet and refreshes the buttons.
     */
    public void checkTurn() {
        if (table.finished) {
            table.seatManager.tableEffect.setPosition(seatIndex);
        }
        if (isFull() && table.finished) {
            table.room.sendPing();
            if (playerData.coin < table.currentBet) {
                ToastUtil.showToast(GameApp.getInstance().getString(R.string.game_jhua_follow_less));
            }
            table.controlPanel.updateButtons();
        }
    }

    public void updateHand() {
        occupiedGroup.setVisible(true);
        inviteGroup.setVisible(false);
        boolean upd = playerData.isReady(table);
        refresh(table);
        if (isFull()) {
            table.controlPanel.toggleView(playerData.startTime > 0);
        }
        // the seat already has a bet in the current round
        if (table.finished && playerData.startTime > 0) {
            isActive = true;
            setActive(true);
            // startTime is used here as the amount already bet.
            setLastBet(playerData.startTime);
            // rankScore 5 and 4 map straight onto hand states 5 and 4 (5 is the state onPack sets)
            // and leave the seat inactive; a three-element seats array instead restores it as
            // seen, with no sound since isTurn is false; otherwise the hand goes to state 2.
            if (playerData.rankScore == 5) {
                handCardsView.setState(5);
                setActive(false);
            } else if (playerData.rankScore == 4) {
                handCardsView.setState(4);
                setActive(false);
            } else if (playerData.seats.length == 3) {
                onSeen(false);
            } else {
                handCardsView.setState(2);
            }
        } else if (upd) {
            setSelected(false);
        }
    }

    public void onSeen(boolean isTurn) {
        if (!isFull() && isTurn) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaMaleWatch : SoundPaths.jhuaFemaleWatch);
        }
        handCardsView.setState(3);
        showEmote("Seen");
    }

    /**
     * Other seats animate the all-in chips and play the voice; the local seat resets its buttons
     * instead. The bet is added only when finished is false.
     */
    public void allIn(long diff, boolean finished) {
        if (!isFull()) {
            table.chipPanel.animateAllIn(this, diff);
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaAllInMan1 : SoundPaths.jhuaAllInWoman1);
        } else {
            table.controlPanel.resetButtons();
        }
        if (!finished) {
            addBet(diff);
        }
        showEmote("Allin");
    }

    /**
     * Levels up to 2 play the first follow clip; level 3 and anything higher play the second.
     */
    protected void playRaiseSound(boolean male, int level) {
        if (level <= 2) {
            SoundManager.playSoundOnce(male ? SoundPaths.jhuaMaleFollow1 : SoundPaths.jhuaFemaleFollow1);
            return;
        }
        if (level == 3) {
            SoundManager.playSoundOnce(male ? SoundPaths.jhuaMaleFollow2 : SoundPaths.jhuaFemaleFollow2);
            return;
        }
        SoundManager.playSoundOnce(male ? SoundPaths.jhuaMaleFollow2 : SoundPaths.jhuaFemaleFollow2);
    }

    public void onChaal(long diff) {
        if (!isFull()) {
            playRaiseSound(playerData.isMale(), table.betLevel);
            table.chipPanel.chipIn(this, diff);
        }
        // A hand already showing its result labels the call Chaal; otherwise it is reported as
        // Blind.
        if (handCardsView.isShowingResult()) {
            showEmote("Chaal");
        } else {
            showChat("Blind");
        }
        addBet(diff);
    }

    public void onRaise(long level) {
        if (!isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaMaleAdd : SoundPaths.jhuaFemaleAdd);
            table.chipPanel.chipIn(this, level);
        }
        showChat("Raise");
        addBet(level);
    }

    public void onShow(PlayerSeat showSeat, int tableState, long level) {
        table.chipPanel.chipIn(this, level);
        addBet(level);
        if (!isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaMaleCompare : SoundPaths.jhuaFemaleCompare);
        }
        showEmote("Show");
    }

    public void onFinish() {
        checkTurn();
        if (isFull()) {
            table.controlPanel.lockAfterAction();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected && !isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.gameMaleReady : SoundPaths.gameFemaleReady);
        }
        avatarFrame.setVisible(true);
    }

    @Override
    public void onSelected(PressableButton button) {
        // Dispatches on the pressed button's id: the chip icon asks the room for a seat change,
        // the level badge opens a message for this player, the VIP badge opens chat with them;
        // other ids do nothing.
        int id = button.getButtonId();
        if (id == chipsBadge.chipIcon.getButtonId()) {
            table.room.sendSeatChange(playerData.roomId);
        } else if (id == levelBadge.getButtonId()) {
            table.activity.showMessage(playerData);
        } else if (id == vipBadge.getButtonId()) {
            table.getActivity().showChatPanel(playerData.userId);
        }
    }

    /**
     * Drops only isActive, which makes both isReady and isTurnPending false while isActive2 is
     * kept.
     */
    public void clearTurn() {
        isActive = false;
    }

    public boolean isActiveSeat() {
        return isReady();
    }

    public boolean isTurnPending() {
        return isActive;
    }
}
