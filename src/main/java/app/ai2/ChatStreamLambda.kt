/*
 * Streams an AI reply for a trimmed model id into a flow collector, forwarding each chunk as it
 * arrives. If the first attempt fails with an error the service classes as a token error, it
 * clears the service cache and retries once with a forced token refresh. Any other error, or a
 * failed retry, is logged and rethrown.
 */
package app.ai2

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.flow.FlowCollector
import me.quanebex.ai.ui.MessageChunk
import me.quanebex.ai.ui.UIMessage

private class ChatStreamLambda(private val text: String, private val messages: List<UIMessage>, private val service: AiChatService) {
    suspend fun invoke(collector: FlowCollector<MessageChunk>) {
        val modelId = text.trim()
        // A blank or whitespace-only text counts as no model, so it fails before any request is
        // made.
        if (modelId.isEmpty()) {
            throw IllegalStateException("模型未初始化")
        }

        Log.i("AIChatService", "开始请求AI回复: modelId=$modelId, messageCount=${messages.size}")
        try {
            // Chunks go straight to the collector, so if this stream fails partway, the chunks it
            // already emitted stay emitted, and the retry streams the reply again from the start.
            service.streamChatFrom(messages, modelId, forceRefreshToken = false).collect { chunk ->
                collector.emit(chunk)
            }
        } catch (e: Throwable) {
            if (!service.isTokenError(e)) {
                Log.e("AIChatService", "请求AI回复失败: ${e.message}")
                throw e
            }

            // The gateway token was rejected: drop it and retry once with a fresh one
            Log.w("AIChatService", "检测到AI网关令牌失效，准备刷新后重试: ${e.message}")
            // The cache is cleared before the retry so the second request cannot reuse the
            // rejected token.
            service.clearCache("检测到令牌失效")
            try {
                service.streamChatFrom(messages, modelId, forceRefreshToken = true).collect { chunk ->
                    collector.emit(chunk)
                }
                Log.i("AIChatService", "AI网关令牌刷新后重试成功: modelId=$modelId")
            } catch (retryError: Throwable) {
                // There is only one retry, so a second failure of any kind goes straight to the
                // caller.
                Log.e("AIChatService", "AI网关令牌刷新后重试失败: ${retryError.message}")
                throw retryError
            }
        }
    }
}
