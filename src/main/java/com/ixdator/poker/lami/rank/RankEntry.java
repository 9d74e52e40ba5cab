/*
 * Fills a rank entry from one JSON object of the server list, writing index, count and the
 * inherited player fields; absent keys yield zero or empty strings.
 */
package com.ixdator.poker.lami.rank;

import com.ixdator.poker.lami.player.PlayerInfo;

import org.json.JSONObject;

public class RankEntry extends PlayerInfo {
	public int index;
	public long count;
	public String text;

	public void parseJson(JSONObject j) {
		try {
			index = j.optInt("index");
			userId = j.optInt("pid");
			nick = j.optString("nick");
			icon = j.optString("icon");
			sex = j.optInt("sex");
			vlevel = j.optInt("vlevel");
			count = j.optLong("count");
			text = "";
			tableId = j.optInt("level");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
