/*
 * Resolves a colour resource through the fragment's context, and shows a DialogFragment in the
 * fragment's child manager.
 */
package utils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** A fragment's colour lookups and dialogs. */
object ColorCompat {
    /**
     * requireContext throws when the fragment is not attached.
     */
    fun getCompatColor(fragment: Fragment, @ColorRes id: Int): Int = ContextCompat.getColor(fragment.requireContext(), id)

    fun showDialog(fragment: Fragment, dialog: DialogFragment) =
        dialog.show(fragment.childFragmentManager, dialog.javaClass.simpleName)
}
