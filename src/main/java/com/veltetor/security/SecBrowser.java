package com.veltetor.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the request parameters and of the scripts the server sends: AES-128/CBC with
 * PKCS5 padding. The key is the first 16 bytes of the SHA-256 of the app's package name; each
 * message carries its own random IV in front of the cipher text, and the whole is Base64 without
 * line breaks. Text that can't be handled comes back as "".
 */
public class SecBrowser {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK = 16;

    private static SecretKeySpec key(Context context) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, BLOCK, "AES");
    }

    public static String encryptAES(Context context, String plainText) {
        if (context == null || plainText == null) {
            return "";
        }
        try {
            byte[] iv = new byte[BLOCK];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[BLOCK + body.length];
            System.arraycopy(iv, 0, out, 0, BLOCK);
            System.arraycopy(body, 0, out, BLOCK, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptAES(Context context, String cipherText) {
        if (context == null || TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            if (in.length <= BLOCK) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(in, 0, BLOCK));
            return new String(cipher.doFinal(in, BLOCK, in.length - BLOCK), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
