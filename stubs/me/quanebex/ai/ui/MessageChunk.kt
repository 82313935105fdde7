/*
 * Stand-in for the LLM provider library me.quanebex.ai (no registry serves it): one piece of a
 * streamed (delta) or whole (message) chat reply, and how a piece is folded into the message list.
 */
package me.quanebex.ai.ui

import me.quanebex.ai.core.MessageRole

data class UIMessageChoice(
    val delta: UIMessage? = null,
    val message: UIMessage? = null,
)

data class MessageChunk(
    val id: String,
    val choices: List<UIMessageChoice>,
)

/**
 * Appends the chunk's text and reasoning to the last assistant message (or starts one after the
 * user's message).
 */
fun List<UIMessage>.handleMessageChunk(chunk: MessageChunk): List<UIMessage> {
    val delta = chunk.choices.firstOrNull()?.let { it.delta ?: it.message } ?: return this
    val last = lastOrNull()
    if (last == null || last.role != MessageRole.ASSISTANT) {
        return this + UIMessage(role = MessageRole.ASSISTANT, parts = delta.parts)
    }
    val parts = last.parts.toMutableList()
    for (part in delta.parts) {
        val index = parts.indexOfLast { it.javaClass == part.javaClass }
        when {
            part is UIMessagePart.Text && index >= 0 ->
                parts[index] = UIMessagePart.Text((parts[index] as UIMessagePart.Text).text + part.text)
            part is UIMessagePart.Reasoning && index >= 0 ->
                parts[index] = UIMessagePart.Reasoning((parts[index] as UIMessagePart.Reasoning).reasoning + part.reasoning)
            else -> parts.add(part)
        }
    }
    return dropLast(1) + last.copy(parts = parts)
}
