/*
 * Click handler for the set-username dialog's confirm button that submits the typed name through
 * the helper. On success it closes the dialog and passes the result on; on failure it shows the
 * message and lets the user retry.
 */
package net.evnotec.tools.forum.evnotec

import android.view.View
import net.evnotec.tools.databinding.DialogEditBinding
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.AppleThemeDialog

class LoginHelperShowSetUsernameDialogClosure2(
    private val helper: LoginHelper,
    private val dialog: AppleThemeDialog,
    private val binding: DialogEditBinding,
    private val callback: (Boolean, String?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Disabled before submitting so taps during the pending request do nothing; only the
        // failure branch turns it back on.
        dialog.positiveButton.isEnabled = false
        val editableText = binding.editView.editableText
        helper.showUsernameDialog(editableText.toString()) { successInside, messageInside ->
            if (successInside) {
                dialog.dismiss()
                callback(
                    successInside,
                    messageInside
                )
            } else {
                helper.context.showShortToast(messageInside)
                dialog.positiveButton.isEnabled = true
            }
        }
    }
}
