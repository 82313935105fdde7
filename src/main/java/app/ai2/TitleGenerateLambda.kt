/*
 * Asks the doc API for a title generated from the given text and returns it trimmed.
 */
package app.ai2

private class TitleGenerateLambda(private val text: String, private val service: AiChatService) {
    suspend fun invoke(): String {
        val cleaned = text.trim()
        // Blank input returns an empty string without making any request.
        if (cleaned.isEmpty()) return ""

        val response = service.getDocApi().generateTitle(cleaned)
        if (!response.isSuccessful) {
            throw IllegalStateException("生成标题失败: ${response.msg ?: "未知错误"}")
        }

        // A successful response with null data also yields "".
        return response.data?.trim().orEmpty()
    }
}
