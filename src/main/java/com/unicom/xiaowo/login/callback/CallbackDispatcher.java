/*
 * Process-wide holder for the single auth listener and a Handler bound to the main looper.
 * postSuccess and postFailure queue a SuccessTask or FailTask on that handler, so results reach
 * the listener on the main thread. Those tasks deliver at most one result per setListener call,
 * using the shared resultSent flag.
 */
package com.unicom.xiaowo.login.callback;

import android.os.Handler;
import android.os.Looper;

import com.unicom.xiaowo.login.AuthCallback;

public class CallbackDispatcher
{
  public final AuthCallback getListener() {
    return this.listener;
  }
  
  private CallbackDispatcher() {
    this.handler = new Handler(Looper.getMainLooper());
    this.listener = null;
  }
  
  public static CallbackDispatcher getInstance() {
    if (instance == null)
      synchronized (CallbackDispatcher.class) {
        if (instance == null) {
          instance = new CallbackDispatcher();
        }
      } 
    return instance;
  }
  
  public final void postFailure(String resultMsg, String traceId) { this.handler.post(new FailTask(this, resultMsg, traceId)); }
  
  public final void setListener(final AuthCallback listener)
  {
    resultSent = false;
    if (this.listener != null)
      this.listener = null; 
    this.listener = listener;
  }
  
  public final void postSuccess(String resultMsg, String resultData) { this.handler.post(new SuccessTask(this, resultMsg, resultData)); }
  
  public final void postFailureMessage(String resultMsg) { postFailure(resultMsg, ""); }
  
  private static volatile CallbackDispatcher instance;
  
  /**
   * Reset to false by setListener and set true by the first task that delivers, so any later
   * results are dropped.
   */
  static volatile boolean resultSent;
  
  private Handler handler;
  
  AuthCallback listener;
}
