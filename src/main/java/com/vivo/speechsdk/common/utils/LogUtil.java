/*
 * A static logging front end. Every call creates one shared Logger on first use and forwards to
 * it, so tag and level settings made here apply to all later log calls. The null check before
 * init() skips the lock on the common path. init() checks again under the lock, so concurrent
 * first calls still create only one Logger.
 */
package com.vivo.speechsdk.common.utils;

import android.annotation.SuppressLint;

public class LogUtil {

    private static Logger mLogger;


    @SuppressLint("LogTagMismatch")
    public static void e(String tag, String msg) {
        if (null == mLogger) {
            init();
        }
        mLogger.e(tag, msg);
    }

    @SuppressLint("LogTagMismatch")
    public static void i(String tag, String msg) {
        if (null == mLogger) {
            init();
        }
        mLogger.i(tag, msg);
    }

    @SuppressLint("LogTagMismatch")
    public static void w(String tag, String msg) {
        if (null == mLogger) {
            init();
        }
        mLogger.w(tag, msg);
    }

    @SuppressLint("LogTagMismatch")
    public static void e(String tag, String msg, Throwable tr) {
        if (null == mLogger) {
            init();
        }
        mLogger.e(tag, msg, tr);
    }

    @SuppressLint("LogTagMismatch")
    public static void i(String tag, String msg, Throwable tr) {
        if (null == mLogger) {
            init();
        }
            mLogger.i(tag, msg, tr);
    }

    @SuppressLint("LogTagMismatch")
    public static void w(String tag, String msg, Throwable tr) {
        if (null == mLogger) {
            init();
        }
        mLogger.w(tag, msg,tr);
    }

    @SuppressLint("LogTagMismatch")
    public static void d(String tag, String msg) {
        if (null == mLogger) {
            init();
        }
        mLogger.d(tag, msg);
    }

    private static synchronized void init() {
        if (null == mLogger) {
            mLogger = new Logger();
        }
    }


    /**
     * Delegates to the Logger, which returns true only at VERBOSE level.
     */
    public static boolean isPrivateLog() {
        if (null == mLogger) {
            init();
        }
        return mLogger.isPrivateLog();
    }

    /**
     * The messages are joined with no separator and logged at verbose level, and only when
     * isPrivateLog() is true.
     */
    public static void printPrivate(String tag, String... msgs) {
        if (null == mLogger) {
            init();
        }
        mLogger.printPrivate(tag, msgs);
    }


    /**
     * Any value outside VERBOSE to ASSERT resets the threshold to INFO.
     */
    public static void setLogValue(int value) {
        if (null == mLogger) {
            init();
        }
        mLogger.setLogValue(value);
    }

    /**
     * Changes the package part of the prefix, both for the shared Logger and for any Logger
     * created afterwards.
     */
    public static void setTag(String tag) {
        if (null == mLogger) {
            init();
        }
        mLogger.setTag(tag);
    }

    @SuppressLint("LogTagMismatch")
    public static void v(String tag, String msg) {
        if (null == mLogger) {
            init();
        }
        mLogger.v(tag, msg);
    }

}
