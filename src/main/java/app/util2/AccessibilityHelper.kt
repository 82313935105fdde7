package app.util2

import android.os.Build

/** Checks of the platform version that decide which accessibility and permission calls exist. */
object AccessibilityHelper {
    /** POST_NOTIFICATIONS is a runtime permission from Android 13 on. */
    @JvmStatic
    fun shouldRequestNotificationPermission(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Content uris must replace file uris when handing files to other apps from Android 7 on. */
    @JvmStatic
    fun isAtLeastNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** Whether a screen reader or other accessibility service is on. */
    @JvmStatic
    fun isAccessibilityEnabled(): Boolean =
        (splitties.init.appCtx.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE) as android.view.accessibility.AccessibilityManager).isEnabled
    /** SeekBar.setMin exists from Android 8.0 (Oreo) on. */
    @JvmStatic
    fun isAtLeastOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** AccessibilityNodeInfo.stateDescription exists from Android 11 (R) on. */
    @JvmStatic
    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** View.setAccessibilityHeading exists from Android 9 (Pie) on. */
    @JvmStatic
    fun supportsAccessibilityHeading(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** View.accessibilityPaneTitle exists from Android 9 (Pie) on. */
    @JvmStatic
    fun isAtLeastP(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** Android 13 (Tiramisu) added the typed getParcelableExtra. */
    @JvmStatic
    fun isTiramisuOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /** Whether views can carry an accessibility pane title (Android 9 and later). */
    fun isPaneTitleSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** VibratorManager exists from Android 12 (S) on. */
    @JvmStatic
    fun supportsVibratorManager(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** VibrationEffect exists from Android 8 (Oreo) on. */
    @JvmStatic
    fun supportsVibrationEffect(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Custom accessibility actions with an id and label exist from Android 5 (Lollipop) on. */
    @JvmStatic
    fun supportsCustomActions(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
