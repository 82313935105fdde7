/*
 * A process-wide executor for work that must start at once. It is a lazily created singleton with
 * no queue, grows to one thread per processor and rejects tasks beyond that. After each task that
 * did run, its failure is pulled out and logged.
 */
package com.vivo.speechsdk.common.thread;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 最多 CPU 核数个线程的线程池，线程全忙时拒绝新任务
 */
public class SpeechThreadPool extends ThreadPoolExecutor {
    private static final String TAG = "SpeechThreadPool";

    private static volatile SpeechThreadPool INSTANCE;

    /**
     * Read once, at class load. On an 8-core device the pool runs up to 8 tasks at once, and a 9th
     * task arriving while all 8 are busy is rejected.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int KEEP_ALIVE_SECONDS = 30;

    private SpeechThreadPool() {
        // With zero core threads and a SynchronousQueue, each task needs an idle thread or a new
        // one up to CPU_COUNT. The task after that goes to the handler, which logs it and cancels it
        // if it is a Future, so the task is dropped and never runs.
        super(0, CPU_COUNT, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new DefaultThreadFactory() {
                },
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                        // The handler does not throw, so execute() and submit() return normally. A
                        // caller holding the Future sees it cancelled, and its get() throws
                        // CancellationException.
                        LogUtil.e(TAG, "rejected task " + r.toString() + " from " + e.toString());
                        if (r instanceof Future<?>) {
                            ((Future<?>) r).cancel(false);
                        }
                    }
                });
    }


    public static SpeechThreadPool getInstance() {
        if (INSTANCE == null) {
            synchronized (SpeechThreadPool.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpeechThreadPool();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // A task passed to submit() keeps its exception in the Future, so t arrives null. get() on
        // the already finished task returns at once and exposes the cause for the log below.
        if (t == null && r instanceof Future<?>) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // get() cleared the thread's interrupt status, so this sets it again and later
                // checks on the worker still see it.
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
