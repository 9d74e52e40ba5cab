/*
 * A market page listing VIP offers. The constructor connects a VipAdapter to the list in the VIP
 * layout. Each selection asks the owning MarketDialog to load the buy list into this page, the
 * same call CoinItemDialog makes.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.Page;

public class VipItemDialog extends Page implements View.OnClickListener {

    public final VipAdapter adapter;
    public final MarketDialog host;
    private ListView list;

    public VipItemDialog(MarketDialog host, LayoutInflater inflater) {
        super(host, inflater);
        this.host = host;
        this.list = (ListView) this.view.findViewById(R.id.list);
        this.adapter = new VipAdapter(this);
        this.list.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_market_item_vip;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        this.host.loadBuyList(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
