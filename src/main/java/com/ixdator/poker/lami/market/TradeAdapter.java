/*
 * List adapter for player trade offers, each pairing a coin amount with a gem price. A row shows
 * seller, coins, gems and coins per gem, and its button opens a TradeConfirmDialog that either
 * buys another player's offer or takes back the player's own. When the server answers, the offer
 * at that row's position is removed from the items whatever the result, the profile and open
 * dialogs are refreshed on success, and the list is redrawn.
 */
package com.ixdator.poker.lami.market;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.dialog.DialogManager;
import com.ixdator.poker.lami.market.TradeDialog.TradeOffer;
import com.ixdator.poker.lami.net.handler.TradeHandler;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.util.ToastUtil;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.ListDataAdapter;

import org.json.JSONObject;

public class TradeAdapter extends ListDataAdapter<TradeDialog.TradeOffer> {
	private Activity activity;
	public TradeAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void attachTo(ListView listView) {
		
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever an offer is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TradeViewHolder holder = null;
		// New rows are inflated once and their subviews cached in the tag, and recycled rows reuse
		// that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.market_item_trade_adapter, null);
			holder = new TradeViewHolder();
			holder.gemNum = (TextView) convertView.findViewById(R.id.gem_num);
			holder.seller = (TextView) convertView.findViewById(R.id.seller);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.buy = (TextView) convertView.findViewById(R.id.buy);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (TradeViewHolder) convertView.getTag();
		}
		final TradeOffer offer = getItem(position);
		holder.seller.setText(Html.fromHtml(activity.getString(R.string.dlg_trade_seller, offer.nick)));
		holder.name.setText(MoneyFormatter.formatAmount(offer.coin));
		holder.gemNum.setText(MoneyFormatter.formatWithSeparator(offer.diamond));
		// A gem count of zero would divide by zero, so the rate is replaced by a fixed text.
		// Otherwise the division is whole-number: 25000 coins for 3 gems shows a rate of 8333.
		if (offer.diamond == 0) {
			holder.desc.setText("Data Error");
		} else {
			holder.desc.setText(activity.getString(R.string.trade_dan, MoneyFormatter.formatWithSeparator(offer.coin/offer.diamond)));
		}
		try {
			// the player's own offers can be taken back, others can be bought
			if (offer.seller == UserProfile.getInstance().getPid()) {
				holder.buy.setText(GameApp.getInstance().getString(R.string.toast_market_trade_xiajia));
				// Listeners are bound again on every getView, so a recycled row always acts on its
				// current offer and position.
				GameApp.getInstance().bindClickWidget(holder.buy, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new TradeConfirmDialog(activity, offer, position, false).show();
					}
				});
			} else {
				holder.buy.setText(GameApp.getInstance().getString(R.string.toast_market_trade_mai));
				GameApp.getInstance().bindClickWidget(holder.buy, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new TradeConfirmDialog(activity, offer, position, true).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class TradeViewHolder {
		TextView gemNum, seller, name, buy, desc;
	}
	
	/**
	 * Confirms one offer. isBuy chooses between buying, which first checks the player's gems
	 * locally, and taking back the player's own offer. The row position is captured at creation,
	 * and that index is the one removed from the list once the server answers.
	 */
	class TradeConfirmDialog extends BaseDialog implements View.OnClickListener{
		private View sureView, closeView;
		private TextView messageView;
		TradeOffer trade;
		boolean isBuy;
		int position;
		public TradeConfirmDialog(Activity activity, TradeOffer trade, int item, boolean isBuy) {
			super(activity);
			this.trade = trade;
			this.position = item;
			this.isBuy = isBuy;
		}

		@Override
		public int getLayoutId() {
			return R.layout.dlg_comm_tip;
		}

		@Override
		public void initViews() {
			messageView = (TextView) this.findViewById(R.id.msg);
			closeView = this.findViewById(R.id.close);
			sureView = this.findViewById(R.id.sure);
			GameApp.getInstance().bindClickWidget(closeView, this);
			GameApp.getInstance().bindClickWidget(sureView, this);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == closeView.getId()) {
				dismiss();
			} else if (id == sureView.getId()){
				if (isBuy) {
					// Refuses without a request when gems are short: with 5 gems, an offer priced
					// at 8 only shows the toast and closes.
					if (UserProfile.getInstance().diamond < trade.diamond) {
						ToastUtil.showToast("No enough GEMS!");
						dismiss();
					} else {
						TradeHandler.requestTradeBuy(TradeAdapter.this.activity, trade.mid, new JsonCallback() {
							
							@Override
							public void onResult(JSONObject response) {
								try {									
									// Code 1 means success; a missing code reads as -1 and counts
									// as a failure.
									if (response.optInt("code", -1) == 1) {
										try {
											// The removal has its own try so that a bad index
											// still lets the profile update, dismiss and toast
											// run.
											TradeAdapter.this.items.remove(position);
										} catch (Exception e) {
											e.printStackTrace();
										}
										UserProfile.getInstance().applyProfile(response);
										dismiss();
										DialogManager.refreshAll();
										ToastUtil.showToast("Buy Success!");
									} else {
										// The offer is removed on failure as well, and the
										// server's msg is shown only when it is non-empty.
										try {
											TradeAdapter.this.items.remove(position);
										} catch (Exception e) {
											e.printStackTrace();
										}
										dismiss();
										String msg = response.optString("msg");
										if (msg != null && !"".equals(msg)) {
											ToastUtil.showToast(msg);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Runs after either branch, even if handling threw, so the list is
								// always redrawn.
								notifyDataSetChanged();
							}
						});
					}
				} else {
					// Take-back request; its response is handled like a purchase except for the
					// success toast.
					TradeHandler.requestTradeInfo(TradeAdapter.this.activity, trade.mid, new JsonCallback() {
						
						@Override
						public void onResult(JSONObject response) {
							try {									
								if (response.optInt("code", -1) == 1) {
									try {
										TradeAdapter.this.items.remove(position);
									} catch (Exception e) {
										e.printStackTrace();
									}
									UserProfile.getInstance().applyProfile(response);
									dismiss();
									DialogManager.refreshAll();
									ToastUtil.showToast("Take Back Success!");
								} else {
									try {
										TradeAdapter.this.items.remove(position);
									} catch (Exception e) {
										e.printStackTrace();
									}
									dismiss();
									String msg = response.optString("msg");
									if (msg != null && !"".equals(msg)) {
										ToastUtil.showToast(msg);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							notifyDataSetChanged();
						}
					});
				}
			}
		}
		
		@Override
		public void show() {
			super.show();
			// Buying shows the gem price and the formatted coin amount, while taking back shows a
			// fixed prompt.
			if (isBuy) {
				messageView.setText(GameApp.getInstance().getString(R.string.toast_market_trade_mai_sure, trade.diamond, MoneyFormatter.formatAmount(trade.coin)));
			} else {
				messageView.setText(GameApp.getInstance().getString(R.string.toast_market_trade_xiajia_sure));
			}
		}
	}
}
