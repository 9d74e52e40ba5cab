/*
 * A tip dialog with a title, an HTML message and confirm, cancel and close buttons. Callers create
 * it, assign onSure and onCancel, then call showWithTitle, which shows the dialog and fills the
 * title and message afterwards. Confirm runs onSure, while cancel and close both run onCancel, and
 * every button dismisses first. The GameTable passed in is stored in the game field.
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

public class LrTipDialog extends BaseDialog implements View.OnClickListener{
	private ImageView closeButton;
	private StrokeTextView sureButton;
	public TextView messageView;
	public Runnable onSure;
	GameTable game;
	private StrokeTextView cancelButton;
	public Runnable onCancel;
	private TextView titleView;
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_comm_lrtip;
	}
	public LrTipDialog(Activity activity,GameTable game2) {
		super(activity);
		this.game=game2;
	}
	
	/**
	 * A null title keeps whatever title the layout already holds, while an empty string blanks it,
	 * as the bankrupt tip does; the message is always parsed as HTML.
	 */
	public void showWithTitle(String title,String msg){
		super.show();
		if(title!=null)
			this.titleView.setText(title);
		messageView.setText(Html.fromHtml(msg));
	}
	
	@Override
	public void initViews() {
		messageView = (TextView) findViewById(R.id.msg);
		sureButton = (StrokeTextView) findViewById(R.id.sure);
		cancelButton = (StrokeTextView) findViewById(R.id.cancel);
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		//注册按钮事件
		GameApp.getInstance().bindClickWidget(cancelButton, this);
		GameApp.getInstance().bindClickWidget(sureButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
	}

	@Override
	public void onClick(View v) {
		final int vId=v.getId();
		// With no onSure or onCancel set, the buttons only close the dialog.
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
