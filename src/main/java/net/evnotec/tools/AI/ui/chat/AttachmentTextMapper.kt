/*
 * Adapts the view model's attachmentText into a function from a message part to its display text.
 */
package net.evnotec.tools.AI.ui.chat

import me.quanebex.ai.ui.UIMessagePart

private class AttachmentTextMapper(
    private val model: AIChatViewModel
) : (UIMessagePart) -> CharSequence {
    override fun invoke(part: UIMessagePart): CharSequence = model.attachmentText(part)
}
