/*
 * A market page that shows exchange prices in the same layout the coin-item page uses. The
 * constructor attaches an ExchangeMarketAdapter to the page's list. Selecting the page asks the
 * owning MarketDialog to fill it with the exchange list rather than the buy list.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.Page;

public class CoinPriceDialog extends Page implements View.OnClickListener {

  public final ExchangeMarketAdapter adapter;
  public final MarketDialog host;
  private ListView list;

  public CoinPriceDialog(MarketDialog host, LayoutInflater inflater) {
    super(host, inflater);
    this.host = host;
    this.list = (ListView) view.findViewById(R.id.list);
    this.adapter = new ExchangeMarketAdapter(this);
    this.list.setAdapter(this.adapter);
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected int getLayoutId() {
    // Uses the same layout resource as CoinItemDialog; only the adapter and the list loaded on
    // selection differ.
    return R.layout.dlg_market_item_coin;
  }

  @Override
  public void onSelected() {
    super.onSelected();
    this.host.loadExchangeList(this);
  }

  @Override
  public void onClick(View v) {
    v.getId();
  }
}
