/*
 * Adds chaining extensions on MessageDialog that each return the dialog. It also builds two alerts
 * on it: one that can close the activity, and one that starts the login screen through a launcher.
 */
package ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes

/** The message-dialog calls the forum screens make: the message, a cancel choice and the confirming button. */
fun MessageDialog.withMessage(message: CharSequence): MessageDialog = setMessage(message)

/** The secondary (cancel) choice: the dialog closes on Back or an outside tap without acting. */
fun MessageDialog.withSecondaryButton(): MessageDialog = apply { setCancelable(true) }

/**
 * Passes the button text resource and its listener unchanged to setPrimaryButtonRes.
 */
fun MessageDialog.withPrimaryButton(
    @StringRes messageId: Int,
    clickedListener: DialogInterface.OnClickListener,
): MessageDialog = setPrimaryButtonRes(messageId, clickedListener)

/** Shows the message; with finish set, confirming it closes the activity. */
fun Activity.alert(message: String, finish: Boolean) {
    // The dialog is dismissed in every case; the activity ends only when finish is true.
    MessageDialog(this).setMessage(message).setPrimaryButtonRes(android.R.string.ok) { dialog, _ ->
        dialog.dismiss()
        if (finish) this.finish()
    }.show()
}

/** Asks the user to log in; confirming opens the app's login screen through the launcher. */
fun alertLogin(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    MessageDialog(activity).setMessage("请先登录").setPrimaryButtonRes(android.R.string.ok) { dialog, _ ->
        dialog.dismiss()
        // The login activity is named by a class-name string, so this code holds no compile-time
        // reference to it. Its result goes back to whoever registered the launcher.
        launcher.launch(Intent().setClassName(activity, "net.evnotec.tools.ui.login.LoginActivity"))
    }.show()
}
