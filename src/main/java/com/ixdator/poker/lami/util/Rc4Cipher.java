/*
 * Applies the RC4 stream cipher in place, keyed by the app signature, so the same call both
 * encrypts and decrypts. initKeyState builds the key table and hands each caller a fresh copy,
 * which decrypt then permutes while it produces keystream bytes.
 */
package com.ixdator.poker.lami.util;

import com.ixdator.poker.lami.GameApp;
import com.ixdator.poker.lami.net.http.HttpClient;

public class Rc4Cipher {

    private static byte[] sbox;
    
    /**
     * The result has exactly newLength bytes: surplus source bytes are cut off and missing ones
     * stay zero.
     */
    public static byte[] copyOf(byte[] original, int newLength) {
        byte[] newbuf = new byte[newLength];
        System.arraycopy(original, 0, newbuf, 0,
                Math.min(original.length, newLength));
        return newbuf;
    }
    
    private static byte[] initKeyState(String key) {
        // The key schedule runs only on the first call, so every later call reuses the table built
        // from that first key.
        if (sbox == null) {
            byte[] inKey = key.getBytes();
            sbox = new byte[256];
            for (int i = 0; i < 256; i++) {
                sbox[i] = (byte) i;
            }
    
            if (inKey == null || inKey.length == 0)
                return null;
            int j = 0;
            for (int i = 0, n = 0; i < 256; i++) {
                j = (j + ((inKey[n] & 0xFF) + (int) (sbox[i] & 0xFF))) & 0xff;
                byte tmp = sbox[i];
                sbox[i] = sbox[j];
                sbox[j] = tmp;
    
                n++;
                n %= inKey.length;
            }
        }
        // A copy is returned because decrypt swaps entries, and sharing the table would make each
        // call start from a different state.
        return copyOf(sbox, sbox.length);
    }

    public static void decrypt(byte[] bytes, int off, int len) {
        String key = HttpClient.getAppSign(GameApp.getInstance().getApplicationContext());
        byte[] sbox = initKeyState(key);
        int i = 0, j = 0;
        int n = off;
        // Only bytes off to off + len - 1 change, and i and j start at 0 on every call, so each
        // call's keystream starts from the beginning.
        for (; n < off + len; n++) {
            i++;
            i &= 0xff;
            j += (sbox[i] & 0xFF);
            j &= 0xff;

            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;

            int t = ((sbox[i] & 0xFF) + (sbox[j] & 0xFF)) & 0xff;
            int k = sbox[t];
            bytes[n] = (byte) (bytes[n] ^ k);
        }
    }
}
