/*
 * Does nothing while the dialog or its window is still null.
 */
package utils

import androidx.fragment.app.DialogFragment

/** Sizes the dialog's window (-1 match parent, -2 wrap content). */
fun DialogFragment.setLayout(width: Int, height: Int) {
    dialog?.window?.setLayout(width, height)
}
