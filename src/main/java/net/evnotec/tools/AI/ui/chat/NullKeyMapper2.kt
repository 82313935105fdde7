/*
 * Maps any message to null, ignoring its content.
 */
package net.evnotec.tools.AI.ui.chat

import me.quanebex.ai.ui.UIMessage

internal object NullKeyMapper2 : (UIMessage) -> Nothing? {
    override fun invoke(message: UIMessage): Nothing? = null
}
