package app.util2

import android.os.Build

/** Checks of the platform version that decide which accessibility and permission calls exist. */
object AccessibilityHelper {
    /** POST_NOTIFICATIONS is a runtime permission from Android 13 on. */
    @JvmStatic
    fun shouldRequestNotificationPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** SeekBar.setMin exists from Android 8.0 (Oreo) on. */
    @JvmStatic
    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** AccessibilityNodeInfo.stateDescription exists from Android 11 (R) on. */
    @JvmStatic
    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** View.accessibilityPaneTitle exists from Android 9 (Pie) on. */
    @JvmStatic
    fun isAtLeastP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** Android 13 (Tiramisu) added the typed getParcelableExtra. */
    @JvmStatic
    fun isTiramisuOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
