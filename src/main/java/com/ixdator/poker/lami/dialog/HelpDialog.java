/*
 * Help panel docked to the left edge at full height. It slides in with the dlg_left_right window
 * animation and closes on a touch outside it.
 */
package com.ixdator.poker.lami.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.widget.BaseDialog;

public class HelpDialog extends BaseDialog {

	public HelpDialog(Activity activity) {
		super(activity);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dlg_jhua_help;
	}

	@Override
	public void initViews() {
		Window window = getWindow(); 
		// LEFT gravity with MATCH_PARENT height turns the dialog into a full-height side panel.
		// setAttributes pushes the changed parameters to the window.
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);  
		 
		window.setWindowAnimations(R.style.dlg_left_right);
		 
		setCanceledOnTouchOutside(true);
	}
	
	
	
	@Override
	public void dismiss() {
		
		super.dismiss();
	}
	
	@Override
	public void show() {
		
		super.show();
	}

}
