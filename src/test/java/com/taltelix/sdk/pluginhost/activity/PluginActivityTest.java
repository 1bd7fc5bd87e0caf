package com.taltelix.sdk.pluginhost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.taltelix.common.bridge.IActivityBridge;
import com.taltelix.common.bridge.IPluginBridge;
import com.taltelix.sdk.pluginhost.PluginHost;
import com.taltelix.sdk.pluginhost.PluginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    private static Intent target(String className) {
        return new Intent(RuntimeEnvironment.getApplication(), PluginSingleTaskActivity1.class)
                .putExtra("target_component_class", className);
    }

    @Test
    public void aPluginScreenRunsInItsSlotAndHoldsItWhileItLives() {
        final List<String> calls = new ArrayList<>();
        final IActivityBridge screen = (IActivityBridge) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {IActivityBridge.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        PluginInfo plugin = new PluginInfo();
        plugin.bridge = (IPluginBridge) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {IPluginBridge.class}, (proxy, method, args) ->
                        "getActivityBridge".equals(method.getName()) && "plugin.Tasks".equals(args[0]) ? screen : null);
        PluginHost.onLoadPluginCompile("planet", plugin);

        assertSame(PluginStandardActivity.class, ActivityRegistry.getActivityClass(ActivityInfo.LAUNCH_MULTIPLE, "x"));
        assertSame(PluginSingleTaskActivity1.class, ActivityRegistry.getActivityClass(ActivityInfo.LAUNCH_SINGLE_TASK, "plugin.Tasks"));
        ActivityController<PluginSingleTaskActivity1> controller =
                Robolectric.buildActivity(PluginSingleTaskActivity1.class, target("plugin.Tasks")).setup();
        assertFalse(controller.get().isFinishing());
        assertEquals("[attach, onCreate, onStart, onResume]", calls.toString());
        assertSame(PluginSingleTaskActivity1.class, ActivityRegistry.getActivityClass(ActivityInfo.LAUNCH_SINGLE_TASK, "plugin.Tasks"));
        assertSame(PluginSingleTaskActivity2.class, ActivityRegistry.getActivityClass(ActivityInfo.LAUNCH_SINGLE_TASK, "plugin.Other"));

        controller.pause().stop().destroy();
        assertSame(PluginSingleTaskActivity2.class, ActivityRegistry.getActivityClass(ActivityInfo.LAUNCH_SINGLE_TASK, "plugin.Tasks"));
        // the slot goes back at the end of the queue
        ActivityRegistry.bindSingleTask(PluginSingleTaskActivity2.class, "a");
        ActivityRegistry.bindSingleTask(PluginSingleTaskActivity3.class, "b");
        assertSame(PluginSingleTaskActivity1.class, ActivityRegistry.getActivityClass(ActivityInfo.LAUNCH_SINGLE_TASK, "c"));
        ActivityRegistry.unbindSingleTask(PluginSingleTaskActivity2.class, "a");
        ActivityRegistry.unbindSingleTask(PluginSingleTaskActivity3.class, "b");
    }

    @Test
    public void aScreenThePluginDoesNotKnowClosesItsSlot() {
        Activity activity = Robolectric.buildActivity(PluginStandardActivity.class, target("plugin.Unknown")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
