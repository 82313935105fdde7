/*
 * Handles a pick from a dialog list by closing the dialog, then passing the chosen string on.
 */
package net.evnotec.tools.AI.ui.chat

import android.app.Dialog

internal class DialogItemSelectListener(
    private val items: List<String>,
    private val onSelected: (String) -> Unit,
) : (Dialog, Int) -> Unit {

    fun onItemSelected(
        dialog: Dialog,
        position: Int,
    ) {
        dialog.dismiss()
        // A position outside the list gives null from getOrNull, so onSelected is skipped while
        // the dialog is still closed.
        items.getOrNull(position)?.let { onSelected(it) }
    }

    override fun invoke(
        dialog: Dialog,
        position: Int,
    ) = onItemSelected(dialog, position)
}
