/*
 * Maps a list index to whatever typeOf gives for the message there, which may be null.
 */
package net.evnotec.tools.AI.ui.chat

import me.quanebex.ai.ui.UIMessage

internal class IndexedTypeMapper2(
    private val typeOf: (UIMessage) -> Any?,
    private val messages: List<UIMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = typeOf(messages[index])
}
