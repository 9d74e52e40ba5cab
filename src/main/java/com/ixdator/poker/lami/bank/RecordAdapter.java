/*
 * Binds a list of RecordItem rows to the record list, choosing each icon from the item's type and
 * showing its text. BankRecordDialog shares the list by reference. notifyDataSetChanged also shows
 * or hides the owning page's empty view, so the dialog's refresh calls keep that view in step with
 * the list.
 */
package com.ixdator.poker.lami.bank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.bank.BankRecordDialog.RecordItem;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter{
	private ArrayList<RecordItem> items;
	private BankRecordDialog owner;

	public RecordAdapter(BankRecordDialog owner, ArrayList<RecordItem> items){
		// The list is stored, not copied, so rows that parseRecords adds appear after the next
		// notify.
		this.items = items;
		this.owner = owner;
	}

	public RecordItem getRecord(int position) {
		return items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(GameApp.getInstance()).inflate(R.layout.dlg_bank_record_adapter, null);
			RecordHolder holder = new RecordHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.message = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		}
		final RecordHolder holder = (RecordHolder) convertView.getTag();
		final RecordItem record = getRecord(position);
		// Types 1 and 2 use the bank in and out icons, and types 3 and 4 the transfer icons. Any
		// other type leaves a recycled cell's previous background.
		if(record.type == 1)
			holder.icon.setBackgroundResource(R.drawable.record_bank_in);
		else if(record.type == 2)
			holder.icon.setBackgroundResource(R.drawable.record_bank_out);
		else if(record.type == 3)
			holder.icon.setBackgroundResource(R.drawable.record_hk_in);
		else if(record.type == 4)
			holder.icon.setBackgroundResource(R.drawable.record_hk_out);
		holder.message.setText(record.text);
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The empty view follows this adapter's count. Both adapters share one view, so the
		// adapter notified last decides.
		if(getCount() == 0)
			owner.emptyView.setVisibility(View.VISIBLE);
		else
			owner.emptyView.setVisibility(View.GONE);
	}
	
	class RecordHolder{
		ImageView icon;
		TextView message;
	}
}
