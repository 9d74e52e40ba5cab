/*
 * Reads a TextView's text as an int, giving 0 for a null view or for text that isn't a valid int.
 */
package com.ixdator.poker.lami.util;

import android.widget.TextView;

public class TextIntParser {

	public static int parseViewInt(TextView view){
		int num = 0;
		try{
			if (view != null) {
				num = Integer.parseInt(view.getText().toString());
			}
		}catch(Exception e) {}

		return num;
	}
}
