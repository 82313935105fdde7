/*
 * Models a chat reply: a status code and optional message around nullable data carrying session,
 * request, content, token usage and finish reason.
 */
package net.evnotec.tools.network.bean

data class VivoGPTResponse(
    val code: Int,
    val data: ResponseData?,
    val msg: String?
) {
    /**
     * Fields typed Any? hold tool, search and content-list parts without a fixed shape.
     */
    data class ResponseData(
        val sessionId: String,
        val requestId: String,
        val content: String?,
        val image: String?,
        val functionCall: Any?,
        val toolCall: Any?,
        val toolCalls: Any?,
        val contentList: Any?,
        val searchInfo: Any?,
        val usage: Usage,
        val provider: String,
        val searchExtra: Any?,
        val model: String,
        val finishReason: String?
    ) {
        data class Usage(
            val promptTokens: Int,
            val completionTokens: Int,
            val totalTokens: Int,
            val duration: Long?
        )
    }
}
