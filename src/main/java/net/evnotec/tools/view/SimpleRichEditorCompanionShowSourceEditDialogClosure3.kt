/*
 * Dismiss listener that detaches the shared text watcher from both edit fields, so the watcher
 * stops reacting to them once the dialog closes.
 */
package net.evnotec.tools.view

import android.content.DialogInterface
import androidx.appcompat.widget.AppCompatEditText

class SimpleRichEditorCompanionShowSourceEditDialogClosure3(
    private val editName: AppCompatEditText,
    private val textWatcher: SimpleRichEditorCompanionShowSourceEditDialogTextWatcherClosure,
    private val editSource: AppCompatEditText
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        editName.removeTextChangedListener(textWatcher)
        editSource.removeTextChangedListener(textWatcher)
    }
}
