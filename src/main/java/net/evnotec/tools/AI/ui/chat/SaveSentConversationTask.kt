/*
 * Saves the conversation's messages through the repository, reading the shared list at call time
 * so the final streamed messages are stored.
 */
package net.evnotec.tools.AI.ui.chat

import kotlin.jvm.internal.Ref
import me.quanebex.ai.ui.UIMessage

internal class SaveSentConversationTask(
    private val model: AIChatViewModel,
    private val conversationId: String,
    private val messagesRef: Ref.ObjectRef<List<UIMessage>>
) {
    suspend operator fun invoke() {
        model.repository.saveMessages(conversationId, messagesRef.element)
    }
}
