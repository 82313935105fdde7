/*
 * Returns an attachment's id string as its key.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.chat.AIAttachment

internal object KeyExtractor : (AIAttachment) -> String {
    override fun invoke(attachment: AIAttachment) = attachment.id
}
