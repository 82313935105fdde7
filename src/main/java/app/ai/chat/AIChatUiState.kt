/*
 * Gathers one snapshot of the chat screen: conversations, current thread, draft input,
 * attachments, model choice and send progress.
 */
package app.ai.chat

/**
 * Every field has a default, so AIChatUiState() is an empty start state with quotaText "--" and
 * nothing loading or sending.
 */
data class AIChatUiState(
    val conversations: List<ChatConversation> = emptyList(),
    val currentConversationId: String? = null,
    val messages: List<ChatMessage> = emptyList(),
    val searchQuery: String = "",
    val input: String = "",
    val attachments: List<AIAttachment> = emptyList(),
    val modelOptions: List<String> = emptyList(),
    val selectedModelId: String? = null,
    val quotaText: String = "--",
    val loadingRuntimeMeta: Boolean = false,
    val sending: Boolean = false,
    val responseStage: GenerationStatus? = null,
    val uploadDialogText: String? = null,
    val error: String? = null
)
