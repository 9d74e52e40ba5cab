/*
 * Shows the mail list held in FriendDataManager.resultList, which MailListAdapter also reads
 * directly, so the dialog and the adapter see the same items. Tapping a mail that carries rewards
 * opens a MailRewardDialog for it and marks it read. On close, each item's in-memory state is
 * written back into its JSON and the whole list is handed to PrefStorage.
 */
package com.ixdator.poker.lami.mail;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.friend.FriendDataManager;
import com.ixdator.poker.lami.util.PrefStorage;
import com.ixdator.poker.lami.widget.BaseDialog;

public class MailDialog extends BaseDialog implements View.OnClickListener
{
	private View closeButton;
	private View emptyView;
	private ListView listView;
	private MailListAdapter mailAdapter;
	
	public MailDialog(Activity activity) {
		super(activity);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_mail;
	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		emptyView = findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.list);
		mailAdapter = new MailListAdapter();
		
		listView.setAdapter(mailAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MailItem item = mailAdapter.getMail(position);
				// Mails whose rewards are null or an empty array ignore taps.
				if (item.rewards != null && item.rewards.length() > 0) {
					new MailRewardDialog(activity, mailAdapter.getMail(position)).show();
					// Only state 1 drops to 0, and the refresh swaps the row to the read icon. A
					// state of 2 set by the reward dialog is left as it is.
					if (item.state == 1) {
						item.state = 0;
						mailAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}
	
	public void refresh() {
		mailAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		// State changes live only in the fields until saveState copies them into each item's JSON,
		// so this loop must run before saveMailList.
		for (int i = 0; i < FriendDataManager.getInstance().resultList.size(); i++) {
			MailItem item = FriendDataManager.getInstance().resultList.get(i);
			item.saveState();
		}
		PrefStorage.saveMailList(FriendDataManager.getInstance().resultList);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == closeButton.getId()) {
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		// With 0 mails the list is hidden behind the empty view and no refresh is needed.
		if (FriendDataManager.getInstance().resultList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			mailAdapter.notifyDataSetChanged();
		}
		else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
}
