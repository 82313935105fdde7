/*
 * Checks isShowing first, so calling it on a closed popup does nothing.
 */
package popup

import android.widget.PopupWindow

/** Dismisses the popup if it is still showing. */
fun PopupWindow.safeDismiss() {
    if (isShowing) dismiss()
}
