/*
 * Stand-in for Tencent Mars xlog's Log (no public registry serves it): writes to android.util.Log,
 * and, once an Xlog is set and its appender open, hands each line at or above the level to it.
 */
package com.tencent.mars.xlog;

public final class Log {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 6;

    /** What an Xlog implements to receive the lines. */
    public interface LogImp {
        void logWrite(int level, String tag, String msg);
    }

    private static LogImp imp;
    private static int level = LEVEL_VERBOSE;

    private Log() {
    }

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    public static void setLevel(int newLevel, boolean jni) {
        level = newLevel;
    }

    /**
     * Ignored here: every line goes to android.util.Log whatever this says and whatever the level,
     * while in Mars xlog this switch turns console output on or off.
     */
    public static void setConsoleLogOpen(boolean open) {
    }

    /** Lines are written as they come, so there is nothing to flush. */
    public static void appenderFlush() {
    }

    public static void appenderClose() {
        Xlog.close();
    }

    private static void write(int lineLevel, String tag, String msg) {
        if (imp != null && lineLevel >= level) {
            imp.logWrite(lineLevel, tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        write(LEVEL_INFO, tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        write(LEVEL_DEBUG, tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        write(LEVEL_WARNING, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, msg, tr);
        write(LEVEL_WARNING, tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        write(LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
        write(LEVEL_ERROR, tag, msg + "\n" + android.util.Log.getStackTraceString(tr));
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
        write(LEVEL_VERBOSE, tag, msg);
    }
}
