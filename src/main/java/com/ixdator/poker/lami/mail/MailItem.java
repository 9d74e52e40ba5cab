/*
 * Holds one mail's fields alongside the JSONObject they came from, which toJson returns as is. The
 * full constructor builds that JSON from its arguments and sets state to 1 when rewards is
 * non-empty, 0 otherwise. It then reads everything back through loadFromJson. Callers that change
 * the public state field must call saveState to copy it into the JSON.
 */
package com.ixdator.poker.lami.mail;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailItem
{
	public int type	;
	public long id;
	public String title;
	public String content;
	public String from;
	public String date;
	public String expire;
	public String expand;
	public int rid;
	public long life;
	public JSONArray rewards;
	public int state;
	private JSONObject json;
	
	public MailItem() {
	}
	
	public MailItem(int type, long id, 
						String title, String content, String from, 
						String date, String expire, String expand, 
						int rid, long life, JSONArray rewards) {
		this.json = new JSONObject();
		try {
			this.json.put("type", type);
			this.json.put("id", id);
			this.json.put("title", title);
			this.json.put("content", content);
			this.json.put("from", from);
			this.json.put("date", date);
			this.json.put("expire", expire);
			this.json.put("expand", expand);
			this.json.put("rid", rid);
			this.json.put("life", life);
			this.json.put("expire", expire);
			this.json.put("rewards", rewards);
			// For example, a rewards array of length 2 gives state 1, while null or an empty array
			// gives state 0.
			if (rewards != null && rewards.length() > 0) {
				this.json.put("state", 1);
			}
			else {
				this.json.put("state", 0);
			}
		
			loadFromJson(this.json);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveState() {
		try {
			json.put("state", state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadFromJson(JSONObject data) {
		// Keeps a reference to data, so later saveState calls write into the caller's object.
		json = data;
		// A missing key keeps the field's current value as its default. The exceptions are
		// rewards, which becomes null, and state, which becomes 0.
		type = data.optInt("type", type);
		id = data.optLong("id", id);
		title = data.optString("title", title);
		content = data.optString("content", content);
		from = data.optString("from", from);
		date = data.optString("date", date);
		expire = data.optString("expire", expire);
		expand = data.optString("expand", expand);
		rid = data.optInt("rid", rid);
		life = data.optLong("life", life);
		expire = data.optString("expire", expire);
		rewards = data.optJSONArray("rewards");
		state = data.optInt("state", 0);
	}
	
	public JSONObject toJson() {
		return json;
	}
}
