/*
 * Handles the human player's action panel: each button press becomes a room request, a chip
 * animation through table.chipPanel and a voice clip chosen from the player's sex field. The same
 * presses also update which controls are visible or disabled, based on table and seat state.
 * updateButtons sets busy and finishRefresh clears it, and while busy is set refreshState does
 * nothing. Most actions end in resetButtons, which disables the action groups, recomputes
 * raiseButton and packLabelGroup and resets the turn in seatManager.
 */
package com.ixdator.poker.lami.h.autoaction;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.SoundPaths;
import com.ixdator.poker.lami.game.widget.NumberButton;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.table3.TableScreen;
import com.ixdator.poker.lami.h.seat.ActionPanel;
import com.ixdator.poker.lami.table.view.HumanSeat;
import com.ixdator.poker.lami.table.view.PlayerSeat;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.ArrayList;
import com.badlogic.gdx.utils.Align;

public class BettingPanel extends ActionPanel {

    /**
     * Set by updateButtons and cleared by finishRefresh; while set, refreshState leaves the
     * buttons alone so it cannot undo the layout updateButtons chose.
     */
    protected boolean busy = false;
    /**
     * Starts at construction time, so a table switch within the first 500 ms after the panel is
     * built is ignored as well.
     */
    private long lastTableSwitchMillis = System.currentTimeMillis();
    private HumanSeat humanSeat;

    public BettingPanel(TableScreen tab) {
        super(tab);
        humanSeat = tab.getHumanSeat();
    }

    /**
     * betLevel picks the voice clip: level 2 or below plays the first follow clip, any higher
     * level the second. Ending with resetButtons leaves the action controls disabled once the bet
     * is sent.
     */
    private void placeBet(int betLevel, long myBet) {
        table.room.sendCheck();
        table.chipPanel.chipIn(humanSeat, myBet);

        if (betLevel <= 2) {
            playSoundFor(SoundPaths.jhuaMaleFollow1, SoundPaths.jhuaFemaleFollow1);
        } else if (betLevel == 3) {
            playSoundFor(SoundPaths.jhuaMaleFollow2, SoundPaths.jhuaFemaleFollow2);
        } else {
            playSoundFor(SoundPaths.jhuaMaleFollow2, SoundPaths.jhuaFemaleFollow2);
        }
        resetButtons();
    }

    /**
     * The raise request carries the chip's face value, but the balance check and the animation use
     * the doubled value while the hand result is showing. For example, the 1000 chip with the
     * result shown needs and animates 2000 but sends 1000. Without enough chips nothing is sent,
     * yet the picker is still hidden and raiseLabelGroup stays disabled.
     */
    private void betByChip(NumberButton chipStack) {
        raiseLabelGroup.setDisabled(true);
        int chipValue = chipStack.getNumber();
        int chipsNeeded = humanSeat.handCardsView.isShowingResult() ? chipValue * 2 : chipValue;
        if (humanSeat.hasEnoughChips(chipsNeeded)) {
            table.room.sendRaise(chipValue);
            updateRaiseButtons(false);
            playSoundFor(SoundPaths.jhuaMaleAdd, SoundPaths.jhuaFemaleAdd);
            table.chipPanel.chipIn(humanSeat, chipsNeeded);
            resetButtons();
        }
        chipPicker.setVisible(false);
    }

    private void showRaisePanel() {
        chipPicker.setVisible(true);
        updateRaiseButtons(true);
    }

    /**
     * Candidates are seats that are not full and are active. With exactly one candidate, a seat
     * change is requested for that seat's roomId; otherwise every candidate gets its chips shown.
     * The compare sound plays in both cases, even when no seat qualifies.
     */
    private void selectTargets() {
        ArrayList<PlayerSeat> seats = table.seatManager.seats;
        ArrayList<PlayerSeat> activePlayers = new ArrayList<>();
        for (PlayerSeat seat: seats) {
            if (!seat.isFull() && seat.isActiveSeat()) {
                activePlayers.add(seat);
            }
        }
        boolean allowAll = table.betLevel == table.turnSeconds;
        if (activePlayers.size() == 1) {
            table.room.sendSeatChange(activePlayers.get(0).playerData.roomId);
        } else {
            for (PlayerSeat seat: activePlayers) {
                if(!seat.isActiveSeat() && !allowAll) {
                    continue;
                }
                seat.setChipsVisible(true);
            }
        }

        playSoundFor(SoundPaths.jhuaMaleCompare, SoundPaths.jhuaFemaleCompare);
    }

    /**
     * Disables pack and all-in before anything else, then animates the player's whole coin balance
     * into the pile.
     */
    private void allIn() {
        table.room.sendStandUp();
        packLabelGroup.setDisabled(true);
        allInLabelGroup.setDisabled(true);
        updateRaiseButtons(false);
        table.chipPanel.animateAllIn(humanSeat, humanSeat.playerData.coin);
        playSoundFor(SoundPaths.jhuaAllInMan1, SoundPaths.jhuaAllInWoman1);
        resetButtons();
    }

    /**
     * Reverses showRaisePanel and re-enables raiseLabelGroup, which betByChip leaves disabled.
     */
    private void hideRaisePanel() {
        chipPicker.setVisible(false);
        raiseLabelGroup.setDisabled(false);
    }

    /**
     * Changes buttons only while busy is clear and humanSeat.isReady() holds; otherwise the
     * current state stays. Unlike updateButtons, it does not consult isBlind.
     */
    public void refreshState() {
        if (!busy) {
            boolean isMyTurn = humanSeat.isReady();
            if (isMyTurn) {
                raiseButton.setVisible(!table.isShowdown() && !humanSeat.handCardsView.isShowingResult() && isMyTurn);
                packLabelGroup.setDisabled(!isMyTurn);
            }
        }
    }

    /**
     * Button ids are compared in order and only the first match runs.
     */
    @Override
    public void onSelected(PressableButton button) {
        if (button.getButtonId() == chaalButton.getButtonId()) {
            doCheck();
        } else if (button.getButtonId() == seeButton.getButtonId()) {
            switchTable();
        } else if (button.getButtonId() == packButton.getButtonId()) {
            follow(table.isPaused);
        } else if (button.getButtonId() == raiseLabelGroup.getButtonId()) {
            showRaisePanel();
        } else if (button.getButtonId() == raiseButton.getButtonId()) {
            showCards();
        } else if (button.getButtonId() == showLabelGroup.getButtonId()) {
            selectTargets();
        } else if (button.getButtonId() == packLabelGroup.getButtonId()) {
            fold(true);
        } else if (button.getButtonId() == allInLabelGroup.getButtonId()) {
            allIn();
        } else if (button.getButtonId() == chip800.getButtonId()) {
            betByChip(chip800);
        } else if (button.getButtonId() == chip1000.getButtonId()) {
            betByChip(chip1000);
        } else if (button.getButtonId() == chip3000.getButtonId()) {
            betByChip(chip3000);
        } else if (button.getButtonId() == chip5000.getButtonId()) {
            betByChip(chip5000);
        } else if (button.getButtonId() == chip8000.getButtonId()) {
            betByChip(chip8000);
        } else if (button.getButtonId() == moreButton.getButtonId()) {
            hideRaisePanel();
        }
        // After any press, a finished table whose human turn is still pending sets raiseRequested;
        // applyView(true) clears it again.
        if (table.finished) {
            if (table.getHumanSeat().isTurnPending()) {
                table.raiseRequested = true;
            }
        }
    }

    /**
     * Any sex value other than 1, including 0, plays the female clip.
     */
    public void playSoundFor(String male, String female) {
        // gender 1 selects the male voice
        boolean isMale = humanSeat.playerData.sex == 1;
        if (isMale) {
            SoundManager.playSoundOnce(male);
        } else {
            SoundManager.playSoundOnce(female);
        }
    }

    /**
     * A finished table switches to the chosen view. Otherwise the panel returns to its main
     * buttons through finishRefresh, and shouldBet is not used.
     */
    public void toggleView(boolean shouldBet) {
        if (table.finished) {
            applyView(shouldBet);
        } else {
            finishRefresh();
        }
    }

    /**
     * Sets busy so refreshState stops changing the buttons until finishRefresh runs. A blind
     * player gets neither raiseButton nor packLabelGroup.
     */
    public void updateButtons() {
        busy = true;
        boolean myTurn = humanSeat.isReady();
        raiseButton.setVisible(!table.isShowdown() && !humanSeat.handCardsView.isShowingResult() && myTurn && !humanSeat.isBlind);
        packLabelGroup.setDisabled(!myTurn || humanSeat.isBlind);
        boolean canAllIn = table.seatManager.canAllIn();
        allInLabelGroup.setDisabled(!canAllIn);
        // When betLevel equals turnSeconds, raising and packButton are disabled and only
        // showLabelGroup is usable. Otherwise showLabelGroup needs betLevel of at least
        // maxPlayers2 plus seatManager.canRaise().
        if (table.betLevel == table.turnSeconds) {
            raiseLabelGroup.setDisabled(true);
            packButton.setDisabled(true);
            showLabelGroup.setDisabled(false);
        } else {
            packButton.setDisabled(false);
            // This branch only ever enables raiseLabelGroup, so when currentBet reaches
            // tableState2 the group keeps whatever state it had.
            if(table.currentBet < table.tableState2) {
                raiseLabelGroup.setDisabled(false);
            }
            boolean canReveal = table.betLevel >= table.maxPlayers2 && table.seatManager.canRaise();
            showLabelGroup.setDisabled(!canReveal);
        }

        // A paused table follows automatically through the delayed path.
        if (table.isPaused) {
            follow(true);
        }
    }

    /**
     * The betting view swaps primaryButtons for raiseGroup, and setPanelActive(true) then disables
     * every action control through lockButtons.
     */
    public void applyView(boolean bettingView) {
        primaryButtons.setVisible(!bettingView);
        raiseGroup.setVisible(bettingView);
        if (bettingView) {
            table.raiseRequested = false;
        }
        updateCheckButton(true);
        setPanelActive(true);
    }

    /**
     * Skipped unless the seat can play a turn; updateCheckButton(true) disables chaalButton before
     * the ready request is sent.
     */
    public void doCheck() {
        if (humanSeat.canPlayTurn()) {
            updateCheckButton(true);
            playSoundFor(SoundPaths.gameMaleReady, SoundPaths.gameFemaleReady);
            table.room.sendReady();
        }
    }

    /**
     * Follows the current bet, or minBet when there is none, doubled while the hand result is
     * showing. For example, currentBet 0 and minBet 500 with the result shown bets 1000. betLevel
     * is read here so the delayed path uses the level at the time of the call.
     */
    public void follow(boolean immediate) {
        long followAmount = table.currentBet > 0 ? table.currentBet : table.minBet;
        long finalBet = humanSeat.handCardsView.isShowingResult() ? followAmount * 2 : followAmount;
        int betLevel = table.betLevel;
        if (humanSeat.hasEnoughChips(finalBet)) {
            // The immediate path resets the buttons at once and places the bet 0.3 s later through
            // an actor action; the other path bets straight away.
            if (immediate) {
                resetButtons();
                addAction(Actions.delay(0.3f, Actions.run(new Runnable(){
                    @Override
                    public void run() {
                        placeBet(betLevel, finalBet);
                    }
                })));
            } else {
                placeBet(betLevel, finalBet);
            }
        } else {
            ToastUtil.showToast(R.string.game_jhua_follow_less);
        }
    }

    /**
     * Before the deal, a tip toast is shown instead. Later presses are rate limited: a switch
     * happens only when more than 500 ms have passed since the last one, so a press exactly 500 ms
     * later is dropped.
     */
    public void switchTable() {
        if (table.isPreDeal()) {
            ToastUtil.showToast(GameApp.getInstance().getString(R.string.game_tip_vip_swt));
        } else {
            long now = System.currentTimeMillis();
            if (now - lastTableSwitchMillis > 500) {
                lastTableSwitchMillis = now;
                table.activity.showLoading(GameApp.getInstance().getString(R.string.game_tip_table_swt), true);
                table.room.sendEnterRoom(table);
            }
        }
    }

    /**
     * With sendRequest false only the controls change, with no fold request and no sound.
     * setPanelActive(false) then restores the primary buttons.
     */
    public void fold(boolean sendRequest) {
        raiseButton.setVisible(false);
        packLabelGroup.setDisabled(true);
        if (sendRequest) {
            table.room.sendFold();
            playSoundFor(SoundPaths.jhuaMaleGiveUp, SoundPaths.jhuaFemaleGiveUp);
        }
        resetButtons();
        setPanelActive(false);
    }

    public void showCards() {
        playSoundFor(SoundPaths.jhuaMaleWatch, SoundPaths.jhuaFemaleWatch);
        table.room.see();
        raiseButton.setVisible(false);
    }

    /**
     * Only the enable case does anything: a chip is disabled when its value does not exceed the
     * current bet. For example, currentBet 3000 disables 800, 1000 and 3000 and leaves 5000 and
     * 8000. Passing false leaves the chips as they are.
     */
    protected void updateRaiseButtons(boolean enable) {
        if (enable) {
            chip800.setDisabled(table.currentBet >= chip800.getNumber());
            chip1000.setDisabled(table.currentBet >= chip1000.getNumber());
            chip3000.setDisabled(table.currentBet >= chip3000.getNumber());
            chip5000.setDisabled(table.currentBet >= chip5000.getNumber());
            chip8000.setDisabled(table.currentBet >= chip8000.getNumber());
        }
    }

    /**
     * chaalButton is hidden last because setPanelActive(false) runs updateCheckButton, which may
     * make it visible again.
     */
    public void reset() {
        resetButtons();
        setPanelActive(false);
        chaalButton.setVisible(false);
    }

    /**
     * Enabling only locks the action controls and leaves group visibility alone. Disabling hides
     * raiseGroup, shows primaryButtons and refreshes chaalButton.
     */
    public void setPanelActive(boolean shouldEnable) {
        if (shouldEnable) {
            lockButtons(shouldEnable);
        } else {
            raiseGroup.setVisible(false);
            primaryButtons.setVisible(true);
            updateCheckButton(true);
        }
    }

    /**
     * Of the four groups it touches, all-in is left as the only enabled one.
     */
    public void lockAfterAction() {
        packButton.setDisabled(true);
        raiseLabelGroup.setDisabled(true);
        showLabelGroup.setDisabled(true);
        allInLabelGroup.setDisabled(false);
    }

    /**
     * With showOnlyCheck true, chaalButton is disabled and hidden while the turn is pending or the
     * hand cards are visible; with false it is shown enabled. seeButton is enabled in both cases.
     */
    public void updateCheckButton(boolean showOnlyCheck) {
        chaalButton.setDisabled(showOnlyCheck);
        seeButton.setDisabled(false);
        if(showOnlyCheck) {
            boolean hasPending = humanSeat.isTurnPending() || humanSeat.handCardsView.isVisible();
            if (hasPending) {
                chaalButton.setVisible(false);
            } else {
                chaalButton.setVisible(true);
            }
        } else {
            chaalButton.setVisible(true);
        }
       // Before the deal, seeButton is hidden and chaalButton is centred on its parent's origin.
       if (table.isPreDeal()) {
            seeButton.setVisible(false);
            chaalButton.setPosition(0, 0, Align.center);
        }
    }

    /**
     * Clears isBlind and disables all action groups. It then recomputes raiseButton and
     * packLabelGroup from whether the seat is ready, and finally resets the turn in seatManager.
     */
    public void resetButtons() {
        humanSeat.isBlind = false;
        allInLabelGroup.setDisabled(true);
        packButton.setDisabled(true);
        raiseLabelGroup.setDisabled(true);
        showLabelGroup.setDisabled(true);
        boolean needsCheck = humanSeat.isReady();
        raiseButton.setVisible(!table.isShowdown() && !humanSeat.handCardsView.isShowingResult() && needsCheck);
        packLabelGroup.setDisabled(!needsCheck);
        table.seatManager.resetTurn();
    }

    /**
     * Passing false changes nothing.
     */
    public void lockButtons(boolean flag) {
        if (flag) {
            packButton.setDisabled(true);
            raiseLabelGroup.setDisabled(true);
            raiseButton.setVisible(false);
            showLabelGroup.setDisabled(true);
            packLabelGroup.setDisabled(true);
            allInLabelGroup.setDisabled(true);
        }
    }

    /**
     * Counterpart of updateButtons: clears busy so refreshState works again, then shows
     * chaalButton enabled.
     */
    public void finishRefresh() {
        busy = false;
        showMainButtons();
        updateCheckButton(false);
    }

}
