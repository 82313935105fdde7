/*
 * Stateless button handler that only closes the dialog, ignoring which button was pressed.
 */
package net.evnotec.tools.misc

import android.content.DialogInterface

object CloudSpaceActivityShowExplainDialogClosure :
    DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
    }
}
