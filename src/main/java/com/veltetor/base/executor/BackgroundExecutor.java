/*
 * Runs submitted tasks on one shared fixed-size thread pool with one thread per processor, but
 * never fewer than three threads.
 */
package com.veltetor.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    private static final int MIN_THREADS = 3;

    private static final ExecutorService EXECUTOR =
            Executors.newFixedThreadPool(Math.max(MIN_THREADS, Runtime.getRuntime().availableProcessors()));

    public static void execute(Runnable runnable) {
        EXECUTOR.submit(runnable);
    }
}
