/*
 * Runs one send: streams the reply into refs shared with MessageStreamCollector, records any
 * error, forces a final refresh, saves the messages, starts title generation in the background,
 * clears the generating state, then refreshes models and quota. updateUi is the throttled path
 * both classes use to publish the refs.
 */
package net.evnotec.tools.AI.ui.chat

import android.os.SystemClock
import app.ai.chat.GenerationStatus
import com.tencent.mars.xlog.Log
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.quanebex.ai.ui.UIMessage

internal class SendMessageTask(
    private val model: AIChatViewModel,
    private val historyRef: Ref.ObjectRef<List<UIMessage>>,
    private val text: String,
    private val displayedRef: Ref.ObjectRef<List<UIMessage>>,
    private val conversationId: String
) {
    /** 流式接收回复并刷新界面，结束后保存对话并刷新模型列表 */
    suspend fun run(scope: CoroutineScope) {
        val lastUpdate = Ref.LongRef()
        val status = Ref.ObjectRef<GenerationStatus>().apply { element = GenerationStatus.REQUESTING }
        // Final toast text: stays as the completion message on success, becomes the friendly error
        // on failure and blank on cancellation, which suppresses the toast.
        var reply = "回答完成"
        var thinkingShown = Ref.BooleanRef()
        var answeringShown = Ref.BooleanRef()
        // Catching here lets the save and cleanup steps below run even when the stream fails.
        runCatching {
            model.chatService.createChatFlow(historyRef.element, text).collect(
                MessageStreamCollector(historyRef, displayedRef, thinkingShown, model, answeringShown, status, lastUpdate)
            )
        }.onFailure { error ->
            if (error is CancellationException) {
                reply = ""
            } else {
                reply = model.friendlyError(error)
                Log.e("AIChatViewModel", "发送AI消息失败: ${error.message}")
                model.uiStateFlow.update {
                    it.copy(errorText = model.friendlyError(error))
                }
            }
        }
        // Forced so the last chunks, possibly skipped by the 33 ms throttle, still reach the UI.
        updateUi(lastUpdate, model, displayedRef, status, true)
        // 先保存对话，再在后台生成标题
        withContext(Dispatchers.IO + NonCancellable) {
            // NonCancellable lets the save finish even if the send is cancelled, and it completes
            // before the title job starts.
            SaveSentConversationTask(model, conversationId, displayedRef)()
        }
        // The title job runs in the caller's scope, so this method continues without waiting for
        // it.
        scope.launch(Dispatchers.IO) {
            GenerateTitleTask(model, conversationId, displayedRef)()
        }
        model.uiStateFlow.update { state ->
            state.copy(messages = displayedRef.element, isGenerating = false, status = null)
        }
        if (reply.isNotBlank()) {
            model.showToast(reply)
        }
        model.currentJob = null
        // 回复结束后刷新模型列表与额度
        runCatching {
            model.chatService.fetchRuntimeMeta()
        }.onSuccess { meta ->
            val lastModel = model.uiStateFlow.value.selectedModelId
            // Keeps the previous model if still offered, otherwise the first one, or null if none;
            // e.g. selected b with models [a, c] gives a.
            val selectedModel = lastModel?.takeIf { meta.modelIds.contains(it) }
                ?: meta.modelIds.firstOrNull()
            model.uiStateFlow.update {
                it.copy(availableModels = meta.modelIds, selectedModelId = selectedModel, quotaText = meta.quotaText)
            }
        }.onFailure {
            Log.e("AIChatViewModel", "获取模型列表失败: ${it.message}")
        }
    }

    companion object {
        internal fun updateUi(
            lastUpdate: Ref.LongRef,
            model: AIChatViewModel,
            displayed: Ref.ObjectRef<List<UIMessage>>,
            status: Ref.ObjectRef<GenerationStatus>,
            force: Boolean = false
        ) {
            val now = SystemClock.uptimeMillis()
            // Drops updates within 33 ms of the last one unless forced; e.g. last at 1000 and now
            // 1020 is skipped, now 1040 publishes.
            if (!force && now - lastUpdate.element < 33) return
            lastUpdate.element = now
            model.uiStateFlow.update { it.copy(messages = displayed.element, status = status.element) }
        }
    }
}
