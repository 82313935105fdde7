package uihelp

import android.app.Activity
import android.net.Uri
import app.ui.alertLogin
import app.ui.alertSvip
import app.ui.openUri
import net.evnotec.tools.utils.StatusBarUtils
import splitties.init.appCtx

/** Paints the status bar of [activity] in [color] darkened by [alpha] (0: as given): the app's StatusBarUtils.setColor. */
fun applyStatusBarColor(activity: Activity, color: Int, alpha: Int) = StatusBarUtils.setColor(activity, color, alpha)

/** A string of the app's resources. */
fun getString(resId: Int): String = appCtx.getString(resId)

/** Opens [uri] with [action] in another app. */
fun Activity.openWithAction(action: String, uri: Uri): Boolean = openUri(action, uri)

/** Tells a signed-out user to log in first: the app's own login alert. */
fun Activity.showLoginAlert() = alertLogin()

/** Tells a signed-in user without SVIP that the feature is for members: the app's own SVIP alert. */
fun Activity.showSvipAlert() = alertSvip()
