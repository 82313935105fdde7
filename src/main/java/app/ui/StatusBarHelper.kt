package app.ui

import android.app.Activity
import android.util.TypedValue

object StatusBarHelper {
    /** Colours the status bar with the theme's colorPrimaryDark, as the app's plain screens show it. */
    @JvmStatic
    fun setupStatusBar(activity: Activity) {
        val value = TypedValue()
        if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            activity.window.statusBarColor = value.data
        }
    }
}
