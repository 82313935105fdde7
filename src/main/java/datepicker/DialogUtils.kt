/*
 * Shows a one-button CustomDialog with msg as its title; the default listener dismisses the
 * dialog, which the positive button already does because dismissOnClick starts true.
 */
package datepicker

import android.content.Context
import android.content.DialogInterface

object DialogUtils {

    fun showMessageDialog(context: Context, msg: String, clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener {
        dialog, _ ->
        DialogUtils.dismissDialog(dialog)
    }) {
        CustomDialog(context)
            .setTitleText(msg)
            .setPositiveButton(android.R.string.ok, clickedListener)
            .show()
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

}
