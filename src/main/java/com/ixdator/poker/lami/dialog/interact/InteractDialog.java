/*
 * Lets the player send a paid gif to players at the table from a grid built by GifAdapter. showAt
 * records a seat index and opens the dialog. Tapping a cell checks the noble lock, maps the grid
 * position to an effect id with ChatGifs.toEffectId, sends, and closes. With the multi checkbox
 * ticked, the gift goes to each occupied seat instead of only the recorded one, and each send
 * needs the coin balance to cover the effect's chip cost.
 */
package com.ixdator.poker.lami.dialog.interact;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.RewardConfig;
import com.ixdator.poker.lami.chat2.ChatGifs;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.game.hud.PlayerSeatBase;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

public class InteractDialog extends BaseDialog implements View.OnClickListener {
    private View closeButton;
    private CheckBox multiCheck;
    GridView gifGrid;

    private GifAdapter gifAdapter;
    private GameTable game;
    /**
     * Set by showAt before the dialog is shown, and passed as the target of a single send.
     */
    private int selectedIndex;

    public InteractDialog(Activity activity, GameTable g) {
        super(activity);
        game = g;
    }

    /**
     * effectType is the effect id, used both to look up the chip cost and as the gift passed to
     * the model.
     */
    private void sendGift(int effectType) {
        int chipValue = RewardConfig.getChipValue(effectType);
        if(multiCheck.isChecked()) {
            Array<Integer> allPids = new Array<Integer>();
            // Table3 and table4 screens scan seats 0 to 3 and keep any seat with a positive user
            // id; other screens scan seats 0 to 6 and also skip the local player's id.
            if(game instanceof com.ixdator.poker.lami.table3.TableScreen || game instanceof com.ixdator.poker.lami.table4.TableScreen) {
                for(int i=0; i<4; i++) {
                    PlayerSeatBase pd = game.getSeatAt(i);
                    if(pd != null && pd.playerData.userId > 0) {
                        allPids.add(pd.playerData.userId);
                    }
                }
            } else {
                for(int i=0; i<7; i++) {
                    PlayerSeatBase pd = game.getSeatAt(i);
                    if(pd != null && pd.playerData.userId > 0 && pd.playerData.userId != UserProfile.getInstance().getPid()) {
                        allPids.add(pd.playerData.userId);
                    }
                }
            }

            // The balance is read again before each send; at the first shortfall one toast is
            // shown and the remaining targets are skipped.
            for(int pid : allPids) {
                if(UserProfile.getInstance().coin >= chipValue) {
                    game.getModel().sendGift(pid, effectType);
                } else {
                    ToastUtil.showToast("Lack of Chips");
                    break;
                }
            }
        } else {
            if(UserProfile.getInstance().coin >= chipValue) {
                game.getModel().sendGift(selectedIndex, effectType);
            } else {
                ToastUtil.showToast("Lack of Chips");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_interact;
    }

    public void showAt(int seat) {
        selectedIndex = seat;
        super.show();
    }

    @Override
    public void initViews() {
        closeButton = findViewById(R.id.close);
        multiCheck = (CheckBox) findViewById(R.id.checkbox);
        gifGrid = (GridView) findViewById(R.id.gif_grid_m);

        gifAdapter = new GifAdapter();
        gifGrid.setAdapter(gifAdapter);

        GameApp.getInstance().bindClickWidget(closeButton, this);

        gifGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the lock drawn by GifAdapter: positions 9 and up need positive noble
                // days, otherwise a tip is shown and the dialog stays open.
                if(position >= 9 && UserProfile.getInstance().nobleday <= 0) {
                    TipDialogs.showTipDialog(activity, "No noble props! You can get it in the lobby");
                    return;
                }
                sendGift(ChatGifs.toEffectId(position));
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == closeButton.getId()) {
            dismiss();
        }
    }
}
