/*
 * Returns null for every input, including null.
 */
package net.evnotec.tools.AI.ui.chat

internal object VoidMapper : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
