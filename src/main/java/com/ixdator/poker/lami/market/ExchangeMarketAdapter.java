/*
 * Lists the exchange goods in page.host.exchangeItems, shown in a CoinPriceDialog. Each row splits
 * the title at "(" to set the bracketed part apart, shows the subtitle, and labels the button with
 * the bonus in one of two number formats. Pressing the button sends an exchange request for one
 * unit of the item's type. The result is applied to UserProfile, and host.onSetup is called to
 * rebuild the page.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.handler.MarketHandler;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.util.ColoredText;
import com.ixdator.poker.lami.util.MoneyFormatter;

import org.json.JSONObject;

public class ExchangeMarketAdapter extends BaseAdapter 
{
	CoinPriceDialog page;
	
	class ViewHolder {
		ImageView icon;
		Button buyButton;
		TextView pointView;
		TextView nameView;
		TextView descView;
	}

	public ExchangeMarketAdapter(CoinPriceDialog page) {
		this.page = page;
	}

	private void exchangeItem(int type, int count) {
		MarketHandler.requestExchange(page.owner.activity, type, count, new JsonCallback() {
			@Override
			public void onResult(JSONObject data) {
				UserProfile.getInstance().applyProfile(data);
				page.host.onSetup();
			}
		});
	}
	
	public MarketCoinItem getGoods(int position) {
		return page.host.exchangeItems.get(position);
	}

	@Override
	public int getCount() {
		return page.host.exchangeItems.size();
	}

	@Override
	public Object getItem(int item){
		return getGoods(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) 
	{	
		ViewHolder v;
		if (convertView == null) {
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.market_item_exchg_adapter, null);
                 v = new ViewHolder();
                 v.icon = (ImageView) convertView.findViewById(R.id.icon);
                 v.buyButton = (Button) convertView.findViewById(R.id.buy);
                 v.nameView = (TextView) convertView.findViewById(R.id.name);
                 v.descView = (TextView) convertView.findViewById(R.id.desc);
                 v.pointView = (TextView) convertView.findViewById(R.id.point);
                 convertView.setTag(v);
		}
		else {
			v = (ViewHolder) convertView.getTag();
		}
		final MarketCoinItem item = getGoods(position);
		// String.split drops trailing empty parts. "Gold (x2)" gives 2 parts, so "Gold " goes
		// plain and "(x2)" goes to ColoredText. "A(" gives 1 part and "A(b)(c)" gives 3, so both
		// are shown as the plain title.
		String[] items = item.title.split("\\(");
		if (items.length == 2) {
			// The "(" removed by the split is put back in front of the second part.
			v.nameView.setText(ColoredText.buildColoredText(items[0], "(" + items[1], 0xff0d9e4a));
		}
		else {
			v.nameView.setText(item.title);
		}
		v.descView.setText(item.subtitle);
		// Values of 10000 and up use formatAmount, and values below that use formatWithSeparator,
		// so 9999 and 10000 fall on opposite sides.
		if(item.bonus >= 10000){
			v.buyButton.setText(MoneyFormatter.formatAmount(item.bonus));
		}else{
			v.buyButton.setText(MoneyFormatter.formatWithSeparator(item.bonus));
		}
		v.icon.setImageResource(item.getCoinIcon());

		// Rebound on every call so that a recycled button acts on the item now in its row.
		GameApp.getInstance().bindClickWidget(v.buyButton, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//buy
				exchangeItem(item.type, 1);
			}
		});
		
		return convertView;
	}

}
