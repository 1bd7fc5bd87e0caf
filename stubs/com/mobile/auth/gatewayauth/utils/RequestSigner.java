// Stand-in for the carrier one-key login SDK, which no registry serves: only the members the browser calls. No SIM here: one-key login is not available.
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.model.VaildRequest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Signs a token request: its JSON with a "sign" field, the MD5 of the JSON and the key. */
public class RequestSigner {

    /** The carrier's signing key is issued with the SDK, which is not here. */
    public static String getKey() {
        return "";
    }

    public static String sign(Context context, String key, VaildRequest request) throws NoSuchAlgorithmException {
        JSONObject json = (JSONObject) JSONObject.toJSON(request);
        byte[] digest = MessageDigest.getInstance("MD5").digest((json.toJSONString() + key).getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b & 0xff));
        }
        json.put("sign", sign.toString());
        return json.toJSONString();
    }
}
