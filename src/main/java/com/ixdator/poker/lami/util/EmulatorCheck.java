package com.ixdator.poker.lami.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Tells from the build properties and the phone network whether the app runs in an emulator; the
 * result is sent with the login as "emulator".
 */
public class EmulatorCheck {

    private final Context context;

    private EmulatorCheck(Context context) {
        this.context = context;
    }

    public static EmulatorCheck of(Context context) {
        return new EmulatorCheck(context);
    }

    public boolean isEmulator() {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")) {
            return true;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return "android".equalsIgnoreCase(tm.getNetworkOperatorName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
