/*
 * Lets the player pick a remittance target from a grid of cached friends or by searching a numeric
 * user id. show rebuilds the grid from FriendDataManager's friend list. A search fetches user info
 * through WalletApi and, on code 1, puts the found user first, followed by the cached friends.
 * select hands the chosen friend to RemittanceTab.setTarget and dismisses the dialog.
 */
package com.ixdator.poker.lami.bank;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.friend.FriendInfo;
import com.ixdator.poker.lami.net.http.Request;
import com.ixdator.poker.lami.net.http.RequestSender;
import com.ixdator.poker.lami.protocol.api.WalletApi;
import com.ixdator.poker.lami.dialog.tip.TipDialogs;
import com.ixdator.poker.lami.util.TextIntParser;
import com.ixdator.poker.lami.widget.BaseDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendSelectDialog extends BaseDialog implements View.OnClickListener{
	private GridView gridView;
	private View closeButton, searchButton;
	private EditText uidEdit;
	private FriendSelectAdapter adapter;
	private RemittanceTab listener;
	
	public FriendSelectDialog(Activity activity, RemittanceTab listener) {
		super(activity);
		this.listener = listener;
	}
	
	/**
	 * On success the list is rebuilt with the searched user at index 0, so a user who is also a
	 * cached friend appears twice. Any other code shows the error tip and leaves the grid
	 * unchanged.
	 */
	private void onSearchResult(final int uid, JSONObject json){
		if (json.optInt("code") == 1) {
			String name = json.optString("nick");
			String icon = json.optString("icon");
			int vipLevel = json.optInt("vlevel");
			int sex = json.optInt("sex");
			FriendInfo tf = new FriendInfo();
			tf.userId = uid;
			tf.nick = name;
			tf.vlevel = vipLevel;
			tf.sex = sex;
			tf.icon = icon;
			adapter.friends.clear();
			adapter.friends.add(tf);
			loadFriends();
			adapter.notifyDataSetChanged();
		}
		else {
			TipDialogs.showTipDialog(activity, GameApp.getInstance().getString(R.string.fri_add_tip_error));
		}
	}
	
	/**
	 * Appends without clearing, so callers clear the list first when they want a fresh one.
	 */
	private void loadFriends(){
		//merge from friend cache
		for(int i = 0; i < FriendDataManager.getInstance().friendList.size(); i++){
			adapter.friends.add(FriendDataManager.getInstance().friendList.get(i));
		}
	}
	
	private void searchFriend(){
		// Only positive ids are looked up; any other result shows the empty-input tip.
		final int uid = TextIntParser.parseViewInt(uidEdit);
		if (uid > 0) {
			RequestSender.sendByResId(activity, R.string.tip_net_loading, true, new Request() {
				@Override
				public Object getResult() {
					return WalletApi.getUserInfo(uid);
				}
				
				@Override
				public void parse(String result) throws JSONException {
					JSONObject json = new JSONObject(result);
					onSearchResult(uid, json);
				}
			});
		}
		else{
			TipDialogs.showTipDialog(activity, GameApp.getInstance().getString(R.string.fri_add_tip_empty));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_bank_select;
	}
	
	public void select(FriendInfo info){
		listener.setTarget(info);
		dismiss();
	}

	@Override
	public void initViews() {
		gridView = (GridView) findViewById(R.id.grid);
		closeButton = findViewById(R.id.close);
		searchButton = findViewById(R.id.bt_search);
		uidEdit = (EditText) findViewById(R.id.uid_edit);
		
		// The adapter is created here, and both show and the search callback use it.
		adapter = new FriendSelectAdapter(this);
		gridView.setAdapter(adapter);
		GameApp.getInstance().bindClickWidget(searchButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void onClick(View arg0) {
		int viewId = arg0.getId();
		if(viewId == closeButton.getId()){
			dismiss();
		}else if(viewId == searchButton.getId()){
			searchFriend();
		}
	}
	
	@Override
	public void show() {
		// The list is rebuilt on every show, which drops any earlier search result.
		super.show();
		adapter.friends.clear();
		loadFriends();
		adapter.notifyDataSetChanged();
	}
}
