/*
 * Maps an index to whatever typeOf gives for that attachment; an index outside the list throws.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.chat.AIAttachment

internal class ItemTypeMapper(
    private val typeOf: (AIAttachment) -> Any?,
    private val items: List<AIAttachment>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = typeOf(items[index])
}
