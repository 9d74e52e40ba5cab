/*
 * A dialog that shows the level description layout and closes itself when its close button is
 * clicked.
 */
package com.ixdator.poker.lami.reward;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

public class LevelDescDialog extends BaseDialog implements View.OnClickListener {
	
	private View closeButton;
	
	private TextView descText;

	public LevelDescDialog(Activity ctx) {
		super(ctx);
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_reward_level_desc;
	}

	@Override
	public void initViews() {
		closeButton = findViewById(R.id.close);
		descText = (TextView) findViewById(R.id.desc);
		
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void onClick(View v) {
		// Only the close button is bound to this listener, in initViews, so any other click is
		// ignored.
		int id=v.getId();
		if (id == closeButton.getId()) {
			this.dismiss();
		}
	}
}
