// Stand-in for the planet plugin SDK's outside parts, which no registry serves: only the members
// its callers use. No plugin APK can be had, so the SDK reports that its plugin is not loaded.
package com.taltelix.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltelix.common.PlanetCallBack;
import com.taltelix.common.PlanetCookieListener;
import com.taltelix.common.PlanetQrcodeCallBack;
import com.taltelix.common.PlanetShareCallBack;
import com.taltelix.common.PlanetStatisticsListener;
import com.taltelix.common.user.User;
import com.taltelix.sdk.loader.PluginLoader;
import com.taltelix.sdk.task.bean.TaskWrap;

import java.util.List;

/**
 * The plugin SDK's entry. Login, tasks and routes live in the plugin, which cannot be loaded
 * here: init hands the load to PluginLoader, which reports failure, and every call for the plugin
 * answers PLUGIN_NOT_LOADED on the main thread.
 */
public class PlanetManager {

    public static final int PLUGIN_NOT_LOADED = -1;
    private static final String NOT_LOADED_MESSAGE = "plugin not loaded";
    private static final PlanetManager INSTANCE = new PlanetManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application hostApplication;
    private boolean debug;
    private boolean encrypt;
    private String wuLingBangUuid;
    private String channel;
    private PlanetQrcodeCallBack qrcodeCallBack;
    private PlanetStatisticsListener statisticsListener;
    private PlanetCookieListener cookieListener;
    private PlanetShareCallBack shareCallBack;

    public static PlanetManager getInstance() {
        return INSTANCE;
    }

    public Application getHostApplication() {
        return hostApplication;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setWuLingBangUuid(String uuid) {
        this.wuLingBangUuid = uuid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setQrcodeCallBack(PlanetQrcodeCallBack callBack) {
        this.qrcodeCallBack = callBack;
    }

    public void setStatisticsListener(PlanetStatisticsListener listener) {
        this.statisticsListener = listener;
    }

    public PlanetStatisticsListener getStatisticsListener() {
        return statisticsListener;
    }

    public void setCookieListener(PlanetCookieListener listener) {
        this.cookieListener = listener;
    }

    public void setShareCallBack(PlanetShareCallBack callBack) {
        this.shareCallBack = callBack;
    }

    /**
     * Keeps the host and loads the plugin with the first commit's PluginLoader, which reports
     * through the callback on the main thread (no plugin APK here: onFailed).
     */
    public void init(Application application, int mode, String projectChannel, final InitCallback callback) {
        hostApplication = application;
        new PluginLoader(mode, application).load(application.getPackageName(), callback);
    }

    /** The plugin's ads start with the plugin; with none loaded there is nothing to start. */
    public void initMobileAds(Context context, String appId) {
    }

    /** Nobody is logged in without the plugin. */
    public boolean isLogin() {
        return false;
    }

    public void login(Context context, String uuid, String channel, PlanetCallBack<User> callback) {
        notLoaded(callback);
    }

    public void logout() {
    }

    public void getTaskList(Context context, PlanetCallBack<List<TaskWrap>> callback) {
        notLoaded(callback);
    }

    /** Routes are pages of the plugin; with none loaded nothing opens. */
    public void launchOnRouter(Context context, String deeplink) {
    }

    private void notLoaded(final PlanetCallBack<?> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(PLUGIN_NOT_LOADED, NOT_LOADED_MESSAGE);
            }
        });
    }
}
