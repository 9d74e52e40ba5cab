/*
 * Sends JSON bodies by blocking HTTP POST through a single lazily built OkHttp client, with
 * optional in-place byte encoding. It returns the response text, a status description or null. It
 * also derives an app signature string from the MD5 of this package's signing certificate. Calls
 * are serialized by the class lock, so only one request runs at a time.
 */
package com.ixdator.poker.lami.net.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.net.io.Crypto;
import com.ixdator.poker.lami.util.Logger;
import com.ixdator.poker.lami.util.Md5Encoder;
import com.ixdator.poker.lami.util.NetworkUtil;
import com.ixdator.poker.lami.util.ToastUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpClient {

    public static final String TAG = HttpClient.class.getSimpleName();
    private static OkHttpClient client;
    private static String getSuffix() {
        return "";
    }

    /**
     * MD5 of the certificate string from readSignature, followed by getSuffix, which adds nothing.
     */
    public static String getAppSign(Context context) {
        return Md5Encoder.encodeMd5(readSignature(context), "UTF-8") + getSuffix();
    }

    private static MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public static String post(String url, JSONObject data) {
        return postEncrypted(url, data, false);
    }

    /**
     * Time of the last network-error toast, shared across calls to rate-limit it.
     */
    private static long lastErrorTime = 0;

    /**
     * Returns the body text on success, the text "responseCode  * " plus the status code on a
     * failed status, and null on any exception. Callers must tell these three cases apart.
     */
    public synchronized static String postEncrypted(String url, JSONObject data, boolean encrypt) {
        String result = null;
        // Built once, under the method's lock, with 12-second connect, read and write timeouts.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(12000L, TimeUnit.MILLISECONDS)
                    .readTimeout(12000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(12000L, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        try {
            byte[] iv = data.toString().getBytes();
            if (encrypt) {
                // Encodes the array in place, so iv itself becomes the request body.
                Crypto.encode(iv, 0, iv.length, Crypto.KEY);
            }
            // Icon and upload requests log only the URL, keeping their payloads out of the log.
            if (url.contains("/getIcon") || url.contains("/uploadPic")) {
                Logger.logInfo(TAG, url);
            } else {
                Logger.logInfo(TAG, url + ": " + data.toString());
            }
            RequestBody body = RequestBody.create(mediaType, iv);
            Request request = new Request.Builder().url(url).post(body).build();
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                byte[] responseBody = response.body().bytes();
                result = new String(responseBody);
                if (url.contains("/getIcon") || url.contains("/uploadPic")) {
                    Logger.logInfo(TAG, "result : " + url);
                } else {
                    Logger.logInfo(TAG, "result : " + result);
                }
            } else {
                result = "responseCode  * " + response.code();
                response.close();
                Logger.logInfo(TAG, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            long currentTimeMillis = System.currentTimeMillis();
            // Shows a toast at most once per 2000 ms, and only when no network is available; a
            // failure with the network up shows nothing. Example: errors at T and T+1500 give one
            // toast, and a further error at T+2500 gives a second.
            if (currentTimeMillis - lastErrorTime > 2000) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    lastErrorTime = currentTimeMillis;
                    ToastUtil.showToast(R.string.tip_net_error, true);
                }
            }
            result = null;
        }

        return result;
    }

    /**
     * Scans the installed packages for this app's package name and takes its first signature. The
     * result stays empty if no entry matches.
     */
    private static String readSignature(Context context) {
        String res = "";
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(
                PackageManager.GET_SIGNATURES);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (p.packageName.equals(GameApp.getInstance().getPackageName())) {
                res = p.signatures[0].toCharsString();
                break;
            }
        }
        return res;
    }
}
