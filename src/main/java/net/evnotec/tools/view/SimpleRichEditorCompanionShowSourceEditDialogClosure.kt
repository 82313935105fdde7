/*
 * Click listener that only dismisses the bottom sheet dialog it was given.
 */
package net.evnotec.tools.view

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class SimpleRichEditorCompanionShowSourceEditDialogClosure(private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
