/*
 * Betting seat that turns an avatar press into a chip-in request and tracks the current and total
 * bet for its seat index. A confirmed bet arrives through updateBet, which animates chips and
 * lowers the local player's balance on every slot held by that user.
 */
package com.ixdator.poker.lami.table.seat;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.widget.PressableButton;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table2.TableScreen;
import com.ixdator.poker.lami.ui.table.PlayerSeat;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;

public class SeatView extends PlayerSeat {

    /**
     * Latest bet amount shown on the seat; it is replaced, not summed.
     */
    public long currentBet = 0L;
    /**
     * Running total for the round, set back to zero by resetSeat.
     */
    public long totalBet = 0L;

    public SeatView(TableScreen table, int seatIndex) {
        super(table, seatIndex);
    }

    @Override
    public void onSelected(PressableButton button) {
        // Reacts only to the avatar button and only on tables whose tableLevel is 2; any other
        // press is ignored.
        if (button.getButtonId() == avatar.getButtonId()) {
            if (table.tableLevel == 2) {
                if(!table.bankerPlaced){
                    ToastUtil.showToast(R.string.bren_tip_banker_baozhuang);
                    return;
                }
                boolean  canChipIn=true;
                String bernTip="";
                if(table.playerSeats.lastSlot().playerData.userId == UserProfile.getInstance().getPid()){
                    bernTip = GameApp.getInstance().getString(R.string.bren_tip_banker_chipin_error);
                    canChipIn=false;
                }
                // The stake is table.controlPanel.seatIndex. The checks run in order and each
                // failure overwrites bernTip, so the message from the last failing check is shown.
                // For example, currentChips 900 plus a stake of 200 exceeds a maxChips of 1000.
                if (table.currentChips + table.controlPanel.seatIndex > table.maxChips) {
                    bernTip = GameApp.getInstance().getString(R.string.bren_tip_chip_limit,MoneyFormatter.formatAmount(table.chipLimit));
                    canChipIn=false;
                }
                if (table.controlPanel.seatIndex> UserProfile.getInstance().coin) {
                    bernTip = GameApp.getInstance().getString(R.string.game_tip_chip_not_enough);
                    canChipIn=false;
                }
                if (UserProfile.getInstance().coin < table.requiredChips) {
                    bernTip = GameApp.getInstance().getString(R.string.bren_tip_take_not_enough,MoneyFormatter.formatAmount(table.takeMin));
                    canChipIn=false;
                }
                if(canChipIn){
                    table.roomConnection.sendChipIn(seatIndex, (long) table.controlPanel.seatIndex);
                }else {
                    // Copied into a final local so the anonymous Runnable can capture it; the
                    // dialog is then posted to the activity's UI thread.
                    final String enableTipMessage=bernTip;
                    table.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (enableTipMessage.length() > 0) {
                                TipDialogs.showTipDialog(table.getActivity(), enableTipMessage);
                            }
                        }
                    });
                }
            }
        }
    }

    public void resetSeat() {
        totalBet = 0L;
        currentBet = 0L;
        setBetAmount(0L);
        setTotalAmount(0L);
        chipIcon.setVisible(false);
    }

    public void addBet(long bet) {
        totalBet += bet;
        setTotalAmount(totalBet);
    }

    /**
     * current replaces the shown bet, while bet is added to the total and is deducted from the
     * local player's seat, not from this one.
     */
    public void updateBet(long current, long bet) {
        currentBet = current;
        totalBet += bet;
        setBetAmount(currentBet);
        setTotalAmount(totalBet);
        //飞金币动画
        table.betPanel.spawnChips(bet, table.controlPanel.position,seatIndex,7);
        table.findSelfSeat().deductChips(bet);
        // keep every slot of the same user in sync with the new balance
        for(int i=0;i<6;i++) {
            ChipView chipView = table.playerSeats.slotAt(i);
            if(chipView.playerData.userId==table.findSelfSeat().playerData.userId){
                chipView.playerData.coin=table.findSelfSeat().playerData.coin;
                chipView.updateView();
            }
        }
    }

    public long updateTotal(long total) {
        // Returns the increase over the previous total. With totalBet 300 and total 500 it returns
        // 200 and stores 500; a lower total returns a negative value.
        long bet = total - totalBet;
        totalBet = total;
        setTotalAmount(totalBet);
        return bet;
    }

}
