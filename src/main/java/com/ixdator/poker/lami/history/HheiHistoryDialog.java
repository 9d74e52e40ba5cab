/*
 * A dialog showing a horizontal list of integer history codes. showHistory replaces the list,
 * tells the adapter, and scrolls toward the newest entry.
 */
package com.ixdator.poker.lami.history;

import android.app.Activity;
import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.HorizontalListView;

import java.util.LinkedList;

public class HheiHistoryDialog extends BaseDialog implements View.OnClickListener {

	private View closeButton;
	private HorizontalListView listView;
	private HheiHistoryAdapter adapter;
	public LinkedList<Integer> history = new LinkedList<Integer>();
	private GameTable game;

	public HheiHistoryDialog(Activity ownerActivity, GameTable g) {
		super(ownerActivity);
		game=g;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_hhei_history;
	}

	/**
	 * The scroll target is index times list width, kept between zero and child count times width.
	 * An index of 0 or less always scrolls to the start.
	 */
	public void scrollTo(int time) {
		int flingToX = time * listView.getWidth();
		int maxScroll = listView.getChildCount() * listView.getWidth();
		int currentScrollPos = 0;
		int newPositionX = (currentScrollPos + flingToX <= 0) ? 0
				: currentScrollPos + flingToX;
		if (newPositionX <= maxScroll) {
			listView.scrollToX(newPositionX);
		} else {
			listView.scrollToX(maxScroll);
		}

	}

	public void showHistory(final LinkedList<Integer> newHistory) {
		super.show();
		// Set before the adapter is notified, since the adapter's count and items come from this
		// field.
		this.history = newHistory;
		adapter.notifyDataSetChanged();
		// Posted so the scroll waits until the list has handled the data change. Nothing scrolls
		// for an empty list.
		listView.post(new Runnable() {
			@Override
			public void run() {
				if (newHistory.size() > 0)
					scrollTo(newHistory.size() - 1);
			}
		});
	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		listView = (HorizontalListView) findViewById(R.id.list);
		adapter = new HheiHistoryAdapter(this);
		listView.setAdapter(adapter);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeButton.getId()) {
			dismiss();
		}
	}

}
