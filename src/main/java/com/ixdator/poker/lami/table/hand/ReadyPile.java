/*
 * The local player's seat. Each view update copies the seat's coin count into the shared
 * UserProfile, and declaring is allowed only on that balance and only while the table is not
 * finished.
 */
package com.ixdator.poker.lami.table.hand;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table4.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;

public class ReadyPile extends PlayerSeat {
    public ReadyPile(TableScreen table, int seatId){
        super(table, seatId);
    }

    @Override
    public void updateView() {
        super.updateView();
        UserProfile.getInstance().coin = playerData.coin;
    }

    public boolean canDeclare(){
        // With too few coins it shows a toast with the formatted required amount and starts the
        // table's rebuy check, then refuses.
        if(UserProfile.getInstance().coin < seatTable.requiredLevel){

            ToastUtil.showToast(
                    GameApp.getInstance().getString(R.string.game_tip_ready_less, MoneyFormatter.formatAmount(seatTable.requiredLevel))
            );

            seatTable.checkRebuy();
            return false;
        }
        return !seatTable.finished;
    }


}
