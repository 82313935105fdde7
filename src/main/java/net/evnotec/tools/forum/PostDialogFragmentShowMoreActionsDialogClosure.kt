package net.evnotec.tools.forum

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Dismiss listener for the more actions dialog.
 */
class PostDialogFragmentShowMoreActionsDialogClosure(private val dialog: BottomSheetDialog) : View.OnClickListener {
    /**
     * Closes the more actions sheet without running any item.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
