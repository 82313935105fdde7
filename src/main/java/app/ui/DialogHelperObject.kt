package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * The dialog and link helpers that screens call as `DialogHelper.x(activity, ...)`; the tree's
 * DialogHelper.kt holds them as Activity extensions.
 */
object DialogHelper {
    /** Opens [uri] with [action] in another app; false when nothing handles it. */
    @JvmStatic
    fun openUri(activity: Activity, action: String, uri: Uri): Boolean {
        val intent = Intent(action).also { it.data = uri }
        try {
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            return false
        }
    }
}
