/*
 * Watches recognized text for any of the space-separated keywords, checking at most once per
 * second. On the first match it reports true to searchFinishCallback, plays the result earcon and
 * haptic pattern, and speaks all the recognized text. close clears the keywords and reports false.
 */
package app.vision

import android.content.Context
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import app.tts.EnhancedTextToSpeech
import feedback.EarconPlayer
import feedback.VibrationHelper
import net.evnotec.tools.vo.HmsText
import resources.LayoutIds
import resources.OtherResourceIds

class KeywordSearchHandler(
    context: Context, enhancedTts: EnhancedTextToSpeech,
    private val earconPlayer: EarconPlayer,
    private val hapticPlayer: VibrationHelper,
    private val searchFinishCallback: (Boolean) -> Unit
) :
    BaseReporter(context, enhancedTts) {
    var keywords = ""
    private var lastMatchTime = 0L

    /**
     * @param result [HmsText]
     */
    override fun process(result: Any?) {
        if (result !is HmsText) return
        // lastMatchTime is set before any matching, so every check, with or without a match,
        // blocks the next one; for example, checks at 1500 and 2200 ms are 700 ms apart, so the
        // second is skipped.
        if (SystemClock.uptimeMillis() - lastMatchTime < 1000) return
        lastMatchTime = SystemClock.uptimeMillis()
        val builder = StringBuilder()
        for (i in 0 until result.blocks.size()) {
            val block = result.blocks[i]
            builder.append(block.stringValue).append(",")
        }
        val text = builder.toString()
        // Each block adds a trailing comma, so text is empty only when there are no blocks.
        if (text.isEmpty()) return
        cancelPendingRunnable("success")
        if (keywords.isEmpty()) return
        // For example, "exit  door" gives ["exit", "door"]; each word is a case-sensitive
        // substring test against the joined text.
        val words = keywords.split(" ").filter { it.isNotEmpty() }
        for (word in words) {
            if (text.contains(word)) {
                searchFinishCallback(true)
                earconPlayer.play(OtherResourceIds.resultEarcon);
                hapticPlayer.vibratePattern(LayoutIds.resultHapticPattern);
                setProcessing(true)
                enhancedTts.speakText(text, TextToSpeech.QUEUE_FLUSH, null, "tools_${count++}")
                break
            }
        }
    }

    override fun close() {
        super.close()
        keywords = ""
        searchFinishCallback(false)
    }

    override fun getSpeechText(): String {
        return ""
    }

    override fun stop() {
        super.stop()
      enhancedTts.stopPlayback()
    }
}
