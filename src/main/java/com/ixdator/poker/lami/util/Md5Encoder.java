/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters, two per
 * byte.
 */
package com.ixdator.poker.lami.util;

import java.security.MessageDigest;

public class Md5Encoder {
    private static final String[] strDigits = { "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "a", "b", "c", "d", "e", "f" };

    private static String byteToHex(byte bt) {
        // Java bytes are signed, so negatives are shifted into 0..255 before being split into high
        // and low nibbles; for example, -1 becomes 255, which gives 15 and 15, or "ff".
        int b = bt;
        if (b < 0)
            b += 256;
        int d1 = b / 16;
        int d2 = b % 16;
        return strDigits[d1] + strDigits[d2];
    }

    public static String encodeMd5(String strSrc, String encName) {
        String strDes = null;
        try {
            strDes = new String(strSrc);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null or empty encoding name uses the platform default charset; an unknown name
            // throws, and the method returns null.
            if (encName == null || encName.equals("")) {
                strDes = toHex(md.digest(strDes.getBytes()));
            } else {
                strDes = toHex(md.digest(strDes.getBytes(encName)));
            }
        } catch (Exception ex) {
            strDes = null;
        }
        return strDes;
    }

    private static String toHex(byte[] digests) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digests.length; i++) {
            sb.append(byteToHex(digests[i]));
        }
        return sb.toString();
    }

}
