// Stand-in for the IM SDK's task executor: one worker thread between start and stop.
package com.netease.nimlib.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static final Object DEFAULT_CONFIG = new Object();
    private final String name;
    private ExecutorService executor;

    public TaskExecutor(String name, Object config, boolean allowCoreTimeout) {
        this.name = name;
    }

    public synchronized void start() {
        if (executor == null) executor = Executors.newSingleThreadExecutor(r -> new Thread(r, name));
    }

    public synchronized void stop() {
        if (executor != null) executor.shutdown();
        executor = null;
    }

    public synchronized void execute(Runnable task) {
        start();
        executor.execute(task);
    }
}
