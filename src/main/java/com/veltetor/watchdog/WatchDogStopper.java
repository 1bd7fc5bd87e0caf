/*
 * Uses reflection on the runtime's internal FinalizerWatchdogDaemon singleton to switch it off. It
 * first sets the superclass's thread field to null. Only if that throws does it call the
 * superclass's stop method. Every failure, including a missing class or field, is logged and
 * swallowed, so the caller never sees an exception.
 */
package com.veltetor.watchdog;

import com.veltetor.base.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 停止WatchDog 守护超时检测类.
 */
public class WatchDogStopper {
    private static final String TAG = "WatchDogTimeOut";
    /**
     * 停止WatchDog 超时检测器
     */
    public static void stopWatchDog() {
        try{
            LogUtil.log(TAG, "start stop watchDog");
            Class t ;
            // This nested class exists only on Android runtimes; elsewhere forName throws and the
            // outer catch logs it.
            t = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field field = t.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            // INSTANCE is static, so the field is read with a null receiver.
            Object obj = field.get(null);
            try{
                //使thread字段为null，或者调用deamon的stop方法
                Field threadField = t.getSuperclass().getDeclaredField("thread");
                threadField.setAccessible(true);
                threadField.set(obj, null);
            }catch(Throwable e){
                LogUtil.log(TAG, "FinalizerWatchdogDaemon stopWatchDog, set null occur error:" + e);
                e.printStackTrace();
                try{
                    // Fallback, tried only when setting the thread field to null failed.
                    Method method = t.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);
                    method.invoke(obj);
                }catch(Throwable throwable){
                    LogUtil.log(TAG, "FinalizerWatchdogDaemon stopWatchDog, stop occur error:" + throwable);
                    throwable.printStackTrace();
                }
            }
        }catch(Throwable e){
            LogUtil.log(TAG, "FinalizerWatchdogDaemon stopWatchDog, get object occur error:" + e);
            e.printStackTrace();
        }
    }
}
