/*
 * Text watcher that enables the dialog's messageView only while the edit dialog's text input is
 * non-empty, rechecked after each edit.
 */
package app.forum

import android.text.Editable
import net.evnotec.tools.databinding.DialogEditBinding
import ui.MessageDialog
import ui.SimpleTextWatcher

/**
 * 按钮启用控制器
 */
class ButtonEnableWatcher(
    private val dialog: MessageDialog,
    private val binding: DialogEditBinding
) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        dialog.messageView.isEnabled = binding.textInput.editableText.isNotEmpty()
    }
}
