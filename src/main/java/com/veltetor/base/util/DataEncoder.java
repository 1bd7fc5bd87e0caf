package com.veltetor.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of report bodies: the UTF-8 bytes XORed with the key's bytes in turn (an empty
 * key leaves them as they are), then Base64 without line breaks.
 */
public class DataEncoder {

    public static String encode(String key, String data) {
        if (data == null) {
            return "";
        }
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        if (k.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= k[i % k.length];
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
