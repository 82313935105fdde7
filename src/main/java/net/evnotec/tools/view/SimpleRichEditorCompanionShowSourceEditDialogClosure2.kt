/*
 * Click listener for a bottom sheet's confirm action: it dismisses the sheet, then hands the
 * current text of the name and source fields to the callback.
 */
package net.evnotec.tools.view

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.bottomsheet.BottomSheetDialog

class SimpleRichEditorCompanionShowSourceEditDialogClosure2(
    private val dialog: BottomSheetDialog,
    private val callback: (name: String, source: String) -> Unit,
    private val editName: AppCompatEditText,
    private val editSource: AppCompatEditText
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        callback(editName.editableText.toString(), editSource.editableText.toString())
    }
}
