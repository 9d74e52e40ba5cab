/*
 * Shows a dialog where the player picks a bank amount on a seek bar and sends it to the current
 * table. Each show() calls loadLimits, which reads the minimum from whichever of the two table
 * screen types `game` is and derives the maximum from the player's coin balance. It then calls
 * refresh, which points `records` at that table's player list so BankListAdapter can render it.
 * Seek bar progress 0..100 is mapped onto the min..max range both for the amount label and for the
 * amount that confirm() checks against the balance and sends.
 */
package com.ixdator.poker.lami.bank2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.game.GameActivity;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.player.RoomInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.table.TableScreen;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;

import java.util.ArrayList;

public class BankDialog extends BaseDialog implements View.OnClickListener {

    private GameTable game;

    public BankDialog(GameActivity context, GameTable game) {
        super(context);
        this.game = game;
    }

    private View closeView;
    private View bankUpView;
    private TextView totalView;
    private SeekBar seekBar;
    private TextView amountView;
    private TextView minAmountView,maxAmountView;
    private ListView listView;
    private BankListAdapter adapter;

    /**
     * Public list that BankListAdapter reads directly. refresh() replaces this reference with the
     * table's own list rather than copying it.
     */
    public ArrayList<RoomInfo> records = new ArrayList<RoomInfo>();

    /**
     * Both limits start at 0 and are set only by loadLimits. If `game` is neither table type, they
     * keep their earlier values.
     */
    private long maxAmount = 0;
    private long minAmount = 0;

    private void updateAmount(int progress) {
        amountView.setText(MoneyFormatter.formatAmount(progressToAmount(progress)));
    }

    /**
     * Treats progress as a percentage of the min..max range, computed in long and truncated by
     * the division. Example: min 1000, max 21000, progress 25 gives 1000 + 20000 * 25 / 100 = 6000.
     */
    private long progressToAmount(int progress) {
        return minAmount + (maxAmount - minAmount) * progress / 100;
    }

    /**
     * Sends the amount under the current slider position. If the balance is too small, a tip is
     * shown and the dialog stays open.
     */
    private void confirm() {
        long bankCoin = progressToAmount(seekBar.getProgress());
        long coin = UserProfile.getInstance().coin;

        if(coin < bankCoin) {
            TipDialogs.showTipDialog(activity, activity.getString(R.string.bren_bank_coin_less, MoneyFormatter.formatAmount(bankCoin)));
            return;
        }

        // If `game` matches neither table type, no request is sent, but the dialog is still
        // dismissed.
        if(game instanceof TableScreen) {
            ((TableScreen) game).connection.requestBank(bankCoin);
        } else if(game instanceof com.ixdator.poker.lami.table2.TableScreen) {
            ((com.ixdator.poker.lami.table2.TableScreen) game).roomConnection.requestBank(bankCoin);
        }
        dismiss();
    }

    /**
     * The maximum is the coin balance when it lies within [min, 20*min], and 20*min otherwise.
     * Example with min 1000: coin 5000 gives max 5000, while coin 30000 or coin 500 both give max
     * 20000. In the last case the maximum is above the balance, so confirm() rejects higher picks.
     */
    private void loadLimits() {
        if(game instanceof TableScreen) {
            minAmount = ((TableScreen) game).lastUpdate;
        } else if(game instanceof com.ixdator.poker.lami.table2.TableScreen) {
            minAmount = ((com.ixdator.poker.lami.table2.TableScreen) game).roundId;
        }
        if(UserProfile.getInstance().coin >= minAmount && UserProfile.getInstance().coin <= 20L*minAmount)
        {
            maxAmount = UserProfile.getInstance().coin;
        } else {
            maxAmount = 20L * minAmount;
        }
        minAmountView.setText(MoneyFormatter.formatAmount(minAmount));
        maxAmountView.setText(MoneyFormatter.formatAmount(maxAmount));

        // Recomputes the amount label for the current progress, because the limits it depends on
        // have just changed.
        updateAmount(seekBar.getProgress());
        refresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_bren_bank;
    }

    @Override
    public void initViews() {
        closeView = findViewById(R.id.close);
        totalView = (TextView) findViewById(R.id.list_total);
        bankUpView = findViewById(R.id.bank_up);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        amountView = (TextView) findViewById(R.id.amount);
        minAmountView = (TextView) findViewById(R.id.amount_min);
        maxAmountView = (TextView) findViewById(R.id.amount_max);
        listView = (ListView) findViewById(R.id.list);
        adapter = new BankListAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps hand the tapped record to the hosting GameActivity, and only when the
                // host is one.
                if(activity instanceof GameActivity)
                {
                    ((GameActivity) activity).showMessage(records.get(position));
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes as well as user drags, so the label always matches
                // the progress.
                updateAmount(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        GameApp.getInstance().bindClickWidget(bankUpView, this);
        GameApp.getInstance().bindClickWidget(closeView, this);
    }

    /**
     * The list must be reassigned before getCount is read, because the adapter counts `records`
     * itself. notifyDataSetChanged then redraws the rows from the new list.
     */
    public void refresh() {
        if(game instanceof TableScreen) {
            records = ((TableScreen) game).history;
        } else if(game instanceof com.ixdator.poker.lami.table2.TableScreen){
            records = ((com.ixdator.poker.lami.table2.TableScreen) game).playerList;
        }

        totalView.setText(GameApp.getInstance().getString(R.string.bren_bank_number, adapter.getCount()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == closeView.getId()) {
            dismiss();
        } else if(id == bankUpView.getId()) {
            confirm();
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() on every show, so the limits follow the balance current at that
        // moment.
        loadLimits();
    }
}
