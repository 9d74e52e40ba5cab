/*
 * Asks the player to accept or refuse a friend request. showMessage opens the dialog and fills its
 * message with HTML-parsed text. Each of the three buttons dismisses the dialog before running the
 * matching callback. Close and cancel both lead to onCancel, so the caller sees only two outcomes:
 * accept or refuse.
 */
package com.ixdator.poker.lami.dialog.tip;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.game.GameTable;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class FriendAddDialog extends BaseDialog implements View.OnClickListener{
	private ImageView closeButton;
	private StrokeTextView sureButton;
	public TextView messageView;
	public Runnable onSure;
	GameTable game;
	private StrokeTextView cancelButton;
	public Runnable onCancel;
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_game_fri_add_req;
	}
	public FriendAddDialog(Activity activity,GameTable game2) {
		super(activity);
		this.game=game2;
	}
	
	public void showMessage(String msg){
		super.show();
		// The message is parsed as HTML, so markup in the formatted string resource is rendered
		// rather than shown literally.
		messageView.setText(Html.fromHtml(msg));
	}
	
	@Override
	public void initViews() {
		messageView = (TextView) findViewById(R.id.msg);
		sureButton = (StrokeTextView) findViewById(R.id.sure);
		cancelButton = (StrokeTextView) findViewById(R.id.cancel);
		closeButton = (ImageView) findViewById(R.id.close);
		//注册按钮事件
		GameApp.getInstance().bindClickWidget(cancelButton, this);
		GameApp.getInstance().bindClickWidget(sureButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void onClick(View v) {
		final int vId=v.getId();
		// Each branch dismisses before running its callback; a missing callback just closes the
		// dialog.
		if(vId==sureButton.getId()){
			dismiss();
			if(onSure != null)
				onSure.run();
		}else if(vId == closeButton.getId()){
			dismiss();
			if(onCancel != null) 
				onCancel.run();
		}else if(vId == cancelButton.getId()){
			dismiss();
			if(onCancel != null) 
				onCancel.run();
		}	
	}
}
