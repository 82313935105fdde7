/*
 * Each status carries a fixed Chinese label, which getText returns unchanged for display.
 */
package app.ai.chat

/**
 * Where a reply being generated stands: sent and waiting, reasoning shown, answer text arriving.
 */
enum class GenerationStatus(private val text: String) {
    REQUESTING("AI 正在请求中..."),
    THINKING("AI 正在深度思考..."),
    ANSWERING("AI 正在回答..."),
    ;

    fun getText(): String = text
}
