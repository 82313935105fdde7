/*
 * Builds a lazy item body that shows the attachment at a given index and removes it by its id.
 */
package net.evnotec.tools.AI.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.ai.chat.AIAttachment

/**
 * The index must lie within attachments, or the lookup throws.
 */
internal fun LazyMessageItemContent(
    attachments: List<AIAttachment>,
    onRemove: (String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val attachment = attachments[index]

    renderAssistantStatus(
        attachment = attachment,
        onRemove = { onRemove(attachment.id) },
    )
}
