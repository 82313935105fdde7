package app.ai

/**
 * AI 对话记录数据类
 *
 * 表示一次完整的 AI 对话，包含消息列表和元信息。
 *
 * @property id 对话唯一标识
 * @property title 对话标题
 * @property messages 对话消息列表
 * @property updatedAt 最后更新时间戳
 */
data class AIConversation(
    val id: String,
    val title: String,
    val messages: List<ChatMessage>,
    val updatedAt: Long,
)
