/*
 * Builds the threads for the SDK's executors. Each thread gets a numbered name, the factory's
 * daemon flag, normal priority and a handler that only logs an uncaught exception. Both counters
 * are static, so every factory in the process shares the numbering.
 */
package com.vivo.speechsdk.common.thread;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultThreadFactory implements ThreadFactory {
    private static final String TAG = "DefaultThreadFactory";
    private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    /**
     * Every factory shares this counter, so thread numbers keep rising across pools. If pool No.1
     * takes threads No.1 and No.2, the first thread of pool No.2 is No.3.
     */
    private static final AtomicInteger THREAD_NUMBER = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;
    private final boolean daemon;

    public DefaultThreadFactory(String namePrefix, boolean daemon) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    public DefaultThreadFactory() {
        this("SDK Thread pool No." + POOL_NUMBER.getAndIncrement() + ", thread No.", false);
    }

    @Override
    public Thread newThread(Runnable r) {
            String threadName = namePrefix + THREAD_NUMBER.getAndIncrement();
            Thread t = new Thread(group, r, threadName, 0);
            t.setDaemon(daemon);
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            LogUtil.d(TAG, "Thread Pool create a new thread, name is [" + threadName + "]");
            // This handler is set on the thread itself, so it receives the uncaught exception in
            // place of the default handler. The thread still ends after the exception.
            t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    LogUtil.w(TAG, "Running thread uncaughtException! Thread [" + t.getName() + "], because ["
                            + e.getMessage() + "]");
                }
            });
            return t;
    }
}
