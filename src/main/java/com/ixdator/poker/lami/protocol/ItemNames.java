/*
 * Maps a goods id to its item name: ids 1 through 9 have names, and any other id, including 0 or a
 * negative one, returns an empty string.
 */
package com.ixdator.poker.lami.protocol;

public class ItemNames {

	public static String getItemName(int goodsid) {
		String name = "";
		switch (goodsid) {
		case 1:
			name = "diamond";
			break;
		case 2:
			name = "coin";
			break;
		case 3:
			name = "bag1";
			break;
		case 4:
			name = "bag2";
			break;
		case 5:
			name = "bag3";
			break;
		case 6:
			name = "bag4";
			break;
		case 7:
			name = "bag5";
			break;
		case 8:
			name = "laba";
			break;
		case 9:
			name = "kick";
			break;
		default:
			break;
		}
		return name;
	}
}
