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

/**
 * Seat view shared by all players. isFull() is true only for the local seat. Other seats get
 * sounds and chip animations, and the local seat drives the control panel.
 */
public class PlayerSeat extends SeatView {
    private long lastBet;
    private boolean isActive2;
    public boolean isBlind;

    public PlayerSeat(TableScreen tableScreen, int id) {
        super(tableScreen, id);
    }

    public void startRound(int state) {
        isActive = true;
        setActive(true);
        avatarFrame.setVisible(false);
        // State 1 marks the seat as playing blind.
        isBlind = state == 1;
    }

    @Override
    public void setActive(boolean active) {
        isActive2 = active;
    }

    @Override
    public boolean isReady() {
        // Both flags are needed: clearTurn() clears only isActive, and setActive() changes only
        // isActive2.
        return isActive && isActive2;
    }

    @Override
    public void clear() {
        playerData.reset();
        avatarFrame.setVisible(false);
        setStatus(1);
        statusIcon2.reset();
        statusIcon2.setVisible(false);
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
        // Clearing the seat that holds the turn also hides the turn marker.
        if (table.turnSeat == playerData.seatIndex) {
            table.seatManager.hideMarker();
        }
    }

    public void setLastBet(long sum) {
        lastBet = sum;
        // A sum of 0 or less leaves the bubble as it was.
        if (lastBet > 0) {
            betBubble.setVisible(true);
            betBubble.setText(MoneyFormatter.formatAmount(lastBet, isFull()));
        }
    }

    /**
     * Accumulates this round's bet: with lastBet 100, addBet(50) shows 150. Chips drop by sum even
     * when sum is not positive.
     */
    public void addBet(long sum) {
        lastBet += sum;
        if (sum > 0) {
            betBubble.setText(MoneyFormatter.formatAmount(lastBet, isFull()));
            betBubble.setVisible(true);
        }
        playerData.chips = playerData.chips - sum;
        updateView();
    }

    @Override
    public void updateView() {
        infoLabel.setText(MoneyFormatter.formatAmount(playerData.chips, isFull()));
    }

    public void onNewRound() {
        // Per-round reset; the local seat also refreshes the control panel while the table is not
        // finished.
        lastBet = 0;
        betBubble.setText("0");
        betBubble.setVisible(false);
        statusIcon2.reset();
        updateView();
        if (isFull() && !table.finished) {
            table.controlPanel.finishRefresh();
        }
    }

    public void onPack() {
        statusIcon2.setState(5);
        if (!isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaMaleGiveUp : SoundPaths.jhuaFemaleGiveUp);
        }
        showChat("Pack");
    }

    public void checkTurn() {
        if (table.finished) {
            table.seatManager.tableEffect.showSeatEffect(seatIndex);
        }
        if (isFull() && table.finished) {
            table.room.sendPing();
            if (playerData.chips < table.pendingBet) {
                ToastUtil.showToast(GameApp.getInstance().getString(R.string.game_jhua_follow_less));
            }
            table.controlPanel.updateButtons();
        }
    }

    public void updateHand() {
        occupiedGroup.setVisible(true);
        inviteGroup.setVisible(false);
        // canAct is evaluated before refresh(table) runs.
        boolean upd = playerData.canAct(table);
        refresh(table);
        if (isFull()) {
            table.controlPanel.toggleView(playerData.timeLeft > 0);
        }
        // the seat already has a bet in the current round
        if (table.finished && playerData.timeLeft > 0) {
            isActive = true;
            setActive(true);
            // timeLeft is used here as the amount already bet.
            setLastBet(playerData.timeLeft);
            if (playerData.state == 4) {
                statusIcon2.setState(5);
                setActive(false);
            } else if (playerData.state == 4) {
                statusIcon2.setState(4);
                setActive(false);
            } else if (playerData.cards.length == 3) {
                onSeen(false);
            } else {
                statusIcon2.setState(2);
            }
        } else if (upd) {
            setSelected(false);
        }
    }

    public void onSeen(boolean isTurn) {
        // The watch sound plays only for other players and only when isTurn is set.
        if (!isFull() && isTurn) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaMaleWatch : SoundPaths.jhuaFemaleWatch);
        }
        statusIcon2.setState(3);
        showEmote("Seen");
    }

    public void allIn(long diff, boolean finished) {
        if (!isFull()) {
            table.chipPanel.animateAllIn(this, diff);
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.jhuaAllInMan1 : SoundPaths.jhuaAllInWoman1);
        } else {
            table.controlPanel.resetButtons();
        }
        // The parameter finished shadows table.finished; the bet is added only when it is false.
        if (!finished) {
            addBet(diff);
        }
        showEmote("Allin");
    }

    protected void playRaiseSound(boolean male, int level) {
        // Levels up to 2 play the first follow sound; all higher levels play the second.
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
        // A seat whose cards are shown says Chaal; otherwise the same call is shown as Blind.
        if (statusIcon2.isShowingResult()) {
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
        // The frame is shown whatever selected is; the ready sound plays only for other players
        // when selected is true.
        if (selected && !isFull()) {
            SoundManager.playSoundOnce(playerData.isMale() ? SoundPaths.gameMaleReady : SoundPaths.gameFemaleReady);
        }
        avatarFrame.setVisible(true);
    }

    @Override
    public void onSelected(PressableButton button) {
        // Buttons are told apart by id: the chips badge requests a seat change, the level badge
        // opens the player info, and the vip badge opens chat.
        int id = button.getButtonId();
        if (id == chipsBadge.button.getButtonId()) {
            table.room.sendSeatChange(playerData.seatIndex);
        } else if (id == levelBadge.getButtonId()) {
            table.activity.showMessage(playerData);
        } else if (id == vipBadge.getButtonId()) {
            table.getActivity().showChatPanel(playerData.chatIndex);
        }
    }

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
