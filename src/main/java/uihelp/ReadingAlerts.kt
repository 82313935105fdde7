package uihelp

import android.app.Activity
import android.net.Uri
import app.ui.DialogHelper
import app.ui.alertSvip
import app.ui.openUri
import splitties.init.appCtx

/** Paints the status bar of [activity] in [color]. */
fun applyStatusBarColor(activity: Activity, color: Int, flags: Int) {
    activity.window.statusBarColor = color
}

/** A string of the app's resources. */
fun getString(resId: Int): String = appCtx.getString(resId)

/** Opens [uri] with [action] in another app. */
fun Activity.openWithAction(action: String, uri: Uri): Boolean = openUri(action, uri)

fun Activity.showLoginAlert() = DialogHelper.showLoginAlert(this)

/** Tells a signed-in user without SVIP that the feature is for members: the app's own SVIP alert. */
fun Activity.showSvipAlert() = alertSvip()
