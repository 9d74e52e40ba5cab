/*
 * Turns round events into table updates. setStage switches the betting phase and its countdown
 * text. addEntry reveals a seat's cards and starts its win or loss chip animation, while addDeduct
 * and applyCut feed bets and cuts into the chip layer. Seat views are touched only for indices 1
 * to 4, and index 0 in addEntry means the main seat.
 */
package com.ixdator.poker.lami.table.ui;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.label.ResultLabels;
import com.ixdator.poker.lami.seat.ChipBalanceView;
import com.ixdator.poker.lami.seat.SeatView;
import com.ixdator.poker.lami.util.SoundManager;

public class GameStateHandler {

    public TableScreen table;

    public GameStateHandler(TableScreen table) {
        this.table = table;
    }

    /**
     * Seats 1 to 4 return what updateTimeDelta gives for winAmount; any other index returns 0.
     */
    public long computeCut(int seatIndex, long winAmount) {
        if (seatIndex >= 1 && seatIndex <= 4) {
            SeatView u = table.seats.get(seatIndex);
            long p = u.updateTimeDelta(winAmount);
            return p;
        }
        return 0;
    }

    public void showWaitChips() {
        showWaitChip(table.tableLimit);
        SoundManager.playSoundOnce(AssetPaths.SoundPaths.brenStart);
    }

    /**
     * canBet is cleared first, so only stage 2 turns betting on. Stage 1 and unknown stages show
     * the wait-next text, and stage 3 shows the wait-result text.
     */
    public void setStage(int state) {
        table.tableLevel = state;
        table.canBet = false;
        switch (state) {
            case 1: {
                showWaitNext();
            }
            break;
            case 2: {
                showWaitChips();
                table.canBet = true;
            }
            break;
            case 3: {
                showWaitResult();
            }
            break;
            default:
                showWaitNext();
                break;
        }
    }

    /**
     * Credits the amount to seats 1 to 4, then animates chips from fromSeat's corner. Chips from
     * the player's own id use slot 7, so at payout they fly back to the player's chip view; others
     * use the source seat's index.
     */
    public void addDeduct(int seatIndex, final long amount, ChipBalanceView fromSeat) {
        if (seatIndex >= 1 && seatIndex <= 4) {
            SeatView seat = table.seats.get(seatIndex);
            seat.addWinnings(amount);
        }

        Vector2 pos = new Vector2();
        pos.x = fromSeat.getX();
        pos.y = fromSeat.getY();
        if (fromSeat.playerData.userId == UserProfile.getInstance().getPid()) {
            table.chipAnimator.addChipsToSeat(amount, pos, seatIndex, 7);
        } else {
            table.chipAnimator.addChipsToSeat(amount, pos, seatIndex, fromSeat.seatIndex);
        }
    }

    /**
     * For seats 1 to 4 with animateCards set, the cards appear seatIndex*0.8s later (seat 3 at
     * 2.4s), but the chip animation is scheduled at once. Its own delays of 3.8s and more keep the
     * chip animation after the cards, even for seat 4 at 3.2s. A positive result flies chips in, a
     * negative one collects them, and zero calls onSeatCleared.
     */
    public void addEntry(final int seatIndex, final long delay, final int[] cards, final int type, final int winResult, boolean animateCards) {
        if (seatIndex == 0) {
            table.mainSeat.dealCardsAnimated(cards);
            table.mainSeat.showResult(type, winResult);
        } else if (seatIndex > 0 && seatIndex < 5) {
            float delayValue = animateCards ? seatIndex * 0.8f : 0f;
            // The delay runs as an action on the chip layer, so it advances with that actor's
            // updates.
            table.chipAnimator.addAction(Actions.delay(delayValue, Actions.run(new Runnable() {
                @Override
                public void run() {
                    // 设置扑克牌
                    table.seats.get(seatIndex).dealCards(delay, cards);
                    table.seats.get(seatIndex).showResult(type, winResult);
                    table.seats.get(seatIndex).setWinIconVisible(winResult);
                }
            })));
            if (winResult > 0) {
                table.chipAnimator.flyChipsToWinner(seatIndex);
            } else if (winResult < 0) {
                table.chipAnimator.collectSeatChips(seatIndex);
            } else if (winResult == 0) {
                table.chipAnimator.onSeatCleared(seatIndex);
            }
        }
    }

    public void addPayout(int seatIndex, long delta, long total) {
        if (seatIndex >= 1 && seatIndex <= 4) {
            SeatView seat = table.seats.get(seatIndex);
            seat.settle(total, delta);
        }
    }

    public void showWaitResult() {
        table.betPanel.startCountdown(GameApp.getInstance().getString(R.string.bren_state_wait_result), table.bankerRounds);
    }

    /**
     * Starts the countdown and resets seats 1 to 4 for the new betting phase.
     */
    public void showWaitChip(int bankerRounds) {
        table.betPanel.startCountdown(GameApp.getInstance().getString(R.string.bren_state_wait_chip), bankerRounds);
        table.seats.get(1).reset();
        table.seats.get(2).reset();
        table.seats.get(3).reset();
        table.seats.get(4).reset();
    }

    /**
     * Only a positive cut is animated, using slot 8 so that at payout its chips return to
     * ResultLabels.origin.
     */
    public void applyCut(int seatIndex, long amount) {
        if (amount > 0L) {
            table.chipAnimator.addChipsToSeat(amount, ResultLabels.origin, seatIndex, 8);
        }
    }

    public void showWaitNext() {
        table.betPanel.startCountdown(GameApp.getInstance().getString(R.string.bren_state_wait_next), -1);
    }
}
