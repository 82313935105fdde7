/*
 * Returns a copy of the given attachment with isUploading set to false.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.chat.AIAttachment

object SetLoadingFalseUpdater : (AIAttachment) -> AIAttachment {
    override fun invoke(it: AIAttachment) = it.copy(isUploading = false)
}
