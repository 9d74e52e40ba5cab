/*
 * Reads the device's connection state through ConnectivityManager: whether a network is up, a
 * short name for its type, and the device's IPv4 address. Each method looks up the active network
 * again on every call. The app-wide GameApp instance serves as the Context for every method except
 * getIpAddress2, which takes one as a parameter.
 */
package com.ixdator.poker.lami.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.ixdator.poker.lami.GameApp;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtil {

    /**
     * 获取设备IP地址
     */
    public static String getIpAddress2(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // With no active network, no connected network, or a type other than mobile or Wi-Fi, the
        // method falls through to the empty string.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // Returns the first non-loopback IPv4 address found on any interface, in
                    // enumeration order; IPv6 addresses are skipped. If none is found, or
                    // enumeration throws, the result is the empty string.
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface nif = en.nextElement();
                        for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                            InetAddress ip = inet.nextElement();
                            if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                return ip.getHostAddress();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // WifiInfo holds the address as an int; Formatter turns it into dotted-quad text.
                return Formatter.formatIpAddress(ipAddress);
            }
        }
        return "";
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GameApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = false;

        if (networkInfo != null) {
            // Needs both the CONNECTED state and isAvailable; a missing active network yields
            // false.
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.isAvailable()) {
                isAvailable = true;
            }
        }
        return isAvailable;
    }

    /**
     * 获取网络类型名称
     */
    public static String getNetworkTypeName() {
        ConnectivityManager connectivityManager = (ConnectivityManager) GameApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return "unknown";
        }
        String netType = activeNetInfo.getTypeName();
        // A Wi-Fi connection returns its type name as reported. Other types return the extra info
        // instead, or "unknown" when that is null or empty.
        if ("wifi".equalsIgnoreCase(netType)) {
            return netType;
        }

        String extNetType = activeNetInfo.getExtraInfo();
        if (extNetType == null || extNetType.equals("")) {
            extNetType = "unknown";
        }

        // Tabs, newlines, commas and ampersands are stripped from the name before it is returned.
        extNetType = extNetType.replace("\t", "");
        extNetType = extNetType.replace("\n", "");
        extNetType = extNetType.replace(",", "");
        extNetType = extNetType.replace("&", "");
        extNetType = extNetType.replace(",", "");
        return extNetType;
    }

    /**
     * Wraps getIpAddress2 so that any exception becomes the empty string instead of reaching the
     * caller.
     */
    public static String getIpAddressSafe() {
        String ipAddress = "";
        try {
            ipAddress = getIpAddress2(GameApp.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ipAddress;
    }

}
