/*
 * Handles each streamed reply chunk: folds it into the raw history, splits reasoning out into the
 * displayed list, derives the phase, shows a one-time toast per phase and pushes a throttled UI
 * update. All state lives in Ref holders shared with SendMessageTask, which reads the final
 * history, displayed list and status after the stream ends.
 */
package net.evnotec.tools.AI.ui.chat

import app.ai2.ReasoningExtractor
import app.ai.chat.GenerationStatus
import chat.resolvePhase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import me.quanebex.ai.ui.MessageChunk
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.handleMessageChunk

internal class MessageStreamCollector(
    private val historyRef: Ref.ObjectRef<List<UIMessage>>,
    private val displayedRef: Ref.ObjectRef<List<UIMessage>>,
    private val thinkingShown: Ref.BooleanRef,
    private val model: AIChatViewModel,
    private val answeringShown: Ref.BooleanRef,
    private val statusRef: Ref.ObjectRef<GenerationStatus>,
    private val lastUpdateRef: Ref.LongRef
) : FlowCollector<MessageChunk> {
    override suspend fun emit(value: MessageChunk) {
        historyRef.element = historyRef.element.handleMessageChunk(value)
        // 切换阶段提示：判断思考/作答状态，每种只提示一次
        displayedRef.element = ReasoningExtractor.splitReasoning(historyRef.element)
        // A list with no resolvable phase counts as still requesting.
        val phase = displayedRef.element.resolvePhase()
            ?: GenerationStatus.REQUESTING
        // The shown flags persist across chunks, so each phase toast appears at most once per
        // send.
        if (phase == GenerationStatus.THINKING && !thinkingShown.element) {
            thinkingShown.element = true
            model.showToast("正在深度思考")
        }
        if (phase == GenerationStatus.ANSWERING && !answeringShown.element) {
            answeringShown.element = true
            model.showToast("已开始回答")
        }
        statusRef.element = phase
        // Not forced, so chunks arriving within 33 ms of the last refresh only update the refs.
        SendMessageTask.updateUi(
            lastUpdate = lastUpdateRef,
            model = model,
            displayed = displayedRef,
            status = statusRef,
            force = false
        )
    }
}
