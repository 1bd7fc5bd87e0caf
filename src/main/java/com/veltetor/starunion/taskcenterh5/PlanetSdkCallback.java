package com.veltetor.starunion.taskcenterh5;

import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;
import com.veltetor.compats.planetsdk.PlanetCallBackCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The plugin's high-amount tasks, handed to the task-center page if the bridge is still there.
 */
class PlanetSdkCallback implements PlanetCallBackCompat {

    private final WeakReference<TaskCenterViewBridge> bridgeRef;

    PlanetSdkCallback(TaskCenterViewBridge bridge, WeakReference<TaskCenterViewBridge> bridgeRef) {
        this.bridgeRef = bridgeRef != null ? bridgeRef : new WeakReference<>(bridge);
    }

    @Override
    public void onSuccess(List<IPlanetTaskWrapCompat> tasks) {
        deliver(tasks == null ? new ArrayList<IPlanetTaskWrapCompat>() : new ArrayList<>(tasks));
    }

    @Override
    public void onError(int code, String msg) {
        deliver(new ArrayList<IPlanetTaskWrapCompat>());
    }

    private void deliver(List<IPlanetTaskWrapCompat> tasks) {
        TaskCenterViewBridge bridge = bridgeRef.get();
        if (bridge == null) {
            return;
        }
        bridge.h5HighAmountTasks = tasks;
        if (bridge.presenter.isWebviewValid()) {
            bridge.presenter.notifyH5HighAmountTaskChanged(tasks);
        }
    }
}
