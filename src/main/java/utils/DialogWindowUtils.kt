package utils

import android.app.Dialog
import android.view.WindowManager

/**
 * Window settings of the app's input dialogs.
 */
object DialogWindowUtils {
    /** Full width, and the soft keyboard shown with the dialog so its fields can be typed in. */
    @JvmStatic
    fun setupWindow(dialog: Dialog) {
        dialog.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }
}
