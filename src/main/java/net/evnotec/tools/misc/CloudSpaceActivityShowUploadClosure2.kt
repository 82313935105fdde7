/*
 * Stateless dialog button handler that only dismisses the dialog, ignoring the index.
 */
package net.evnotec.tools.misc

import android.content.DialogInterface

object CloudSpaceActivityShowUploadClosure2 : DialogInterface.OnClickListener {
    override fun onClick(
        di: DialogInterface,
        i: Int
    ) {
        di.dismiss()
    }
}
