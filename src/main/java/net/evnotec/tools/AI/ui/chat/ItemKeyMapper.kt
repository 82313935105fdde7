/*
 * Maps an index to the key that keyOf gives for the attachment at that position.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.chat.AIAttachment

internal class ItemKeyMapper(
    private val keyOf: (AIAttachment) -> Any,
    private val items: List<AIAttachment>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyOf(items[index])
}
