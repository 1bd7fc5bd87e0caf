/*
 * Holds the bottom navigation bar configuration in a static cache backed by a JSON string in
 * shared preferences, with a bundled default config as fallback. getModel loads lazily, reading
 * preferences first and then the default, and caches whatever it finds. updateModel validates a
 * server model first. A new version or item count replaces the whole model and posts
 * BottomBarEvent. An unchanged layout only copies changed superscripts into the cached items,
 * posting one script event per changed item, then saves. updateItem and applyScriptChanges change
 * the cached model in place and then persist it.
 */
package com.veltetor.bottomnav;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.veltetor.DefaultConfigs;
import com.veltetor.base.bus.BusProvider;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.bottomnav.model.BottomBarEvent;
import com.veltetor.bottomnav.model.BottomBarModel;
import com.veltetor.bottomnav.model.BottomBarModel.BottomItemData;
import com.veltetor.base.util.CollectionUtils;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.compats.CompatBrowser;

import java.util.Iterator;
import java.util.List;

public class BottomBarManager {

    private static final String SP_KEY = "sp_nav_tab_model";
    /**
     * Null until the first load or setModel. If both preferences and defaults fail, it stays null
     * and the next getModel tries again.
     */
    private static volatile BottomBarModel cachedModel;

    @WorkerThread
    public static void updateModel(BottomBarModel bottomBarModel) {
        // A null or empty update is ignored with no report, keeping the current model.
        if (bottomBarModel != null && bottomBarModel.data != null && !bottomBarModel.data.isEmpty()) {

            if (BottomBarModel.checkValid(bottomBarModel.data)) {
                final BottomBarModel oldModel = getModel();
                if (oldModel != null) {
                    //判断底导模式是否变更
                    if (BottomBarModel.isBottomBarModeChange(bottomBarModel, oldModel)) {
                        setModel(bottomBarModel);
                        //底导模式未变更，更新角标
                    } else {
                        applyScriptChanges(oldModel, bottomBarModel);
                    }
                } else {
                    setModel(bottomBarModel);
                }
            } else {
                // An invalid update changes nothing; it is only reported.
                StatisticsReporter2.report(new String[]{});
            }


        }
    }

    /**
     * Compares items by position, so both lists must be the same size, as updateModel ensures. A
     * longer new list would make oldModel.data.get throw.
     */
    public static void applyScriptChanges(BottomBarModel oldModel, BottomBarModel newModel) {
        boolean isChanged = false;
        for (int index = 0; index < newModel.data.size(); index++) {
            BottomItemData newData = newModel.data.get(index);
            BottomItemData oldData = oldModel.data.get(index);
            if (oldData != null && newData != null && newData.isScriptChange(oldData.superScript)) {
                isChanged = true;
                postScriptEvent(newData);
                // Only the superscript is copied into the old item. Its other fields stay as they
                // were, and the rest of newModel is discarded.
                oldData.superScript = newData.superScript;
            }
        }
        if (isChanged) {
            // Saves cachedModel rather than oldModel. From updateModel these are the same object,
            // because getModel returned the cache.
            saveToPrefs(cachedModel);
        }
    }

    public static List<BottomItemData> getBottomItems() {
        final BottomBarModel bottomBarModel = getModel();
        if (bottomBarModel != null) {
            return bottomBarModel.data;
        }
        return null;
    }

    /**
     * Caches, persists and posts in that order, so listeners that read the model on BottomBarEvent
     * see the new one.
     */
    public static void setModel(BottomBarModel bottomBarModel) {
        cachedModel = bottomBarModel;
        saveToPrefs(bottomBarModel);
        BusProvider.getInstance().post(new BottomBarEvent());
    }

    public static String getVersion() {
        final BottomBarModel bottomBarModel = getModel();
        if (bottomBarModel != null) {
            return bottomBarModel.version;
        }
        return null;
    }

    private static BottomBarModel loadDefaultModel() {
        try {
            String json = DefaultConfigs.getBottomBarConfigJson();
            BottomBarModel bottomBarModel = JSON.parseObject(json, BottomBarModel.class);
            if (bottomBarModel != null && bottomBarModel.data != null && !bottomBarModel.data.isEmpty()) {
                return bottomBarModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private static BottomBarModel loadModel() {
        BottomBarModel model = readFromPrefs();

        //解析异常，重新加载默认配置
        if (model == null || model.data == null || model.data.isEmpty()) {
            // The default model is cached but not written to preferences. Preferences stay empty
            // until setModel, updateItem or a script change saves.
            model = loadDefaultModel();
        }
        cachedModel = model;
        return model;
    }

    /**
     * Does nothing until the cache has been filled. It replaces the first item whose jumpType
     * matches, and itemData must not be null.
     */
    public static void updateItem(BottomItemData itemData) {

        if (cachedModel == null || cachedModel.data.isEmpty()) {
            return;
        }

        int index = -1;
        for (BottomItemData data : cachedModel.data) {
            if (data != null && data.jumpType == itemData.jumpType) {
                index = cachedModel.data.indexOf(data);
                break;
            }
        }

        if (index >= 0) {
            cachedModel.data.set(index, itemData);
            saveToPrefs(cachedModel);
        }
    }

    private static void postScriptEvent(BottomItemData data) {
        // The 1 is passed through to BottomBarScriptEvent unchanged.
        BusProvider.getInstance().post(new BottomBarScriptEvent(1, data));
    }

    private static BottomBarModel getModel() {
        return cachedModel != null ? cachedModel : loadModel();
    }

    private static void saveToPrefs(BottomBarModel bottomBarModel) {
        try {
            if (bottomBarModel == null) {
                return;
            }
            String json = JSON.toJSONString(bottomBarModel);

            if (!TextUtils.isEmpty(json)) {
                PreferenceUtils.putString(CompatBrowser.getApplication(), SP_KEY, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static BottomBarModel readFromPrefs() {
        String rawJson = "";
        try {
            rawJson = PreferenceUtils.getString(CompatBrowser.getApplication(), SP_KEY, "");
            // When nothing is stored or parsing throws, this returns null, and loadModel then
            // falls back to the default config.
            BottomBarModel bottomBarModel = JSON.parseObject(rawJson, BottomBarModel.class);
            if (bottomBarModel != null) {
                return bottomBarModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * May trigger the lazy load. It returns false when no model can be loaded at all.
     */
    public static boolean hasJumpType(int jumpType) {
        final List<BottomItemData> bottomItems = getBottomItems();
        if (CollectionUtils.isEmpty(bottomItems)) {
            return false;
        }
        final Iterator<BottomItemData> iterator = bottomItems.iterator();
        while (iterator.hasNext()) {
            final BottomItemData next = iterator.next();
            if (next != null && next.jumpType == jumpType) {
                return true;
            }
        }
        return false;
    }
}
