/*
 * Thin wrappers that colour the status bar through StatusBarUtils, switch its icon contrast, or
 * take its colour from the theme.
 */
package app.ui

import android.app.Activity
import android.util.TypedValue
import androidx.core.view.WindowCompat
import net.evnotec.tools.utils.StatusBarUtils

/** Colours the status bar of an activity's window. */
object StatusBarHelper {
    /** [alpha] from 0 (the colour as given) to 255 (black) darkens the colour: the project's StatusBarUtils.setColor. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) = StatusBarUtils.setColor(activity, color, alpha)

    /**
     * Alias of setStatusBarColor under a shorter name.
     */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, alpha: Int) = setStatusBarColor(activity, color, alpha)

    /** Dark status bar icons on a light bar when [light]. */
    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) {
        // Affects only the status bar icons; the navigation bar's appearance is left as it is.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }

    /** The status bar takes the theme's colorPrimaryDark. */
    @JvmStatic
    fun setupStatusBar(activity: Activity) {
        val value = TypedValue()
        // If the theme has no colorPrimaryDark, nothing changes; alpha 0 keeps the resolved colour
        // undarkened.
        if (activity.theme.resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            setStatusBarColor(activity, value.data, 0)
        }
    }
}
