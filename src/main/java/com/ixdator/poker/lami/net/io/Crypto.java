package com.ixdator.poker.lami.net.io;

import java.nio.charset.StandardCharsets;

/**
 * The /login body cipher: each byte is XORed with the key, repeated from the start of the range.
 * Encoding twice gives the plain bytes back, so the server decodes with the same call.
 */
public class Crypto {
    public static final String KEY = "lami.login";

    public static void encode(byte[] data, int off, int len, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < len; i++) {
            data[off + i] ^= k[i % k.length];
        }
    }
}
