/*
 * Moves inline <think> reasoning out of assistant text parts into a separate Reasoning part,
 * placed just before the cleaned text. Any other message, or any other part, is returned
 * unchanged.
 */
package app.ai2

import kotlinx.datetime.Clock
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.UIMessagePart

object ReasoningExtractor {
    /**
     * The lazy match ends at the first closing tag or at the end of the text, so an unclosed block
     * still captures everything after the opening tag.
     */
    val thinkRegex = Regex("<think>([\\s\\S]*?)(?:</think>|$)", RegexOption.DOT_MATCHES_ALL)

    fun splitReasoning(messages: List<UIMessage>): List<UIMessage> {
        return messages.map { message ->
            if (message.role == MessageRole.ASSISTANT && message.parts.any { it is UIMessagePart.Text }) {
                val newParts = message.parts.flatMap { part ->
                    if (part is UIMessagePart.Text && part.text.startsWith("<think>")) {
                        val cleanedText = part.text.replace(thinkRegex, "")
                        // The replace above strips every block, but only the first block supplies
                        // the reasoning. For example, "<think> a </think>b" yields the reasoning
                        // "a" and the text "b".
                        val extractedReasoning = thinkRegex.find(part.text)?.groupValues?.getOrNull(1)?.trim().orEmpty()
                        // Created and finished share one instant, so the extracted reasoning has
                        // no duration.
                        val now = Clock.System.now()
                        listOf(
                            UIMessagePart.Reasoning(
                                reasoning = extractedReasoning,
                                createdAt = now,
                                finishedAt = now
                            ),
                            part.copy(text = cleanedText)
                        )
                    } else {
                        listOf(part)
                    }
                }
                message.copy(parts = newParts)
            } else {
                message
            }
        }
    }
}
