/*
 * Lists payment records from page.records, one JSONObject per row, showing its CreateTime, GoodsId
 * and PayCount. PayCount is formatted through the charge_symbol string. The adapter's
 * notifyDataSetChanged also shows or hides page.emptyView, so callers must call it after changing
 * records for the empty view to match.
 */
package com.ixdator.poker.lami.market;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;

import org.json.JSONObject;

public class PayRecordAdapter extends BaseAdapter 
{
	RecordDialog page;
	
	class ViewHolder {
		TextView timeView;
		TextView goodsView;
		TextView payedView;
	}
	
	public PayRecordAdapter(RecordDialog page) {
		this.page = page;
	}
	
	public JSONObject getRecord(int position) {
		// Reads the dialog's list directly, so positions refer to its current contents.
		return page.records.get(position);
	}

	@Override
	public int getCount() {
		return page.records.size();
	}

	@Override
	public Object getItem(int item) {
		return getRecord(item);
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
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.market_record_pay_adapter, null);
            v = new ViewHolder();
            v.timeView = (TextView) convertView.findViewById(R.id.time);
            v.goodsView = (TextView) convertView.findViewById(R.id.good);
            v.payedView = (TextView) convertView.findViewById(R.id.payed);
			convertView.setTag(v);
		}
		else {
			v = (ViewHolder) convertView.getTag();
		}

		JSONObject record = getRecord(position);
		// optString returns an empty string for a missing key, so an absent field leaves its cell
		// blank.
		v.timeView.setText(record.optString("CreateTime"));
		v.goodsView.setText(record.optString("GoodsId"));
		v.payedView.setText(GameApp.getInstance().getString(R.string.charge_symbol, record.optString("PayCount")));
		

		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// With 0 records the empty view shows; with 1 or more it is hidden.
		if (page.records.size() == 0) {
			page.emptyView.setVisibility(View.VISIBLE);
		}
		else {
			page.emptyView.setVisibility(View.GONE);
		}
	}
}
