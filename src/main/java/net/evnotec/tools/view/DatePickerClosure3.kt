/*
 * Dismisses the dialog whichever button was pressed, without reporting a result.
 */
package net.evnotec.tools.view

import android.content.DialogInterface

object DatePickerClosure3 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
