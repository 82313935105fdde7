/*
 * Stateless button handler that just dismisses the dialog, whatever button was pressed.
 */
package net.evnotec.tools.misc

import android.content.DialogInterface

object CloudSpaceActivityShowRenameDialogDialogClosure :
    DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
    }
}
