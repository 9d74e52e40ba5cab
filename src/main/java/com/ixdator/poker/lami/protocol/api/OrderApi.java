/*
 * Sends the two payment order calls, create and authenticate, as plain HttpClient.post requests to
 * paths under the base URL. Each request carries the current user's pid and token from UserProfile
 * plus ostype android. authOrder adds the order id and the payment result as prslt; both return
 * the server's raw reply.
 */
package com.ixdator.poker.lami.protocol.api;

import com.ixdator.poker.lami.b.ServerAddress;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.HttpClient;

import org.json.JSONObject;

public class OrderApi {

	/**
	 * 创建订单
	 */
	public static String createOrder(String payType,String gameId) {
		JSONObject data = new JSONObject();
		// A failing put is only printed, and the request is still sent with the fields put so far.
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
			data.put("ostype", "android");
			data.put("ptype",payType);
			data.put("gid",gameId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(ServerAddress.getBaseUrl() + "/createOrder",
				data);
	}
	
	/**
	 * 认证订单
	 */
	public static String authOrder(String payType,String oid,String result) {
		JSONObject data = new JSONObject();
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
			data.put("ostype", "android");
			data.put("ptype",payType);
			data.put("oid",oid);
			data.put("prslt",result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(ServerAddress.getBaseUrl() + "/authOrder",
				data);
	}
}
