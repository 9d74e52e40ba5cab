/*
 * Shows a market purchase error: the message given to the constructor is put into the msg view
 * when initViews runs, and both the sure and close controls only dismiss the dialog.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

public class BuyErrorDialog extends BaseDialog implements View.OnClickListener {

    private View sureView, closeView;
    private TextView msgView;
    private String message = "";

    public BuyErrorDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_market_buy_error;
    }

    @Override
    public void initViews() {
        sureView = this.findViewById(R.id.sure);
        msgView = (TextView) this.findViewById(R.id.msg);
        closeView = this.findViewById(R.id.close);        
        GameApp.getInstance().bindClickWidget(sureView, this);
        GameApp.getInstance().bindClickWidget(closeView, this);
        // The text is set here rather than in the constructor because the msg view is only looked
        // up in initViews.
        msgView.setText(message);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == sureView.getId()) {
			dismiss();
		} else if (id == closeView.getId()) {
			dismiss();
		}
	}
}
