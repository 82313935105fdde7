package net.evnotec.tools.forum

import android.content.DialogInterface

/**
 * Cancel listener for the black list confirmation dialog.
 */
object PostDialogFragmentShowAddToBlackListDialogClosure2 : DialogInterface.OnClickListener {
    /**
     * Cancel only closes the confirmation; nothing is added.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
