/*
 * Returns a copy of the given attachment with isUploading set to true.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.chat.AIAttachment

object SetLoadingTrueUpdater : (AIAttachment) -> AIAttachment {
    override fun invoke(it: AIAttachment) = it.copy(isUploading = true)
}
