/*
 * Shows short messages as toasts with a custom layout. The showToast overloads resolve string
 * resources and go through postToast, which defers display to GameApp's handler. showToastAt
 * builds the view and cancels the previous toast first, so messages replace each other rather than
 * queue.
 */
package com.ixdator.poker.lami.util;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;

public class ToastUtil {

    /**
     * Resolved once when the class loads, so GameApp must already exist by then.
     */
    private static Resources resources = GameApp.getInstance().getResources();
    private static Toast lastToast = null;
    
    public static void showToast(int id) {
        try {
			showToast(resources.getString(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public static void showToast(int id, boolean isCenter){
    	try {
			postToast(resources.getString(id), isCenter);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public static void showToast(String text) {
        postToast(text, false);
    }
    
    public static void showToastAt(String text,int po,int time){
    	// 设置自定义Toast布局
    	LayoutInflater inflater = LayoutInflater.from(GameApp.getInstance());
		final View ft_toast = inflater.inflate(R.layout.toast_view, null);
		TextView tv = (TextView) ft_toast.findViewById(R.id.toast_text);
		tv.setText(text);
		// 新建Toast对象
		if (lastToast != null) lastToast.cancel();
		Toast toast = Toast.makeText(GameApp.getInstance(), text, time);
		toast.setView(ft_toast);
		// A po of -1 places the toast at the bottom, raised by the tlay_30_dp dimension; any other
		// value is used as the Gravity with a 10-pixel vertical offset.
		if (po != -1) {
			toast.setGravity(po, 0, 10);
		} else {
			toast.setGravity(Gravity.BOTTOM, 0, (int) GameApp.getInstance()
					.getResources().getDimension(R.dimen.tlay_30_dp));
		}
		toast.show();
		lastToast = toast;
    }
    
	/**
	 * 在非UI线程下执行toast
     * @param text
     * @param isCenter false短 true长
     */
	public static void postToast(final String text, final boolean isCenter) {
        // Null or empty text shows nothing.
        if (text != null && !"".equals(text)) {
	    	GameApp.getInstance().handler.post(new Runnable() {
	
	    		@Override
	    		public void run() {
	    			// Both branches place the toast at the bottom, so isCenter only picks the
	    			// duration: 1 is Toast.LENGTH_LONG and 0 is LENGTH_SHORT.
	    			if(isCenter) {
	                	ToastUtil.showToastAt(text, -1, 1);
	                }else {
	                	ToastUtil.showToastAt(text, -1, 0);
	                }
	    		}
	        });
        }
        
    }

}
