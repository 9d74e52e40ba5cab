/*
 * Shows a one-button tip with an optional title and an HTML message, and reports clicks through
 * public Runnable fields set by the caller. The constructor stores title and message, and
 * initViews applies them through refreshContent. show replaces an empty title with a default
 * string. dismiss runs onDismissCallback, so every way of closing, including both buttons,
 * triggers it before the button's own callback.
 */
package com.ixdator.poker.lami.dialog.tip;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;
import com.ixdator.poker.lami.widget.StrokeTextView;

public class CommTipDialog extends BaseDialog implements View.OnClickListener {
	private ImageView closeButton;

	private StrokeTextView sureButton;

	public TextView messageView;

	private TextView titleView;

	public Runnable onSureCallback;

	public Runnable onCloseCallback;
	
	public Runnable onDismissCallback;

	public String message;
	
	public String title;

	@Override
	public int getLayoutId() {
		return R.layout.dlg_comm_tip;
	}

	public CommTipDialog(Activity activity,String title, String message) {
		super(activity);
		this.title=title;
		this.message = message;
	}

	@Override
	public void initViews() {
		titleView=(TextView)findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.msg);
		sureButton = (StrokeTextView) findViewById(R.id.sure);
		closeButton = (ImageView) findViewById(R.id.close);
		GameApp.getInstance().bindClickWidget(sureButton, this);
		GameApp.getInstance().bindClickWidget(closeButton, this);
		refreshContent();
	}
	/**
	 * Public so a caller can change title or message and reapply them; a null or empty message
	 * leaves the text view unchanged.
	 */
	public void refreshContent(){
		if(title==null||title.length()==0){
			this.titleView.setVisibility(View.INVISIBLE);
		}else{
			this.titleView.setVisibility(View.VISIBLE);
			this.titleView.setText(title);
		}
		if(message!=null&&message.length()>0){
			messageView.setText(Html.fromHtml(message));
		}
	}
	@Override
	public void dismiss() {
		if(this.onDismissCallback!=null)
			onDismissCallback.run();
		// Cleared after running so a second dismiss call cannot run the callback again.
		onDismissCallback=null;
		super.dismiss();
	}
	@Override
	public void onClick(View v) {
		final int vId=v.getId();
		if(vId==sureButton.getId()){
			// Dismiss runs onDismissCallback first, so it always runs before onSureCallback.
			dismiss();
			if (onSureCallback != null)
				onSureCallback.run();
		}else if(vId == closeButton.getId()){
			dismiss();
			if (onCloseCallback != null)
				onCloseCallback.run();
		}
	}
	@Override
	public void show() {
		super.show();
		// A null or empty title is shown as the default dlg_title_comm text instead of staying
		// hidden.
		if(title==null||title.length()==0){
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(R.string.dlg_title_comm);
		}
	}
}
