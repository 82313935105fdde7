/*
 * Wraps a callback as a function that runs it, then always returns true.
 */
package net.evnotec.tools.AI.ui.chat

internal class ConfirmAction(
    private val onConfirm: () -> Unit,
) : (() -> Boolean) {
    override fun invoke(): Boolean {
        onConfirm()
        return true
    }
}
