/*
 * Keeps one process-wide copy of the ad switch data, restores it from a preferences string when
 * the singleton is first built, and lets code read it, replace it and tell registered observers
 * about the change. Observers are held through weak references, so an observer that nothing else
 * references can be collected and is then skipped on notify. A new bean goes in through
 * saveSwitchBean, which updates memory at once and writes JSON to preferences on a background
 * task. notifyObservers is a separate call, so the caller decides when listeners hear of the
 * change.
 */
package com.veltetor.starunion.adswitch;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.base.executor.BackgroundExecutor;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：广告开关管理器<br>
 */

public class StarSwitchManager {

    /**
     * Weak references let observers be garbage collected without a matching removeObserver;
     * entries whose object was collected stay in the list until clearObservers and are ignored.
     */
    private final List<WeakReference<StarSwitchObserver>> observers = new ArrayList<>();

    private static final String STAR_SWITCH_KEY = "star_switch";

    /**
     * Null until a cached or saved bean exists; a cached string that fails to parse also leaves it
     * null.
     */
    private StarSwitchBean switchBean;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile StarSwitchManager instance;

    private StarSwitchManager() {
        // Runs on whichever thread first calls getInstance, and reads preferences synchronously
        // there.
        loadFromCache();
    }

    public static StarSwitchManager getInstance() {
        if (instance == null) {
            synchronized (StarSwitchManager.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited.
                if (instance == null) {
                    instance = new StarSwitchManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载缓存Switch数据
     */
    private void loadFromCache() {
        String json = getCachedJson();
        try {
            // With no cached value, parsing is skipped and switchBean stays null; malformed JSON
            // is caught and also leaves it null.
            if (!TextUtils.isEmpty(json)) {
                switchBean = JSON.parseObject(json, StarSwitchBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断SDK是否支持
     *
     * @return true: 方式支持,false:不支持广告
     */
    public static boolean isSdkSupported() {
        // KITKAT is API level 19; older devices report unsupported whatever the switch data says.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Tasks and rewards can run: the SDK is supported and switch data has come from the server.
     */
    public static boolean isStarUnionEnabled() {
        // switchBean may come from the preferences cache loaded in the constructor, so a response
        // saved in an earlier run also counts here.
        StarSwitchBean bean = getInstance().getSwitchBean();
        return isSdkSupported() && bean != null && bean.data != null;
    }

    /**
     * 添加观察者到集合
     *
     * @param observer 观察者
     */
    public void addObserver(StarSwitchObserver observer) {
        if (observer == null) {
            return;
        }

        // Comparison is by identity: the same object added twice is kept once, while equal but
        // distinct objects are both added.
        for (WeakReference<StarSwitchObserver> reference : observers) {
            if (reference.get() == observer) {
                return;
            }
        }
        observers.add(new WeakReference<>(observer));
    }

    /**
     * 移除观察者
     *
     * @param observer 观察者
     */
    public void removeObserver(StarSwitchObserver observer) {
        if (observer == null) {
            return;
        }
        for (WeakReference<StarSwitchObserver> reference : observers) {
            if (reference.get() == observer) {
                // Breaking right after the remove stops the for-each from continuing over a list
                // it just changed, which would throw ConcurrentModificationException.
                observers.remove(reference);
                break;
            }
        }
    }

    /**
     * 获取广告开关bean数据
     *
     * @return 广告开关数据
     */
    public StarSwitchBean getSwitchBean() {
        return switchBean;
    }

    /**
     * 从本地缓存种拿 SwitchJson 数据
     *
     * @return SwitchJson 数据
     */
    public String getCachedJson() {
        // Returns "" when nothing has been saved under star_switch.
        return PreferenceUtils.getString(CompatBrowser.getApplication(), STAR_SWITCH_KEY, "");
    }

    /**
     * 通知观察者数据已经更新
     */
    public void notifyObservers() {
        // Entries whose object was collected return null from get() and are skipped.
        for (WeakReference<StarSwitchObserver> reference : observers) {
            StarSwitchObserver observer = reference.get();
            if (observer != null) {
                observer.update();
            }
        }
    }

    /**
     * 解析缓存
     */
    StarSwitchBean parseCachedBean() {
        // Unlike loadFromCache, this returns a fresh parse and leaves switchBean untouched; the
        // result is null when the cache is empty or cannot be parsed.
        String cachedJson = getCachedJson();
        StarSwitchBean starSwitch = null;
        try {
            if (!TextUtils.isEmpty(cachedJson)) {
                starSwitch = JSON.parseObject(cachedJson, StarSwitchBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return starSwitch;
    }

    /**
     * 清空所有监听
     */
    public void clearObservers() {
        observers.clear();
    }

    /**
     * 保存swtich 数据
     */
    public void saveSwitchBean(final StarSwitchBean bean) {
        // Memory is set before the write is queued, so getSwitchBean returns the new bean at once,
        // while getCachedJson can still return the old JSON until the background task has run.
        this.switchBean = bean;

        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String json = JSON.toJSONString(bean);
                    PreferenceUtils.putString(CompatBrowser.getApplication(), STAR_SWITCH_KEY, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
