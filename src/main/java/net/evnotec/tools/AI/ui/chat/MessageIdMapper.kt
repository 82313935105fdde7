/*
 * Maps a message to its id string.
 */
package net.evnotec.tools.AI.ui.chat

import me.quanebex.ai.ui.UIMessage

internal object MessageIdMapper : (UIMessage) -> String {
    override fun invoke(message: UIMessage) = message.id
}
