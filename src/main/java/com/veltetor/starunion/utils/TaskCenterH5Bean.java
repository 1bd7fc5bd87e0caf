package com.veltetor.starunion.utils;

/**
 * What the task-center page hands to CommonInterfaceBridge: where to go and how.
 */
public class TaskCenterH5Bean {
    public String jumpUrl;
    public int jumpType;
    public String title;
}
