/*
 * A serial executor shared across the process. One lazily created instance runs tasks one at a
 * time, in submission order, from an unbounded queue. It logs any failure once a task ends.
 */
package com.vivo.speechsdk.common.thread;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 串行线程池
 */
public class SingleThreadPool extends ThreadPoolExecutor {
    private static final String TAG = "SingleThreadPool";

    private static volatile SingleThreadPool INSTANCE;

    private static final int CORE_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private SingleThreadPool() {
        // The pool has zero core threads and a maximum of one. The first task starts a single
        // worker and later tasks wait in the queue. After 30 idle seconds the worker exits, and
        // the next task starts a fresh one.
        super(0, CORE_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new DefaultThreadFactory() {
                });
    }


    public static SingleThreadPool getInstance() {
        if (INSTANCE == null) {
            synchronized (SingleThreadPool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SingleThreadPool();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // A task passed to submit() keeps its exception inside the Future, so t is null here.
        // Calling get() on the finished task returns at once and pulls the cause out so it can be
        // logged.
        if (t == null && r instanceof Future<?>) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            LogUtil.w(TAG, "Running Thread happen exception ! Thread [" + Thread.currentThread().getName()
                    + "] msg--[" + t.getMessage() + "]", t);
        }
    }

    @Override
    public void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }

}
