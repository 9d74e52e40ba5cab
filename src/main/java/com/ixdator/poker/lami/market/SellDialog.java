/*
 * Dialog for posting a sell offer that trades chips for gems. The player picks a chip amount from
 * a fixed table through a ListDialog, and a gem count is prefilled from that amount and can be
 * edited. The sure button runs doSell(), which checks the balance and the per-gem price before
 * sending TradeHandler.requestTradeOrder. On success it updates the profile, refreshes the owning
 * TradeDialog and all dialogs, and closes. moneyNum carries the chosen amount from selectChips()
 * to doSell().
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.net.handler.TradeHandler;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONObject;

public class SellDialog extends BaseDialog implements View.OnClickListener {
  private View closeButton;
  String[] items = new String[0];
  private TextView moneyText;
  private View moneyLayout;
  private EditText gemInput;
  private long moneyNum = 0L;
  private ListDialog rangeDialog;
  private View sureButton;
  private long unitNum = 0L;
  TradeDialog trade;
  private TextView feeTextView;
  /**
   * Chip amounts the player may sell, indexed by the position picked in the range dialog.
   */
  int[] values = new int[]{100000, 500000, 1000000, 3000000, 5000000, 10000000, 50000000, 100000000};

  public SellDialog(Activity context, TradeDialog trade) {
    super(context);
    this.trade = trade;
  }

  @Override
  public int getLayoutId() {
    return R.layout.market_dlg_trade;
  }
  
  public void updateFee(int fee) {
    feeTextView.setText(activity.getString(R.string.dlg_trade_fee));
  }
  

  @Override
  public void initViews() {
    this.sureButton = findViewById(R.id.sure);
    this.closeButton = findViewById(R.id.close);
    this.moneyText = (TextView) findViewById(R.id.money_sel);
    this.moneyLayout = findViewById(R.id.money_sel_lay);
    this.gemInput = (EditText) findViewById(R.id.gem_sel);
    this.feeTextView = (TextView) findViewById(R.id.fee);
    updateFee(5);
    // Players holding more than 1,500,000 chips start at 500,000 (index 1); everyone else starts
    // at 100,000 (index 0).
    if (UserProfile.getInstance().coin > 1500000L) {
        selectChips(1);
    } else {
        selectChips(0);
    }
    GameApp.getInstance().bindClickWidget(this.closeButton, this);
    GameApp.getInstance().bindClickDefault(this.moneyLayout, this);
    GameApp.getInstance().bindClickWidget(this.sureButton, this);
  }

  public void selectChips(int index) {
    int value = this.values[index];
    this.moneyNum = value;
    String str = MoneyFormatter.formatAmount(value, false, true);
    this.moneyText.setText(str);
    // suggested gem count at 12000 chips per gem
    String num = "" + value / 12000;
    this.gemInput.setText(num);
    // Places the cursor after the prefilled digits, so editing continues from the end.
    this.gemInput.setSelection(num.length());
  }

  private void doSell() {
    long sellCoin = this.moneyNum;
    String s1 = this.gemInput.getText().toString();
    // An empty gem field shows a toast instead of attempting the sale.
    if (!"".equals(s1) && s1 != null) {
      // the seller's chips must also cover the fee on top of the amount sold
      if (sellCoin * 1.0499F > UserProfile.getInstance().coin) {
        // Example: selling 1,000,000 chips is refused unless the balance reaches about 1,049,900.
        // The dialog closes before the tip is shown.
        dismiss();
        TipDialogs.showTipDialog(activity,  "Sell Failed! No enough chips to sell.");
      } else {
        // Non-numeric text makes parseInt throw, and a gem count of 0 makes the division below
        // throw. Either exception reaches the try/catch in onClick, so no order is sent.
        int gems = Integer.parseInt(s1);
        long gemPrice = sellCoin / gems;
        // The integer per-gem price must lie between 10,000 and 50,000 chips. For example,
        // 1,000,000 chips for 83 gems gives 12,048 and passes, while 10 gems gives 100,000 and is
        // rejected without closing the dialog.
        if (gemPrice > 50000L || gemPrice < 10000L) {
          TipDialogs.showTipDialog(activity,  "Sell Failed! The Unit must be between 1,0000 and 5,0000");
          return;
        }
        TradeHandler.requestTradeOrder(activity, sellCoin, gems, new JsonCallback() {
          @Override
          public void onResult(JSONObject obj) {
            try {
              int code = obj.optInt("code");
              String msg = obj.optString("msg");
              // Only code 1 counts as success. In that case the response updates the profile, this
              // dialog closes, and the trade list and the other dialogs reload.
              if (code == 1) {
                UserProfile.getInstance().applyProfile(obj);
                SellDialog.this.dismiss();
                trade.refresh();
                DialogManager.refreshAll();
                ToastUtil.showToast("Sell Success!");
              }
              // Any non-empty server message is toasted whatever the code, so on success it
              // appears after the success toast.
              if (!(msg == null ||"".equals(msg))) {
                ToastUtil.showToast(msg);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
    } else {
      ToastUtil.showToast("Please input the correct GEMS number");
    }
  }

  public void showRangeDialog() {
    if (this.rangeDialog == null) {
      // Labels are built only on the first open, while rangeDialog is still null. Each label shows
      // its amount in units of 100,000 through the string resource, so 5,000,000 becomes 50.
      this.items = new String[this.values.length];
      for (int i = 0; i < this.items.length; i++) {
        this.items[i] = activity.getString(R.string.dlg_trade_chip_choose, this.values[i] / 100000);
      }
      this.rangeDialog = new ListDialog(activity);
      this.rangeDialog.setTitle(R.string.dlg_trade_tip_sell);
      this.rangeDialog.setItems(this.items, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Picking an entry resets both the chip amount and the suggested gem count.
          selectChips(which);
        }
      });
    }
    this.rangeDialog.show();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == this.sureButton.getId()) {
      try {
        doSell();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (id == this.moneyLayout.getId()) {
      showRangeDialog();
    } else if (id == this.closeButton.getId()) {
      dismiss();
    }
  }
}
