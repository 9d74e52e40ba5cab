/*
 * Holds one purchasable entry from the server JSON. parse fills every field with org.json opt
 * getters, so missing keys give defaults instead of exceptions, and it keeps the whole object in
 * json for callers that store it.
 */
package com.ixdator.poker.lami.dialog.charge;

import org.json.JSONObject;

public class ChargeProduct {
	public String productId;
	public String price;

	public int type;
	public long amount;
	public long total = 0;
	public String name;
	public String description;
	public String tag;
	public JSONObject json;
	public boolean firstCharge = false;
	public String giveDesc = "";
	public String firstDesc = "";

	public void parse(JSONObject json) {
		this.json = json;
		productId = json.optString("pid");
		type = json.optInt("ptype");
		amount = json.optLong("number");
		name = json.optString("pname");
		description = json.optString("pdesc");
		price = json.optString("price");
		tag = json.optString("ptag");
		total = json.optLong("ptotal");
		// pfirst 0 marks a first-charge offer; a missing key defaults to 1, which gives false.
		firstCharge = json.optInt("pfirst", 1) == 0;
		giveDesc = json.optString("pgivedesc");
		firstDesc = "("+json.optString("pfirstdesc")+")";
	}
}
