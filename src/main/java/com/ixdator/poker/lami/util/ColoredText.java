/*
 * Builds one styled string from two parts and colors only the second; for example, ("Gold: ",
 * "100", c) colors characters 6 to 9, and text later added at the end also takes the color.
 */
package com.ixdator.poker.lami.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class ColoredText {
	public static SpannableStringBuilder buildColoredText(String data1,
			String data2, int color) {
		StringBuilder data = new StringBuilder();
		data.append(data1);
		data.append(data2);
		int length = data.length();
		SpannableStringBuilder style = new SpannableStringBuilder(data.toString());
		ForegroundColorSpan val = new ForegroundColorSpan(
				color);
		style.setSpan(val, data1.length(), length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}
}
