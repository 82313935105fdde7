package app.ui

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue

/** Colours the status bar of an activity's window. */
object StatusBarHelper {
    /** [alpha] from 0 (the colour as given) to 255 (black) darkens the colour. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        val a = 1 - alpha / 255f
        activity.window.statusBarColor = Color.argb(
            255, (Color.red(color) * a).toInt(), (Color.green(color) * a).toInt(), (Color.blue(color) * a).toInt()
        )
    }

    /** Colours the status bar with the theme's colorPrimaryDark, as the app's plain screens show it. */
    @JvmStatic
    fun setupStatusBar(activity: Activity) {
        val value = TypedValue()
        if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            activity.window.statusBarColor = value.data
        }
    }
}
