/*
 * Each method compares Build.VERSION.SDK_INT with a named version code and is true on that release
 * and every later one; for example, isAtLeastO is true on API 26 and above.
 */
package net.evnotec.tools.utils;

import android.os.Build;

/**
 * Checks of the running SDK level.
 */
public final class BuildVersionUtils {
    private BuildVersionUtils() {
    }

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isAtLeastQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
