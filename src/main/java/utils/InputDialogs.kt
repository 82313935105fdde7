/*
 * Sets a dialog's window to SOFT_INPUT_STATE_ALWAYS_VISIBLE; a dialog without a window is left
 * unchanged.
 */
package utils

import android.app.Dialog
import android.view.WindowManager

/** Input dialogs: the soft keyboard comes up with the dialog, so the number can be typed at once. */
object InputDialogs {
    @JvmStatic
    fun attach(dialog: Dialog) {
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
