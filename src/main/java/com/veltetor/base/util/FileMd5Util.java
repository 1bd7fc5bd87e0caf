package com.veltetor.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests in lower-case hex, of text, files and streams; "" when the input can't be read.
 */
public class FileMd5Util {

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String md5(CharSequence text) {
        if (text == null) {
            return "";
        }
        return hex(newDigest().digest(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    /** Reads the stream to its end and closes it. */
    public static String computeMd5(InputStream in) {
        if (in == null) {
            return "";
        }
        MessageDigest digest = newDigest();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return computeMd5(new FileInputStream(file));
        } catch (IOException e) {
            return "";
        }
    }

    public static String getMd5(File file) {
        return getFileMd5(file);
    }

    public static String fileMd5(File file) {
        return getFileMd5(file);
    }
}
