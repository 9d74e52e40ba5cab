/*
 * Drives one bet position on the table. It keeps the seat's pending bet and accumulated winnings,
 * shows them through the base class's bet and total labels, flips dealt cards, and swaps in win or
 * lose art when a round is judged. State is read from and pushed back into the owning TableScreen:
 * its cardHistory feeds the six-slot history strip, and its seat layer, chip animator and
 * connection are used when settling or placing a bet. A tap on the seat icon is checked against
 * the table's limits and the user's balance before a wager is sent with this seatIndex.
 */
package com.ixdator.poker.lami.seat;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.AssetCache;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.ui.seat.SeatBase;
import com.ixdator.poker.lami.label.ResultLabels;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.SoundManager;
import com.ixdator.poker.lami.util.ToastUtil;

/**
 * Seat view for bet positions in the game
 */
public class SeatView extends SeatBase {
    /**
     * Amount shown as this seat's bet; settle overwrites it and reset clears it.
     */
    public long pendingBet = 0;
    /**
     * Running winnings for the seat; addWinnings and settle add to it, while updateTimeDelta
     * replaces it.
     */
    public long totalWin = 0;

    public SeatView(TableScreen table, int seatIndex) {
        super(table, seatIndex);
    }

    /**
     * Reset seat state
     */
    public void reset() {
        pendingBet = 0;
        totalWin = 0;
        refreshBet();
        setBet(0);
        setTotal(0);
        winIcon.setVisible(false);
    }

    /**
     * Refresh bet display
     */
    public void refreshBet() {
        setBet(pendingBet);
    }

    /**
     * Refresh win total display
     */
    public void refreshWinnings() {
        setTotal(totalWin);
    }

    /**
     * Update win total
     * @param total Total winnings
     * @return Delta from previous total
     */
    public long updateTimeDelta(long total) {
        // The delta is taken against the old total before it is overwritten: a stored 300 and a
        // new total of 500 give 200, and a lower new total gives a negative delta.
        long delta = total - totalWin;
        totalWin = total;
        refreshWinnings();
        return delta;
    }

    /**
     * Refresh history icons
     */
    public void refreshHistory() {
        if (winIcons != null) {
            // The strip needs at least six rounds of history; with fewer, it keeps whatever
            // visibility it already had.
            if (this.table.cardHistory.size() > 5) {
                winIcons.setVisible(true);
                int count = this.table.cardHistory.size();
                for (int i = 0; i < 6; i++) {
                    Image icon = (Image) winIcons.getChildren().get(i);
                    // count + i - 6 walks the last six rounds oldest first: with eight rounds,
                    // icons 0 to 5 read entries 2 to 7. Each round's array is indexed by seatIndex
                    // - 1, so seats 1 to 4 read positions 0 to 3.
                    setResultIcon(icon, this.table.cardHistory.get(count + i - 6)[seatIndex - 1]);
                }
            }
        }
    }

    /**
     * Set win icon visibility
     */
    public void setWinIconVisible(int result) {
        // Only a positive result shows the win icon; zero and negative both hide it.
        if (result > 0) {
            winIcon.setVisible(true);
        } else if (result < 0) {
            winIcon.setVisible(false);
        } else if (result == 0) {
            winIcon.setVisible(false);
        }
    }

    /**
     * Show result icons
     */
    public void showResult(int resultType, int comparison) {
        // Running actions are cleared first so an earlier animation cannot change the frame or
        // icon after the new state is set.
        avatarFrame.clearActions();
        statusIcon.clearActions();
        
        // A resultType of zero or less means there is no hand to show, so the result art is hidden
        // and the history strip is redrawn instead.
        if (resultType > 0) {
            if (winIcons != null) {
                winIcons.setVisible(false);
            }
            avatarFrame.setVisible(true);
            statusIcon.setVisible(true);
            
            // A tie counts as a win for the background and the label, but the win icon needs a
            // strictly positive comparison: comparison 0 gives the win frame and win label with no
            // icon.
            boolean isWin = comparison >= 0;
            if (winIcon != null) {
                winIcon.setVisible(comparison > 0);
            }
            
            Drawable winDrawable = isWin ? 
                AssetCache.createRegionDrawable(AssetPaths.ImagePaths.bhuaCardWinBg) :
                AssetCache.createRegionDrawable(AssetPaths.ImagePaths.bhuaCardLostBg);
            avatarFrame.setDrawable(winDrawable);
            
            // ResultLabels maps hand types 1 to 6 to their own labels and falls back to the type 1
            // label for any other value.
            Drawable resultDrawable = AssetCache.createRegionDrawable(
                ResultLabels.getResultLabel(resultType, isWin));
            statusIcon.setDrawable(resultDrawable);
        } else {
            avatarFrame.setVisible(false);
            statusIcon.setVisible(false);
            if (winIcon != null) {
                winIcon.setVisible(false);
            }
            refreshHistory();
        }
    }

    /**
     * Add winnings
     */
    public void addWinnings(long amount) {
        totalWin += amount;
        refreshWinnings();
    }

    /**
     * Settle bet with win total
     */
    public void settle(long bet, long winTotal) {
        pendingBet = bet;
        // The bet is replaced, but winTotal is added to the running total rather than replacing it
        // as updateTimeDelta does.
        totalWin += winTotal;
        refreshBet();
        refreshWinnings();
        
        // The same winTotal is flown as chips from the bet panel position to this seat and
        // deducted from the user's own chip view, which also writes the new balance into
        // UserProfile when that seat is full.
        this.table.chipAnimator.addChipsToSeat(winTotal, 
            this.table.betPanel.position, seatIndex, 7);
        this.table.getSelfChipView().deductChips(winTotal);
        
        // Update all seats with same user
        for (int i = 0; i < 6; i++) {
            // Seats 0 to 5 are scanned so that every seat holding the same user id shows the
            // balance just reduced on the user's own seat.
            ChipBalanceView seat = this.table.seatManager.getSeat(i);
            if (seat.playerData.userId == this.table.getSelfChipView().playerData.userId) {
                seat.playerData.coin = this.table.getSelfChipView().playerData.coin;
                seat.updateView();
            }
        }
    }

    /**
     * Deal cards with animation
     */
    public void dealCards(long total, int[] cards) {
        dealCardsAnimated(cards);
        setTotal(total);
    }

    /**
     * Turn all cards to their backs, then flip the given cards face up
     */
    public void dealCardsAnimated(int[] cards) {
        // A null array leaves the cards and their running animations untouched.
        if (cards != null) {
            for (int i = 0; i < cardImages.size(); i++) {
                // Every card is reset to its back and its queued flips are cleared first, so a new
                // deal never shows faces from the last round or lets an old flip finish on top.
                cardImages.get(i).setDrawable(AssetCache.createRegionDrawable(R.drawable.card_back_lami));
                cardImages.get(i).clearActions();
            }
            
            for (int i = 0; i < cards.length; i++) {
                final Image cardImage = cardImages.get(i);
                final int card = cards[i];
                // Each flip squeezes the card to 5% width over 0.2 seconds, swaps in the face at
                // that narrowest point, then widens it back over 0.2 seconds, which hides the face
                // change mid-turn.
                cardImage.addAction(Actions.sequence(
                    Actions.scaleTo(0.05F, 1.0F, 0.2F),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            cardImage.setDrawable(AssetCache.createRegionDrawable(CardUtils.getCardImage(card)));
                        }
                    }),
                    Actions.scaleTo(1.0F, 1.0F, 0.2F)));
            }
            
            // The flop sound plays only for a three-card deal.
            if (cards.length == 3) {
                SoundManager.playSoundOnce(AssetPaths.SoundPaths.gameCardFlop);
            }
        }
    }

    /**
     * Set result icon for history
     */
    public void setResultIcon(Image icon, int result) {
        if (result > 0) {
            icon.setDrawable(AssetCache.createRegionDrawable(R.drawable.bren_ico_win));
        } else if (result < 0) {
            icon.setDrawable(AssetCache.createRegionDrawable(R.drawable.bren_ico_lose));
        } else if (result == 0) {
            // A zero result uses the same icon as a positive one.
            icon.setDrawable(AssetCache.createRegionDrawable(R.drawable.bren_ico_win));
        }
    }

    /**
     * Handle a bet placed on this seat
     */
    @Override
    public void onSelected(PressableButton selected) {
        // Only taps on this seat's icon react, and only when the table level is 2.
        if (selected.getButtonId() == seatIcon.getButtonId() && 
            this.table.tableLevel == 2) {
            
            if (this.table.canBet) {
                // Every check below runs and each failure overwrites errorMsg, so when several
                // fail the message shown is the last one, with the minimum-balance check taking
                // precedence.
                String errorMsg = "";
                boolean canChipIn = true;
                
                // The banker may not bet.
                if (this.table.seatManager.getBankerSeat().playerData.userId == UserProfile.getInstance().getPid()) {
                    errorMsg = GameApp.getInstance().getString(
                        R.string.bren_tip_banker_chipin_error);
                    canChipIn = false;
                }
                
                // pendingChips plus betPanel.seatIndex is compared with chipCap, while the message
                // reports maxChipLimit.
                if (this.table.pendingChips + this.table.betPanel.seatIndex > this.table.chipCap) {
                    errorMsg = GameApp.getInstance().getString(
                        R.string.bren_tip_chip_limit,
                        MoneyFormatter.formatAmount(this.table.maxChipLimit));
                    canChipIn = false;
                }
                
                if (this.table.betPanel.seatIndex > UserProfile.getInstance().coin) {
                    errorMsg = GameApp.getInstance().getString(
                        R.string.game_tip_chip_not_enough);
                    canChipIn = false;
                }
                
                if (UserProfile.getInstance().coin < this.table.minBalance) {
                    errorMsg = GameApp.getInstance().getString(
                        R.string.bren_tip_take_not_enough,
                        MoneyFormatter.formatAmount(this.table.minTakeChips));
                    canChipIn = false;
                }
                
                if (canChipIn) {
                    // betPanel.seatIndex is sent as the wager amount, the same value checked
                    // against chipCap and the user's coins above.
                    this.table.connection.sendWager(this.seatIndex, this.table.betPanel.seatIndex);
                } else {
                    final String message = errorMsg;
                    // The dialog is posted to the Android UI thread, and an empty message shows
                    // nothing.
                    this.table.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (message.length() > 0) {
                                TipDialogs.showTipDialog(table.getActivity(), message);
                            }
                        }
                    });
                }
            } else {
                // While canBet is false, a tap only shows a toast.
                ToastUtil.showToast(R.string.bren_tip_banker_baozhuang);
            }
        }
    }
}
