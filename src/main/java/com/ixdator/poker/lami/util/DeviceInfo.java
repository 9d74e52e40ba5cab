/*
 * Gathers device and app details into public string fields of a lazily created shared instance.
 * These cover the channel from manifest meta-data, the version name, telephony ids, the Wi-Fi MAC
 * address, the OS level, the model, the network type and the language. IMEI and MAC fall back to
 * copies in PrefStorage when the system returns null, and are saved there when it returns a value.
 * Each loader runs once from the constructor, and most catch exceptions and leave the field at its
 * default.
 */
package com.ixdator.poker.lami.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.ixdator.poker.lami.GameApp;

/*
	Get Device information name, os etc.
 */

public class DeviceInfo {

    private static DeviceInfo instance;

    /**
     * Holds the network type name returned by NetworkUtil.getNetworkTypeName.
     */
    public String clientId = "";
    public String versionName = "";
    public String imei = "";
    public String imsi = "";
    public String macAddress = "";
    /**
     * Starts as "1" and is replaced in the constructor by getChannel.
     */
    public String channel = "1";
    public String osVersion = "";
    public String deviceModel = "";
    public String language = "en";

    /**
     * Every loader reads through GameApp.getInstance(), so the first getInstance call must come
     * after the application object exists.
     */
    public DeviceInfo() {
        channel = getChannel();
        loadVersionName();
        loadDeviceIds();
        loadMacAddress();
        loadBuildInfo();
        loadClientId();
        loadLanguage();
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Returns the meta-data value as a string, or "channel" when the key or the metadata is
     * missing or the lookup throws, never null.
     */
    public static String getMetaData(Context context, String metaName) {
        Object value = null;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.get(metaName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value == null) {
            value = "channel";
        }

        return value.toString();
    }

    private String getChannel() {
        String result = "";
        try {
            result = getMetaData(GameApp.getInstance(), "MOBILE_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because getMetaData already substitutes "channel", this "1" only applies to an empty
        // stored value or an exception outside getMetaData's own catch.
        if (result == null || "".equals(result)) {
            result = "1";
        }
        return result;
    }


    private void loadVersionName() {
        try {
            Context context = GameApp.getInstance();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                // A missing versionName is stored as the text "null" rather than left empty.
                versionName = info.versionName == null ? "null"
                        : info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError("an error occured when collect package info", e);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadClientId() {
        try {
            clientId = NetworkUtil.getNetworkTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDeviceIds() {

        try {
            TelephonyManager teleManage = (TelephonyManager) GameApp
                    .getInstance().getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (teleManage != null) {
                // These calls can throw a SecurityException without the phone-state permission. If
                // the first one throws, imei stays empty and is not read from PrefStorage.
                imsi = teleManage.getSubscriberId();
                imei = teleManage.getDeviceId();
            }
            // A null id loads the last saved one, and a real id overwrites the saved copy, so the
            // stored value follows the latest non-null read.
            if (imei == null) {
                imei = PrefStorage.getImei();
            } else {
                PrefStorage.setImei(imei);
            }
            if (imsi == null) {
                imsi = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not wrapped in a try, so an exception from the Wi-Fi lookup propagates out of the
     * constructor.
     */
    public void loadMacAddress() {
        WifiManager wifi = (WifiManager) GameApp.getInstance()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo connInfo = wifi.getConnectionInfo();
            if (connInfo != null) {
                macAddress = connInfo.getMacAddress();
            }
        }
        // Same fallback as imei: a null address reads the saved copy and a non-null one is saved.
        if (macAddress == null) {
            macAddress = PrefStorage.getMac();
        } else {
            PrefStorage.setMac(macAddress);
        }
    }

    public void loadBuildInfo() {
        osVersion = "" + android.os.Build.VERSION.SDK_INT;
        deviceModel = android.os.Build.MODEL;
        if(deviceModel == null){
            deviceModel = "";
        }

        // Models longer than 15 characters are cut to their first 10, while models of 11 to 15
        // characters are kept whole; a 16-character model keeps 10.
        if (deviceModel != null && deviceModel.length() > 15) {
            deviceModel = deviceModel.substring(0, 10);
        }

    }

    public void loadLanguage() {
        try {
            // Stores only the language code of the current configuration locale, leaving "en" if
            // the lookup throws.
            language = GameApp.getInstance().getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
