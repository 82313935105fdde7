/*
 * Text watcher shared by the name and source fields; after any change in either field it enables
 * the add button only when both fields hold text.
 */
package net.evnotec.tools.view

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

class SimpleRichEditorCompanionShowSourceEditDialogTextWatcherClosure(
    private val addButton: TextView,
    private val editName: AppCompatEditText,
    private val editSource: AppCompatEditText
) : TextWatcher {
    /**
     * For example, the name "song" with an empty source disables the button, and typing any source
     * enables it.
     */
    override fun afterTextChanged(s: Editable?) {
        addButton.isEnabled =
            editName.editableText.isNotEmpty() && editSource.editableText.isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
