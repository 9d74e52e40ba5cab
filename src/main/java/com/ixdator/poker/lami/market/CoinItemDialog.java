/*
 * A market page that lists coin packs for purchase. The constructor attaches a CoinMarketAdapter
 * to the page's list view. Every time the page is selected, it asks the owning MarketDialog to
 * load the buy list into this page.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.Page;

public class CoinItemDialog extends Page {
  
  public final MarketDialog host;
  public final CoinMarketAdapter adapter;
  private ListView list;
  
  public CoinItemDialog(MarketDialog host, LayoutInflater inflater) {
    super(host, inflater);
    this.host = host;
    this.list = (ListView) view.findViewById(R.id.list);
    this.adapter = new CoinMarketAdapter(this);
    list.setAdapter(adapter);
    // Refreshes the adapter once after attaching it, so rows appear before the first buy list
    // arrives.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dlg_market_item_coin;
  }
  
  @Override
  public void onSelected() {
    super.onSelected();
    host.loadBuyList(this);
  }
}
