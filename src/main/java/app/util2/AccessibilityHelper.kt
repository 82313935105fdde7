package app.util2

import android.os.Build

/** Checks of the platform version that decide which accessibility and permission calls exist. */
object AccessibilityHelper {
    /** POST_NOTIFICATIONS is a runtime permission from Android 13 on. */
    @JvmStatic
    fun shouldRequestNotificationPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Android 13 (Tiramisu) added the typed getParcelableExtra. */
    @JvmStatic
    fun isTiramisuOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
