/*
 * Turns a precheck response into a dispatcher result. When the response's code is "0", its data is
 * decrypted with the device key and URL-decoded as UTF-8. In mode 1, the access code and mobile
 * then go to the owner; otherwise the decoded JSON is posted as a success. Every other outcome
 * posts a failure.
 */
package com.unicom.xiaowo.login.callback;

import android.content.Context;
import android.text.TextUtils;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.config.DeviceConfig;
import com.unicom.xiaowo.login.crypto.Codec;
import com.unicom.xiaowo.login.net.PrecheckListener;

import java.net.URLDecoder;

import org.json.JSONObject;

final class PrecheckCallback implements PrecheckListener
{
  PrecheckCallback(AuthManager owner, int mode, Context context)
  {
    this.owner = owner;
    this.mode=mode;
    this.context=context;
  }
  
  @Override
  public final void onResult(int resultCode, String response) {
    // Only resultCode 1 carries a JSON body. For any other code, the raw response text becomes the
    // failure message, or an empty message if the text is empty.
    if (resultCode == 1) {
      try {
        JSONObject responseJson=new JSONObject(response);
        // optString yields an empty string for a missing key, so a response without code takes the
        // failure branch.
        String code=responseJson.optString("code");
        String msg=responseJson.optString("msg");
        String data = responseJson.optString("data");
        
        if ("0".equals(code)) {
          String decodedData=URLDecoder.decode(Codec.decrypt(data, DeviceConfig.getDecryptKey()), "UTF-8");
          JSONObject dataJson=new JSONObject(decodedData);
          String mobile=dataJson.optString("mobile");
          String accessCode=dataJson.optString("accessCode");
          if (this.mode == 1) {
            this.owner.handleAccessCode(this.context, accessCode, mobile);
          } else {
            CallbackDispatcher.getInstance().postSuccess(msg, decodedData);
          }
        } else {
          // On a non-zero code, the data field is passed along as the failure's traceId.
          CallbackDispatcher.getInstance().postFailure(msg, data);
        }
        
      } catch (Exception e) {
        UniAuthHelper.error("requestPrecheck error!", e);
        CallbackDispatcher.getInstance().postFailureMessage("");
      }
    } else if (TextUtils.isEmpty(response)) {
      CallbackDispatcher.getInstance().postFailureMessage("");
    } else {
      CallbackDispatcher.getInstance().postFailureMessage(response);
    }
  }
  
  final int mode;
  
  final AuthManager owner;
  
  final Context context;
}
