/*
 * Wraps a two-argument lambda as a function object and forwards each dialog and item index to it
 * unchanged.
 */
package net.evnotec.tools.view

import androidx.appcompat.app.AlertDialog

class SimpleRichEditorCompanionShowOperateDialogClosure(
    private val clickedListener: (dialog: AlertDialog, which: Int) -> Unit
) : (AlertDialog, Int) -> Unit {
    override fun invoke(dialog: AlertDialog, which: Int) {
        clickedListener(dialog, which)
    }
}
