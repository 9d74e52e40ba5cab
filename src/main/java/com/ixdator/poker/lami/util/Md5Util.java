/*
 * Returns the MD5 of a string as lowercase hex, or the empty string when hashing fails.
 */
package com.ixdator.poker.lami.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String appId) {
        try {
            MessageDigest mdIns = MessageDigest.getInstance("MD5"); 
            mdIns.update(appId.getBytes());
            // BigInteger drops leading zero digits, so the loop below prefixes zeros until the
            // text is 32 characters long.
            String md5Str = new BigInteger(1, mdIns.digest()).toString(16);
            for (int i = 0; i < 10; i++) {
                if (md5Str.length() >= 32) {
                    return md5Str;
                }
                md5Str = "0" + md5Str;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
