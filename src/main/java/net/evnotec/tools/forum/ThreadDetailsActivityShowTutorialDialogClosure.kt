/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package net.evnotec.tools.forum

import android.content.DialogInterface

object ThreadDetailsActivityShowTutorialDialogClosure : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
