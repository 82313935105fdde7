/*
 * When invoked, re-enables the given dialog's message view and does nothing else.
 */
package net.evnotec.tools.read.ui.bookshelf

import ui.MessageDialog

class RemoveFailureCallback(
    private val dialog: MessageDialog
) : () -> Unit {

    override fun invoke() {
        dialog.messageView.isEnabled = true
    }
}
