/*
 * Runs on the main thread to deliver a success to the dispatcher's listener, with resultCode 0 and
 * resultData nested as a JSON object. It resets the shared auth, precheck and login states first.
 */
package com.unicom.xiaowo.login.callback;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.config.DeviceConfig;

import org.json.JSONObject;

final class SuccessTask implements Runnable
{
  SuccessTask(CallbackDispatcher dispatcher, String resultMsg, String resultData)
  {
    this.dispatcher=dispatcher;
    this.resultMsg=resultMsg;
    this.resultData=resultData;
  }
  
  public final void run() {
    synchronized ("callbackLock") {
      try {
        JSONObject result = new JSONObject();
        result.put("resultCode", 0);
        result.put("resultMsg", this.resultMsg);
        // If resultData is not a valid JSON object, this throws before resultSent is checked; the
        // error is logged and the flag stays false.
        result.put("resultData", new JSONObject(this.resultData));
        if (!CallbackDispatcher.resultSent) {
          CallbackDispatcher.resultSent=true;
          AuthManager.getInstance().reset();
          DeviceConfig.setAuthState(0);
          DeviceConfig.setPrecheckState(0);
          DeviceConfig.setLoginState(0);
          this.dispatcher.listener.onResult(result.toString());
        }
      } catch (Exception e) {
        UniAuthHelper.error("sendSuccess error!", e);
      }
    }
  }
  
  final CallbackDispatcher dispatcher;
  
  final String resultData;
  
  final String resultMsg;
}
