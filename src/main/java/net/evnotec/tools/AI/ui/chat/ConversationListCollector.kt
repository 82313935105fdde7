/*
 * Collects each emitted conversation list into the UI state, keeping the current selection or
 * falling back to the first conversation, and loads that conversation's messages.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai.AIConversation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ConversationListCollector(
    private val model: AIChatViewModel
) : FlowCollector<List<AIConversation>> {
    override suspend fun emit(value: List<AIConversation>) {
        model.uiStateFlow.update { state ->
            val currentId = state.currentConversationId ?: value.firstOrNull()?.id
            val messages = value.firstOrNull { it.id == currentId }?.messages ?: emptyList()
            state.copy(conversations = value, currentConversationId = currentId, messages = messages)
        }
    }
}
