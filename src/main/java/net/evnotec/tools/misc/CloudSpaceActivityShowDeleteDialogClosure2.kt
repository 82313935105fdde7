/*
 * Stateless dialog button handler that just dismisses the dialog, whatever button index arrives.
 */
package net.evnotec.tools.misc

import android.content.DialogInterface

object CloudSpaceActivityShowDeleteDialogClosure2 : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
    }
}
