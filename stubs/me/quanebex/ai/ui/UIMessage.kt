/*
 * Stand-in for the LLM provider library me.quanebex.ai (no registry serves it): a chat message as the
 * screens show it, made of typed parts.
 */
package me.quanebex.ai.ui

import java.util.UUID
import me.quanebex.ai.core.MessageRole

data class UIMessage(
    val id: String = UUID.randomUUID().toString(),
    val role: MessageRole,
    val parts: List<UIMessagePart>,
    val createdAt: Long = System.currentTimeMillis(),
) {
    /** The text parts joined, as the message reads without attachments and reasoning. */
    fun toText(): String = parts.filterIsInstance<UIMessagePart.Text>().joinToString("\n") { it.text }
}

sealed class UIMessagePart {
    data class Text(val text: String) : UIMessagePart()
    data class Image(val url: String) : UIMessagePart()
    data class Video(
        val fileUrl: String,
        val ossUrl: String? = null,
        val metadata: Map<String, Any?>? = null,
    ) : UIMessagePart()
    data class Audio(val url: String) : UIMessagePart()
    data class Document(val url: String, val fileName: String, val mime: String) : UIMessagePart()
    data class Reasoning(
        val reasoning: String,
        @Transient val createdAt: kotlinx.datetime.Instant? = null,
        @Transient val finishedAt: kotlinx.datetime.Instant? = null,
    ) : UIMessagePart()
    data class Tool(val toolCallId: String, val toolName: String, val input: String = "") : UIMessagePart()
    data class ToolCall(val toolCallId: String, val toolName: String, val arguments: String = "") : UIMessagePart()
    data class ToolResult(val toolCallId: String, val toolName: String, val content: String = "") : UIMessagePart()
    object Search : UIMessagePart()
}
