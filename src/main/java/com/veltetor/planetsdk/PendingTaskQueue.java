package com.veltetor.planetsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that waits for the planet plugin: kept in order until the plugin is ready (or its login
 * answered), then run once.
 */
class PendingTaskQueue {

    private final List<Runnable> tasks = new ArrayList<>();

    synchronized void enqueue(Runnable task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    void flush() {
        List<Runnable> pending;
        synchronized (this) {
            pending = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : pending) {
            task.run();
        }
    }
}
