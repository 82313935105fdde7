/*
 * Shows msg as the dialog's title. An OK entry in the message slot dismisses the dialog, then
 * calls clickedListener.
 */
package ui

import android.content.Context
import android.content.DialogInterface

fun showMessage(
    context: Context,
    msg: String,
    clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
    }
) {
    MessageDialog(context).setTitleWithIcon(msg).setMessageResWithClick(
        clickedListener = clickedListener
    ).show()
}
