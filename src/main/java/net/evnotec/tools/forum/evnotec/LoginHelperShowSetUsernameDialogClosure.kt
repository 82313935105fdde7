/*
 * Text watcher that keeps the dialog's positive button enabled only while the edit field holds at
 * least one character.
 */
package net.evnotec.tools.forum.evnotec

import android.text.Editable
import net.evnotec.tools.databinding.DialogEditBinding
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.SimpleTextWatcher

class LoginHelperShowSetUsernameDialogClosure(val dialog: AppleThemeDialog, val binding: DialogEditBinding) :
    SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        dialog.positiveButton.isEnabled = !binding.editView.editableText.isEmpty()
    }
}
