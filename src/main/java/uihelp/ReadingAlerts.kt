package uihelp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.ui.DialogHelper
import app.ui.openUri
import splitties.init.appCtx
import ui.MessageDialog

/** Paints the status bar of [activity] in [color]. */
fun applyStatusBarColor(activity: Activity, color: Int, flags: Int) {
    activity.window.statusBarColor = color
}

/** A string of the app's resources. */
fun getString(resId: Int): String = appCtx.getString(resId)

/** Opens [uri] with [action] in another app. */
fun Activity.openWithAction(action: String, uri: Uri): Boolean = openUri(action, uri)

fun Activity.showLoginAlert() = DialogHelper.showLoginAlert(this)

/** Tells a signed-in user without SVIP that the feature is for members, offering the membership screen. */
fun Activity.showSvipAlert() {
    MessageDialog(this).withMessage(getString(net.evnotec.tools.R.string.need_svip_permission))
        .withNegativeButton()
        .withPositiveButton(listener = { _, _ ->
            startActivity(Intent().setClassName(this, "net.evnotec.tools.user.VipActivity"))
        })
        .show()
}
