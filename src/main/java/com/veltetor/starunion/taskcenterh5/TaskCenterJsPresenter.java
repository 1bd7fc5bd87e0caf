package com.veltetor.starunion.taskcenterh5;

import com.veltetor.compats.planetsdk.IPlanetTaskWrapCompat;

import java.util.List;

/**
 * The task-center page as its bridge sees it (TaskCenterWebFragment).
 */
public interface TaskCenterJsPresenter {

    /** The page is still attached and can take calls. */
    boolean isWebviewValid();

    /** Hands the plugin's high-amount tasks to the page. */
    void notifyH5HighAmountTaskChanged(List<IPlanetTaskWrapCompat> planetTasks);
}
