/*
 * Wrappers over android.util.Log that format with String.format and print only while the static
 * logEnabled flag is true.
 */
package net.evnotec.tools.utils;

import android.util.Log;

/**
 * 自定义日志工具类,由logEnabled开关控制是否输出
 */
public class LogUtils {
    /**
     * Starts as false, so nothing is logged until some caller turns it on.
     */
    public static boolean logEnabled;

    public static void v(String tag, String format, Object... args) {
        if (logEnabled) {
            // Formatting runs only inside the check, so disabled logging skips that cost. A stray
            // '%' in format throws, just as String.format does.
            String message = String.format(format, args);
            Log.v(tag, message);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (logEnabled) {
            String message = String.format(format, args);
            Log.i(tag, message);
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (logEnabled) {
            String message = String.format(format, args);
            Log.e(tag, message);
        }
    }
}
