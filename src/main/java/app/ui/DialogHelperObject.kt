package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import ui.MessageDialog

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

    /** Shows [message] in a dialog with one OK button; a null or empty message shows nothing. */
    @JvmStatic
    fun showMessageAlertFragment(fragment: Fragment, message: String?) {
        if (message.isNullOrEmpty()) return
        MessageDialog(fragment.requireContext()).setMessage(message)
            .setPrimaryButtonRes(android.R.string.ok).show()
    }
}
