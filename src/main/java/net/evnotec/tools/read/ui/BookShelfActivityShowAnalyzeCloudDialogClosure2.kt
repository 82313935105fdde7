/*
 * Dialog button listener, shared as a single object, that only dismisses the dialog.
 */
package net.evnotec.tools.read.ui

import android.content.DialogInterface

object BookShelfActivityShowAnalyzeCloudDialogClosure2 : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
