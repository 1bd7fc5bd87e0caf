package com.veltetor.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.utils.IntentTypes;

/**
 * 推送入口：Browser 启动时 init，页面、设置和通知处理通过它开关推送、取消通知、判断推送意图。
 * 应用里没有推送 SDK，也就没有推送服务分配的注册 id：getRegId 返回 ""，pushSwitch 只记下开关。
 */
public class PushManager {

    private static volatile PushManager sInstance;

    private final Context context;
    private volatile boolean pushEnabled = true;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * init 之前为 null。
     */
    public static PushManager getInstance() {
        return sInstance;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new PushManager(context);
        }
    }

    /**
     * 推送服务，即 init 后的实例。
     */
    public static PushManager getPushService() {
        return sInstance;
    }

    /**
     * 推送服务分配的注册 id；没有推送 SDK，始终为 ""。
     */
    public static String getRegId() {
        return "";
    }

    /**
     * 被唤醒（剪贴板监听服务收到唤醒）时确保推送已初始化。
     */
    public static void onWakeUp(Context context) {
        init(context);
    }

    /** 记下推送开关（"news_push"），设置页和消息管理页从它读出开关状态。 */
    public void pushSwitch(Context context, boolean enabled) {
        pushEnabled = enabled;
        PreferenceUtils.putBoolean(this.context, "news_push", enabled);
    }

    public void cancelNotification(Context context, int notifyCode) {
        NotificationManager manager = (NotificationManager) (context != null ? context : this.context)
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyCode);
        }
    }

    /**
     * 推送 SDK 用来统计活跃页面；没有 SDK 时无事可做。
     */
    public void onActivityCreate(Activity activity) {
    }

    public boolean fromNewsPush(Intent intent) {
        return intent != null && TextUtils.equals(IntentTypes.ACTION_NEWS_PUSH, intent.getAction());
    }
}
