/*
 * Speaks recognized banknote values, preceded by an earcon, and throttles repeats. process()
 * ignores non-Subtitle data and drops results that arrive within 700 ms of the last accepted one.
 * A prob below 0.5 counts as no label. A real label cancels the reminder prompt and is spoken as
 * the label followed by 元. The only exception is when it matches the last label and REMINDER_DELAY
 * has not passed since that was spoken.
 */
package app.vision

import android.content.Context
import android.os.SystemClock
import app.tts.EnhancedTextToSpeech
import feedback.EarconPlayer
import net.evnotec.ai.Subtitle
import resources.OtherResourceIds
import resources.ResourceIds3

class CurrencyReporter(
    context: Context,
    enhancedTts: EnhancedTextToSpeech,
    private val earconPlayer: EarconPlayer
) : BaseReporter(context, enhancedTts) {

    private var lastLabel: String? = null
    private var lastResultTime: Long = 0
    private var lastCompleteTime: Long = 0
    override fun start() {
        super.start()
        lastCompleteTime = SystemClock.uptimeMillis()
    }

    override fun process(data: Any?) {
        if (data !is Subtitle) {
            return
        }
        if (pending.get()) {
            // 有待处理标识，先取消语音提示
            cancelPendingRunnable("")
        }
        // lastResultTime moves only when a result passes this gate, so a stream at 100 ms
        // intervals is sampled at 0, 700, 1400 ms and so on.
        if (SystemClock.uptimeMillis() - lastResultTime < 700L) {
            // 识别结果太快，不需要判断
            return
        }
        lastResultTime = SystemClock.uptimeMillis()
        val label = if (data.prob >= 0.5f) {
            data.label
        } else {
            ""
        }
        if (label.isNullOrEmpty()) {
            // 无需处理
        } else {
            // 可以取消自动播报了
            cancelPendingRunnable("handle result")
            // lastCompleteTime is set in start() and whenever a label is spoken. The same label is
            // spoken again once REMINDER_DELAY has passed since then.
            if (lastLabel == label && SystemClock.uptimeMillis() - lastCompleteTime < REMINDER_DELAY) {
                // 与上一个一致，且在间隔时间内
            } else {
                // While this flag is true, BaseReporter.onSuccess stops forwarding results, until
                // start() or stop() clears it.
                setProcessing(true)
                lastLabel = label
                lastCompleteTime = SystemClock.uptimeMillis()
                // 播放提示音
                earconPlayer.play(OtherResourceIds.currencyEarcon)
                enhancedTts.speakText("${label}元", 0, null, "tools_${count++}")
            }
        }
    }

    override fun getSpeechText(): String {
        return context.getString(ResourceIds3.currencyPrompt)
    }

    override fun stop() {
        super.stop()
        // Besides cancelling reminders, this cuts off speech that is already playing.
        enhancedTts.stopPlayback()
    }

}
