/*
 * Shows a page with two lists of wallet history, bank records and transfer records, fetched from
 * the server and drawn through two RecordAdapter instances that share this page's empty view.
 * Clicking a tab button calls switchTab, which runs loadRecords and then sets that tab's adapter
 * on the ListView. loadRecords sends a request only while that list's loaded flag is false, and a
 * response with code 1 fills the matching list through parseRecords. onSelected clears both flags,
 * so each time the page is selected the current tab is fetched again. Tapping a transfer row whose
 * uid differs from the player's own pid posts a PlayerInfo for that uid to HallActivity.
 */
package com.ixdator.poker.lami.bank;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.hall.HallActivity;
import com.ixdator.poker.lami.player.PlayerInfo;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.util.MoneyFormatter;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.Page;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankRecordDialog extends Page implements View.OnClickListener{
	/**
	 * One history row. parseRecords sets type and RecordAdapter reads it: 1 is a bank entry with a
	 * non-positive count, 2 a bank entry with a positive count, 3 a transfer with a positive count
	 * and 4 a transfer with a non-positive count. uid is set after construction.
	 */
	public static class RecordItem{
		public int type,uid;
		public String text;

		public RecordItem(int type, String text) {
			super();
			this.type = type;
			this.text = text;
		}
		
	}
	
	/**
	 * Each flag is set only after a response with code 1 and is cleared in onSelected. While a
	 * flag is true, loadRecords only refreshes that adapter and sends no request.
	 */
	private boolean transferLoaded = false, bankLoaded = false;
	private ArrayList<RecordItem> transferRecords = new ArrayList<RecordItem>();
	private ArrayList<RecordItem> bankRecords = new ArrayList<RecordItem>();
	/**
	 * onSelected keeps this value, so reselecting the page reopens the last tab. It starts false,
	 * which opens on transfers.
	 */
	private boolean showBank = false;
	private ListView listView;
	private View bankButton;
	private View transferButton;
	/**
	 * Public so that RecordAdapter.notifyDataSetChanged can show or hide it according to the list
	 * size.
	 */
	public final View emptyView;
	private RecordAdapter bankAdapter, transferAdapter;
	
	public BankRecordDialog(BaseDialog owner, LayoutInflater inflater) {
		super(owner, inflater);
		listView = (ListView) view.findViewById(R.id.list);
		bankButton = view.findViewById(R.id.bt_record_bank);
		transferButton = view.findViewById(R.id.bt_record_hkuan);
		emptyView = view.findViewById(R.id.empty);
		transferAdapter = new RecordAdapter(this, transferRecords);
		bankAdapter = new RecordAdapter(this, bankRecords);
		GameApp.getInstance().bindClickAlt(bankButton, this);
		GameApp.getInstance().bindClickAlt(transferButton, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the transfer list opens a player. Taps on bank rows are ignored, and so are
				// rows carrying the player's own id.
				if(listView.getAdapter() == transferAdapter){
					RecordItem record = transferAdapter.getRecord(position);
					if(record.uid != UserProfile.getInstance().getPid()){
						PlayerInfo info = new PlayerInfo();
						info.userId = record.uid;
						HallActivity.getInstance().postResult(info);
					}
				}
			}
		});
	}
	
	/**
	 * Reads the first key present among tlist, blist and list, in that order; the isBank flag, not
	 * the key, decides which list is filled. The target list is cleared only when the array is
	 * non-empty, so an empty or missing array leaves the old rows in place. Any exception is
	 * printed and ends the loop, and the rows added so far are kept.
	 */
	private void parseRecords(JSONObject json, boolean isBank){
		try {
			JSONArray records = null;
			if(json.has("tlist"))
				records = json.optJSONArray("tlist");
			else if(json.has("blist"))
				records = json.optJSONArray("blist");
			else if(json.has("list"))
				records = json.optJSONArray("list");
			if(records != null && records.length() > 0){
				if(isBank)
					bankRecords.clear();
				else
					transferRecords.clear();
				for(int i = 0; i< records.length(); i++){
					JSONObject record = records.optJSONObject(i);
					// The sign of CoinCount picks the wording and type, and the shown amount is
					// its absolute value. For example, -500 gives type 1 (bank) or type 4
					// (transfer) with 500 formatted.
					int count = record.optInt("CoinCount");
					String time = record.optString("CreateTime");
					int uid = record.optInt("Uid");
					if(isBank){
						RecordItem item;
						if(count > 0){
							String msg = "Get "+MoneyFormatter.formatWithSeparator(Math.abs(count))+" Chips. [" + time + "]";
							item = new RecordItem(2, msg);
						}
						else{
							String msg = "Depost " + MoneyFormatter.formatWithSeparator(Math.abs(count))+" Chips. [" + time + "]";
							item = new RecordItem(1, msg);
						}
						item.uid = uid;
						bankRecords.add(item);
					}else{
						RecordItem item;
						if(count > 0){
							String msg = "Get "+MoneyFormatter.formatWithSeparator(Math.abs(count))+" Chips from ID " + uid + ". "+ time;
							item = new RecordItem(3, msg);
						}
						else{
							String msg = "Remittance to ID " + uid + " " + MoneyFormatter.formatWithSeparator(Math.abs(count)) +" Chips. [" + time + "]";
							item = new RecordItem(4, msg);
						}
						item.uid = uid;
						transferRecords.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each request callback notifies its own adapter, so a late response refreshes the list it
	 * belongs to, whichever tab is showing.
	 */
	private void switchTab(boolean isBank){
		if(isBank){
			showBank = true;
			loadRecords(showBank);
			listView.setAdapter(bankAdapter);
			bankAdapter.notifyDataSetChanged();
		}
		else{
			showBank = false;
			loadRecords(showBank);
			listView.setAdapter(transferAdapter);
			transferAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * isBank is final so that the anonymous Request can pass it on to parseRecords.
	 */
	private void loadRecords(final boolean isBank){
		if(isBank){
			if(bankLoaded){
				bankAdapter.notifyDataSetChanged();
			}
			else
				RequestSender.sendByResId(owner.activity, R.string.tip_net_loading, true, new Request() {
					@Override
					public Object getResult() {
						return WalletApi.getBankList();
					}
					
					@Override
					public void parse(String result) throws JSONException {
						JSONObject json = new JSONObject(result);
						// A response without code 1 leaves the loaded flag false, so the next
						// switch to this tab requests again.
						if(json.optInt("code") == 1){
							bankLoaded = true;
							parseRecords(json, isBank);
							bankAdapter.notifyDataSetChanged();
						}
					}
				});
		}else{
			if(transferLoaded){
				transferAdapter.notifyDataSetChanged();
			}
			else
				RequestSender.sendByResId(owner.activity, R.string.tip_net_loading, true, new Request() {
					@Override
					public Object getResult() {
						return WalletApi.getTransferList();
					}
					
					@Override
					public void parse(String result) throws JSONException {
						JSONObject json = new JSONObject(result);
						if(json.optInt("code") == 1){
							transferLoaded = true;
							parseRecords(json, isBank);
							transferAdapter.notifyDataSetChanged();
						}
					}
				});
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dlg_bank_item_record;
	}
	
	@Override
	public void onSelected() {
		super.onSelected();
		// Clearing both flags forces a new fetch of the shown tab now and of the other tab when it
		// is next opened.
		transferLoaded = false;
		bankLoaded = false;
		switchTab(showBank);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == bankButton.getId()){
			switchTab(true);
		}
		else if(viewId == transferButton.getId()){
			switchTab(false);
		}
	}
}
