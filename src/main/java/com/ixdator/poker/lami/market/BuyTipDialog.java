/*
 * Shows the rewards of a purchase in a list: the JSON array passed in is handed to a
 * RewardAdapter, and both the sure and close controls only dismiss the dialog.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONArray;

public class BuyTipDialog extends BaseDialog implements View.OnClickListener {

    private View sureView, closeView;
    private ListView list;
    private RewardAdapter adapter;
    private JSONArray items;

    public BuyTipDialog(Activity activity, JSONArray items) {
        super(activity);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_market_buy_tip;
    }

    @Override
    public void initViews() {
        sureView = this.findViewById(R.id.sure);
        closeView = this.findViewById(R.id.close);
        list = (ListView) this.findViewById(R.id.list);
        // The adapter gets the array held in the field at this point, so the rewards must be given
        // to the constructor; assigning the field again afterwards does not reach the adapter.
        adapter = new RewardAdapter(items);
        list.setAdapter(adapter);
        GameApp.getInstance().bindClickWidget(sureView, this);
        GameApp.getInstance().bindClickWidget(closeView, this);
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
