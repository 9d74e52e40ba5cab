/*
 * A dialog holding a horizontal list of four-entry results. showHistory swaps in a new list,
 * refreshes the adapter and then scrolls toward the last entry.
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

public class BrenHistoryDialog extends BaseDialog implements View.OnClickListener {

	private View closeButton;
	private HorizontalListView listView;
	private BrenHistoryAdapter adapter;
	public LinkedList<int[]> history = new LinkedList<int[]>();
	private GameTable game;

	public BrenHistoryDialog(Activity ownerActivity, GameTable g) {
		super(ownerActivity);
		game=g;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_bren_history;
	}

	/**
	 * The target is index times list width, floored at zero and capped at child count times width.
	 * With width 200, index 6 and 4 children, 1200 is capped to 800.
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

	public void showHistory(final LinkedList<int[]> newHistory) {
		super.show();
		// Assigned before notifyDataSetChanged because the adapter reads this field for its count
		// and items.
		this.history = newHistory;
		adapter.notifyDataSetChanged();
		// Posted so the scroll waits until the list has handled the data change. An empty list is
		// not scrolled.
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
		adapter = new BrenHistoryAdapter(this);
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
