/*
 * Turns taps on ten digit keys, delete and clear into a running long value built one decimal digit
 * at a time. Each change is reported, together with its separator-formatted text, to an
 * AmountListener. bindViews looks up the keys inside the given root view and registers this object
 * as their click handler, so the layout must contain every id. value starts at 0 and text starts
 * null until the first change.
 */
package com.ixdator.poker.lami.bank;

import android.view.View;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.MoneyFormatter;

/**
 * 数字键盘
 */
public class NumberPad implements View.OnClickListener{
	public interface AmountListener{
		public void onAmountChanged(long amount, String text);
	}
	
	private String text;
	/**
	 * Only ever multiplied by 10 and added to a digit, divided by 10, or set to 0, so it stays
	 * non-negative when the long does not overflow.
	 */
	private long value;

	/**
	 * 0数字键值
	 */
	private View num0Button;
	/**
	 * 1數字鍵值
	 */
	private View num1Button;
	/**
	 * 2数字键值
	 */
	private View num2Button;
	/**
	 * 3数字键值
	 */
	private View num3Button;
	/**
	 * 4数字键值
	 */
	private View num4Button;
	/**
	 * 5数字键值
	 */
	private View num5Button;
	/**
	 * 6数字键值
	 */
	private View num6Button;
	/**
	 * 7数字键值
	 */
	private View num7Button;
	/**
	 * 8数字键值
	 */
	private View num8Button;
	/**
	 * 9数字键值
	 */
	private View num9Button;
	private View deleteButton;
	private View clearButton;
	private View rootView;
	private AmountListener listener;
	
	public NumberPad(View rootView, AmountListener listener){
		this.rootView = rootView;
		this.listener = listener;
		bindViews();
	}
	
	private void appendDigit(int number){
		// Shifts left one decimal place and adds the digit; for example, 12 followed by 5 gives
		// 125.
		value = value * 10 + number;
		updateDisplay();
	}
	
	private void backspace(){
		// Integer division drops the last digit: 125 becomes 12, and 0 stays 0.
		value = value / 10;
		updateDisplay();
	}
	
	private void updateDisplay(){
		// If formatting throws, text keeps its previous value and the listener still receives the
		// new number.
		try {
			text = MoneyFormatter.formatWithSeparator(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.logDebug(" getNumString ", text + "    " + value);
		// Every change notifies the listener, including clear.
		listener.onAmountChanged(value, text);
	}

	
	private void bindViews(){
		num0Button = rootView.findViewById(R.id.num0);
		num1Button = rootView.findViewById(R.id.num1);
		num2Button = rootView.findViewById(R.id.num2);
		num3Button = rootView.findViewById(R.id.num3);
		num4Button = rootView.findViewById(R.id.num4);
		num5Button = rootView.findViewById(R.id.num5);
		num6Button = rootView.findViewById(R.id.num6);
		num7Button = rootView.findViewById(R.id.num7);
		num8Button = rootView.findViewById(R.id.num8);
		num9Button = rootView.findViewById(R.id.num9);
		deleteButton = rootView.findViewById(R.id.delete);
		clearButton = rootView.findViewById(R.id.clear);
		GameApp.getInstance().bindClickAlt(num0Button, this);
		GameApp.getInstance().bindClickAlt(num1Button, this);
		GameApp.getInstance().bindClickAlt(num2Button, this);
		GameApp.getInstance().bindClickAlt(num3Button, this);
		GameApp.getInstance().bindClickAlt(num4Button, this);
		GameApp.getInstance().bindClickAlt(num5Button, this);
		GameApp.getInstance().bindClickAlt(num6Button, this);
		GameApp.getInstance().bindClickAlt(num7Button, this);
		GameApp.getInstance().bindClickAlt(num8Button, this);
		GameApp.getInstance().bindClickAlt(num9Button, this);
		GameApp.getInstance().bindClickAlt(deleteButton, this);
		GameApp.getInstance().bindClickAlt(clearButton, this);
	}
	
	public void clear(){
		value = 0;
		updateDisplay();
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		// Ids are compared against the bound views; a view that matches no key is ignored.
		if(viewId == num0Button.getId()){
			appendDigit(0);
		}
		else if(viewId == num1Button.getId()){
			appendDigit(1);
		}
		else if(viewId == num2Button.getId()){
			appendDigit(2);
		}
		else if(viewId == num3Button.getId()){
			appendDigit(3);
		}
		else if(viewId == num4Button.getId()){
			appendDigit(4);
		}
		else if(viewId == num5Button.getId()){
			appendDigit(5);
		}
		else if(viewId == num6Button.getId()){
			appendDigit(6);
		}
		else if(viewId == num7Button.getId()){
			appendDigit(7);
		}
		else if(viewId == num8Button.getId()){
			appendDigit(8);
		}
		else if(viewId == num9Button.getId()){
			appendDigit(9);
		}
		else if(viewId == deleteButton.getId()){
			backspace();
		}
		else if(viewId == clearButton.getId()){
			clear();
		}
	}

}
