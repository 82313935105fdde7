/*
 * Dismisses a popup 20 ms later, posted through its content view.
 */
package ui

import android.widget.PopupWindow

fun PopupWindow.dismissDelayed() {
    contentView.postDelayed({ dismiss() }, 20)

}
