// Stand-in for the news plugin SDK's outside parts, which no registry serves: only the members its
// callers use. No plugin APK can be had, so no plugin ever loads here.
package com.teltetec.pluginsdk;

import java.util.ArrayList;
import java.util.List;

/** Holds work that must wait until the plugin is loaded; with no plugin here it keeps waiting. */
public class PluginTaskRunner {

    private static final PluginTaskRunner INSTANCE = new PluginTaskRunner();

    private final List<Runnable> pendingTasks = new ArrayList<>();

    public static PluginTaskRunner getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(Runnable task) {
        if (task != null) {
            pendingTasks.add(task);
        }
    }
}
