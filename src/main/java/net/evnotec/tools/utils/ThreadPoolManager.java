/*
 * Hands out one single-thread executor per name from a map in a process-wide singleton, so tasks
 * sent under one name run one after another in order.
 */
package net.evnotec.tools.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Named single-thread executors, one per name, made on first use.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final Map<String, ExecutorService> singleExecutors = new HashMap<>();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two callers asking at once for a new name get the same executor.
     * Executors are never removed or shut down.
     */
    public synchronized ExecutorService getSingleExecutor(String name) {
        ExecutorService executor = singleExecutors.get(name);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            });
            singleExecutors.put(name, executor);
        }
        return executor;
    }
}
