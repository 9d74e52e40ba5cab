/*
 * Builds and posts the login requests for guest and Facebook sign-in. Both start from
 * buildLoginParams, which gathers device details and the saved guest identifier and credential.
 * Each then adds its own fields and an atype value before posting to /login under the base URL
 * through HttpClient.postEncrypted, and returns the server's raw reply for the caller to parse.
 */
package com.ixdator.poker.lami.protocol.api;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.b.ServerAddress;
import com.ixdator.poker.lami.net.http.HttpClient;
import com.ixdator.poker.lami.util.DeviceInfo;
import com.ixdator.poker.lami.util.EmulatorCheck;
import com.ixdator.poker.lami.util.NetworkUtil;
import com.ixdator.poker.lami.util.PrefStorage;

import org.json.JSONObject;

public class LoginApi {
    public static String loginFast() {
        JSONObject data = buildLoginParams();
        try {
            data.put("atype", "fast");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpClient.postEncrypted(ServerAddress.getBaseUrl() + "/login",
                data, true);
    }

    public static String loginFacebook(String id, String accessToken) {
        JSONObject data = buildLoginParams();
        try {
            // These overwrite the guest identifier and credential set by buildLoginParams, because
            // JSONObject.put replaces an existing key; did and sid still carry the saved guest
            // values.
            data.put("identifier", id);
            data.put("credential", accessToken);
            data.put("appid", GameApp.getInstance()
                    .getString(R.string.facebook_app_id));
            data.put("atype", "facebook");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpClient.postEncrypted(ServerAddress.getBaseUrl() + "/login",
                data, true);
    }

    private static JSONObject buildLoginParams() {

        String tokenId = "";
        String tokenKey = "";
        try {
            // The emulator result is stored in GameApp.isReady, and the emulator field below reads
            // it back. If the saved guest text cannot be parsed, the catch leaves both token
            // strings empty.
            GameApp.getInstance().isReady = EmulatorCheck.of(
                    GameApp.getInstance()).isEmulator();
            JSONObject json = new JSONObject(PrefStorage.getGuestIdToken());
            tokenId = json.optString("identifier");
            tokenKey = json.optString("credential");
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One try covers every put, so a put that throws skips all the fields after it.
        JSONObject json = new JSONObject();
        try {
            json.put("imei", DeviceInfo.getInstance().imei);
            json.put("imsi", DeviceInfo.getInstance().imsi);
            json.put("mac", DeviceInfo.getInstance().macAddress);
            json.put("pkg", GameApp.getInstance().getPackageName());
            json.put("channel", DeviceInfo.getInstance().channel);
            json.put("model", DeviceInfo.getInstance().deviceModel);
            json.put("netmode", DeviceInfo.getInstance().clientId);
            json.put("clientip", NetworkUtil.getIpAddressSafe());
            json.put("ostype", "android");

            json.put("identifier", tokenId);
            json.put("credential", tokenKey);
            json.put("did", tokenId);
            json.put("sid", tokenKey);
            json.put("emulator", GameApp.getInstance().isReady ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
