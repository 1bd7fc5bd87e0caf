/*
 * Chooses which host activity class stands in for a plugin activity, by launch mode. Standard
 * launches always get PluginStandardActivity; the other three modes draw from a static pool of
 * three classes each. A class bound by a bind method leaves its pool and is mapped to the plugin
 * class name until the matching unbind method returns it. All state is static and shared by every
 * caller.
 */
package com.taltelix.sdk.pluginhost.activity;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRegistry {
    private static ArrayList<Class> singleTaskActivities = new ArrayList<>();
    private static ArrayList<Class> singleTopActivities = new ArrayList<>();
    private static ArrayList<Class> singleInstanceActivities = new ArrayList<>();

    /**
     * Plugin class name to the host class currently bound to it, across all three non-standard
     * modes.
     */
    private static HashMap<String, Class> activityByName = new HashMap<>();

    static {
        singleTaskActivities.add(PluginSingleTaskActivity1.class);
        singleTaskActivities.add(PluginSingleTaskActivity2.class);
        singleTaskActivities.add(PluginSingleTaskActivity3.class);

        singleTopActivities.add(PluginSingleTopActivity1.class);
        singleTopActivities.add(PluginSingleTopActivity2.class);
        singleTopActivities.add(PluginSingleTopActivity3.class);

        singleInstanceActivities.add(PluginSingleInstanceActivity1.class);
        singleInstanceActivities.add(PluginSingleInstanceActivity2.class);
        singleInstanceActivities.add(PluginSingleInstanceActivity3.class);
    }

    public static Class getActivityClass(int launchMode, String className) {
        if (launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
            return PluginStandardActivity.class;
        }
        // A plugin class that already has a bound host class reuses it, so relaunching the same
        // class returns the same host class.
        Class c = activityByName.get(className);
        if (c != null) {
            return c;
        }
        switch (launchMode) {
            case ActivityInfo.LAUNCH_SINGLE_TOP:
                // Example: with no bindings a single-top request gets PluginSingleTopActivity1;
                // once that class binds, the head becomes PluginSingleTopActivity2. When all three
                // are bound, or for an unknown launch mode, the result is null.
                if (singleTopActivities.size() > 0) {
                    return singleTopActivities.get(0);
                }
                break;
            case ActivityInfo.LAUNCH_SINGLE_TASK:
                if (singleTaskActivities.size() > 0) {
                    return singleTaskActivities.get(0);
                }
                break;
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                if (singleInstanceActivities.size() > 0) {
                    return singleInstanceActivities.get(0);
                }
                break;
            default:
                break;
        }
        return null;
    }

    public static void bindSingleTask(Class hostActivity, String className) {
        singleTaskActivities.remove(hostActivity);
        activityByName.put(className, hostActivity);
    }

    public static void unbindSingleTask(Class hostActivity, String className) {
        // Returns the class to the end of the pool, so reuse order follows release order.
        singleTaskActivities.add(hostActivity);
        activityByName.remove(className);
    }

    public static void bindSingleTop(Class hostActivity, String className) {
        singleTopActivities.remove(hostActivity);
        activityByName.put(className, hostActivity);
    }

    public static void unbindSingleTop(Class hostActivity, String className) {
        singleTopActivities.add(hostActivity);
        activityByName.remove(className);
    }

    public static void bindSingleInstance(Class hostActivity, String className) {
        singleInstanceActivities.remove(hostActivity);
        activityByName.put(className, hostActivity);
    }

    public static void unbindSingleInstance(Class hostActivity, String className) {
        singleInstanceActivities.add(hostActivity);
        activityByName.remove(className);
    }

}
