package com.ixdator.poker.lami.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Registered by the hall for battery, network and Wi-Fi broadcasts. It listens while the hall is
 * paused (a table is in front) and keeps networkLevel for the table clock: the Wi-Fi signal level
 * 0-4, or 10 plus the mobile signal level when the active network is not Wi-Fi. Any of its
 * broadcasts reads the state again. Until then it holds 2, the level the clock's icon starts at.
 */
public class DeviceStateReceiver extends BroadcastReceiver {

    public static int networkLevel = 2;

    private boolean listening = false;

    public void startListening() {
        listening = true;
    }

    public void stopListening() {
        listening = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!listening) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                networkLevel = WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                SignalStrength signal = tm.getSignalStrength();
                networkLevel = 10 + (signal == null ? 2 : signal.getLevel());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
