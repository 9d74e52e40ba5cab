/*
 * Groups wallet and profile calls that use two transports. The HTTP methods build a JSON body with
 * the current pid and token from UserProfile, post it to a path under the base URL and return the
 * raw reply. The send*Request methods instead write a binary Packet under a fixed command number
 * and register the callback with the LoadingManager wait overlay, keyed by the value packet.begin
 * returned. Only then do they send on the default GameSocket, so the callback is registered before
 * the packet goes out.
 */
package com.ixdator.poker.lami.protocol.api;

import android.app.Activity;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.ServerAddress;
import com.ixdator.poker.lami.player.UserProfile;
import com.ixdator.poker.lami.net.http.HttpClient;
import com.ixdator.poker.lami.net.http.JsonCallback;
import com.ixdator.poker.lami.net.http.LoadingManager;
import com.ixdator.poker.lami.net.io.Packet;
import com.ixdator.poker.lami.net.handler.GameSocket;

import org.json.JSONObject;

public class WalletApi {

	public static String getBankList() {
		JSONObject data = new JSONObject();
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(ServerAddress.getBaseUrl() + "/getBankList",
				data);
	}

	/**
	 * fid is sent as given, alongside the caller's own pid and token.
	 */
	public static String getUserInfo(int fid) {
		JSONObject data = new JSONObject();
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
			data.put("fid", fid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(ServerAddress.getBaseUrl() + "/getUserInfo",
				data);
	}

	/**
	 * pic is put into the icon field as given; no encoding happens here.
	 */
	public static String uploadPicture(String pic) {
		JSONObject data = new JSONObject();
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
			data.put("icon", pic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(ServerAddress.getBaseUrl() + "/uploadPic", data);
	}

	public static void sendThreeIntRequest(Activity activity, int type,
			int score, int status, JsonCallback callback) {
		Packet packet = Packet.create();
		// The value begin returns is handed to LoadingManager, which ties the wait overlay and
		// callback to this request. The order and widths of the writes define the packet body,
		// here three ints: type, score, status.
		int webcon1 = packet.begin((short) 272);
		packet.writeInt(type);
		packet.writeInt(score);
		packet.writeInt(status);
		packet.finish();
		LoadingManager.acquire().show(activity,
				GameApp.getInstance().getString(R.string.tip_net_wait),
				webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	/**
	 * Same pattern as sendThreeIntRequest, but with two ints, type then status, under command 273.
	 */
	public static void sendTwoIntRequest(Activity activity, int type,
			int status, JsonCallback callback) {
		Packet packet = Packet.create();
		int webcon1 = packet.begin((short) 273);
		packet.writeInt(type);
		packet.writeInt(status);
		packet.finish();
		LoadingManager.acquire().show(activity,
				GameApp.getInstance().getString(R.string.tip_net_wait),
				webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	public static void sendIntLongStringRequest(Activity activity, int bid,
			long amount, String password, JsonCallback callback) {
		Packet packet = Packet.create();
		int webcon1 = packet.begin((short) 310);
		packet.writeInt(bid);
		packet.writeLong(amount);
		packet.writeString(password);
		packet.finish();
		LoadingManager.acquire().show(activity,
				activity.getString(R.string.tip_net_wait), webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	public static void sendIntRequest(Activity activity, int bid,
			JsonCallback callback) {
		Packet packet = Packet.create();
		// The single int bid makes up the whole body under command 282.
		int webcon1 = packet.begin((short) 282);
		packet.writeInt(bid);
		packet.finish();
		LoadingManager.acquire().show(activity,
				GameApp.getInstance().getString(R.string.tip_net_wait),
				webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	public static void sendLongStringRequest(Activity activity, long uid,
			String turename, JsonCallback callback) {
		Packet packet = Packet.create();
		// A long followed by a string, with the wait text taken from the activity.
		int webcon1 = packet.begin((short) 270);
		packet.writeLong(uid);
		packet.writeString(turename);
		packet.finish();
		LoadingManager.acquire().show(activity,
				activity.getString(R.string.tip_net_wait), webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	public static void sendStringIntRequest(Activity activity,
			String accountnumber, int type, JsonCallback callback) {
		Packet packet = Packet.create();
		int webcon1 = packet.begin((short) 280);
		packet.writeString(accountnumber);
		// type is narrowed to a byte, so only its low 8 bits are sent; for example, 257 goes out
		// as 1. An empty string follows, and the overlay gets null instead of the wait text.
		packet.writeByte((byte)type);
		packet.writeString("");
		packet.finish();
		LoadingManager.acquire().show(activity, null,webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	/**
	 * Same pid-and-token body as getBankList, posted to /getTransferList.
	 */
	public static String getTransferList() {
		JSONObject data = new JSONObject();
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(
				ServerAddress.getBaseUrl() + "/getTransferList", data);
	}

	public static void sendTransferRequest(Activity activity, long oid,
			String orderNumber, JsonCallback callback) {
		Packet packet = Packet.create();
		// A long oid followed by the order number string under command 271.
		int webcon1 = packet.begin((short) 271);
		packet.writeLong(oid);
		packet.writeString(orderNumber);
		packet.finish();
		LoadingManager.acquire().show(activity,
				activity.getString(R.string.tip_net_wait), webcon1, callback);
		GameSocket.getDefault().send(packet);

	}

	/**
	 * Same pid-and-token body, posted to /getPayList; the raw reply is returned unparsed.
	 */
	public static String getPayList() {
		JSONObject data = new JSONObject();
		try {
			data.put("pid", UserProfile.getInstance().getPid());
			data.put("token", UserProfile.getInstance().getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return HttpClient.post(ServerAddress.getBaseUrl() + "/getPayList",
				data);
	}
}
