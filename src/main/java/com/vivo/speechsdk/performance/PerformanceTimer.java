/*
 * Measures wall-clock intervals in milliseconds between start and stop calls keyed by a tag and an
 * index, logs each result, and does nothing while disabled. Start times live in a static map
 * shared by all callers, and the two synchronized methods do all access to it.
 */
package com.vivo.speechsdk.performance;

import com.vivo.speechsdk.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PerformanceTimer {
    private static final String TAG = "PerformanceLog";
    private static HashMap<String, Long> startTimes = new HashMap<>();
    /**
     * Holds tags started with once set; such a tag can never be started again, because the list is
     * never cleared.
     */
    private static ArrayList<String> onceKeys = new ArrayList<>();
    private static boolean enabled = false;
    public static void setEnabled(boolean e) {
        enabled = e;
    }
    public static void stopTimerAt(String tag, int index) {
        if (!enabled) {
            return;
        }
        endTimerAt(tag, index);
    }
    public static void startTimer(String tag) {
        if (enabled) {
            startTimer(tag, false);
        }
    }
    public static long stopTimer(String tag) {
        if (!enabled) {
            return 0;
        }
        return endTimerAt(tag, 0);
    }

    public static void startTimer(String tag, boolean once) {
        if (enabled) {
            startTimer(tag, once, 0);
        }
    }

    public static synchronized void startTimer(String tag, boolean once, int index) {
        if (!enabled) {
            return;
        }
        if (onceKeys.contains(tag)) {
            return;
        }
        if (once) {
            onceKeys.add(tag);
        }
        // The key is the tag followed by the index digits; for example, tag load with index 2
        // becomes load2. A second start with the same key replaces the earlier time.
        startTimes.put(tag + String.valueOf(index), System.currentTimeMillis());
    }


    /**
     * Removes the start time, so each start gives at most one reading; for example, a start at
     * 1000 ms and a stop at 1250 ms log load=250ms and return 250. Without a matching start it
     * returns 0.
     */
    public static synchronized long endTimerAt(String tag, int index) {
        if (!enabled) {
            return 0;
        }
        long gap = 0;
        String k = tag + index;
        if (startTimes.containsKey(k)) {
            long startTime = startTimes.remove(k);
            long endTime = System.currentTimeMillis();
            gap = endTime - startTime;
            LogUtil.w(TAG, new StringBuilder(tag).append("=").append(gap).append("ms").toString());
        }
        return gap;
    }

    public static void stopDefaultTimer(String tag) {
        if (!enabled) {
            return;
        }
        stopTimerAt(tag, 0);
    }
}
