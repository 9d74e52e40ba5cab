/*
 * Confirmation shown at a game table before leaving. The sure button dismisses and calls
 * game.requestExit, while close only dismisses. The button label reads Pack when the game is
 * finished and Lobby otherwise.
 */
package com.ixdator.poker.lami.dialog;

import android.view.View;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.widget.BaseDialog;

public class TipDialog extends BaseDialog implements View.OnClickListener {
	public String message;

	public TextView msgView;
	private View closeView;
	private TextView sureView;
	private GameTable game;

	/**
	 * game must be non-null: the constructor reads its activity, and onClick and show call
	 * requestExit on it.
	 */
	public TipDialog(GameTable game) {
		super(game.activity);
		this.game = game;
	}

	@Override
	public int getLayoutId() {
		return R.layout.dlg_comm_tip;
	}

	@Override
	public void initViews() {
		
		msgView = (TextView) findViewById(R.id.msg);
		closeView = findViewById(R.id.close);
		sureView = (TextView) findViewById(R.id.sure);

		GameApp.getInstance().bindClickWidget(closeView, this);
		GameApp.getInstance().bindClickWidget(sureView, this);
		// The label is chosen once, from finished as it stands when the views are built.
		if(game!=null && game.finished){
			sureView.setText("Pack");
		}else{
			sureView.setText("Lobby");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeView.getId()) {
			dismiss();
		} else if (id == sureView.getId()) {
			dismiss();
			game.requestExit();
		}
	}

	@Override
	public void show() {
		super.show();
		// Both table types get the same warning. For any other game the dialog closes and exits at
		// once. message then keeps its previous value, null at first, for the setText below.
		if (game instanceof com.ixdator.poker.lami.table4.TableScreen) {
			message = "Now in the game, back to the lobby, will automatically Packed!";
		}else if(game instanceof com.ixdator.poker.lami.table3.TableScreen)
		{
			message = "Now in the game, back to the lobby, will automatically Packed!";
		}
		else {
			dismiss();
			game.requestExit();
		}
		msgView.setText(message);
	}

}
