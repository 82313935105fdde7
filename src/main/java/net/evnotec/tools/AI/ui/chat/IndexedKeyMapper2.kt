/*
 * Maps a list index to the key that keyOf gives for the message there; an index outside the list
 * throws.
 */
package net.evnotec.tools.AI.ui.chat

import me.quanebex.ai.ui.UIMessage

internal class IndexedKeyMapper2(
    private val keyOf: (UIMessage) -> Any,
    private val messages: List<UIMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(messages[index])
}
