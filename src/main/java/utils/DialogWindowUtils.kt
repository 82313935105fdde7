/*
 * Makes a dialog's window full width and content height, and opens it with the soft keyboard.
 * prepare applies the same settings to an AlertDialog and returns it for chaining.
 */
package utils

import android.app.Dialog
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

/**
 * Window settings of the app's input dialogs.
 */
object DialogWindowUtils {
    /** Full width, and the soft keyboard shown with the dialog so its fields can be typed in. */
    @JvmStatic
    fun setupWindow(dialog: Dialog) {
        // A dialog without a window is left unchanged.
        dialog.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

    /** The window settings applied to a dialog already shown, which is handed back. */
    @JvmStatic
    fun prepare(dialog: AlertDialog): AlertDialog {
        setupWindow(dialog)
        return dialog
    }
}
