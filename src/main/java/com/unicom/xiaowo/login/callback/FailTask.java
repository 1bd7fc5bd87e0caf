/*
 * Runs on the main thread to deliver a failure to the dispatcher's listener. The result is a JSON
 * string with resultCode 1, an empty resultData and the given traceId. It resets the shared auth,
 * precheck and login states first.
 */
package com.unicom.xiaowo.login.callback;

import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.config.DeviceConfig;

import org.json.JSONObject;

final class FailTask implements Runnable
{
  FailTask(CallbackDispatcher dispatcher,String resultMsg,String traceId) {
   this.dispatcher=dispatcher;
   this.resultMsg=resultMsg;
   this.traceId=traceId;
  }
  
  public final void run() {
    // Locks on the same interned string literal as SuccessTask, so the check and set of resultSent
    // in the two tasks cannot interleave.
    synchronized ("callbackLock") {
      try {
        JSONObject result = new JSONObject();
        result.put("resultCode", 1);
        result.put("resultMsg", this.resultMsg);
        result.put("resultData", "");
        result.put("traceId", this.traceId);
        if (!CallbackDispatcher.resultSent) {
          CallbackDispatcher.resultSent=true;
          AuthManager.getInstance().reset();
          DeviceConfig.setAuthState(0);
          DeviceConfig.setPrecheckState(0);
          DeviceConfig.setLoginState(0);
          this.dispatcher.listener.onResult(result.toString());
        }
      } catch (Exception e) {
        UniAuthHelper.error("sendFail error!", e);
      }
    }
  }
  
  final CallbackDispatcher dispatcher;
  
  final String resultMsg;
  
  final String traceId;
}
