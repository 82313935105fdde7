/*
 * Speaks a brightness value together with a Chinese description of how light the scene is.
 * process() ignores non-Int data and any reading in the first 1500 ms after construction. It then
 * speaks unless the description matches the one spoken less than 3000 ms ago.
 */
package app.vision

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import app.tts.EnhancedTextToSpeech

class LightLevelReporter(context: Context, tts: EnhancedTextToSpeech) :
    BaseReporter(context, tts) {

    private var lastText: String? = ""

    private var lastSpokenTime: Long = 0

    companion object {

        fun describeLight(brightness: Int): String {
            // Bands include their lower bound: 14 gives 非常暗, 15 gives 很暗, and 100 or more gives
            // 明亮.
            return when {
                brightness < 15 -> "非常暗"
                brightness < 40 -> "很暗"
                brightness < 70 -> "有点暗"
                brightness < 100 -> "光线充足"
                else -> "明亮"
            }
        }
    }

    private var createdAt = SystemClock.uptimeMillis()
    override fun process(data: Any?) {
        if (data !is Int) {
            return
        }
        val brightness = data
        if (SystemClock.uptimeMillis() - createdAt < 1500) {
            return
        }
        val text = LightLevelReporter.describeLight(brightness)
        if (TextUtils.equals(text, lastText) && SystemClock.uptimeMillis() - lastSpokenTime < 3000) {
            // 文字一样，而且间隔短，无需播报
            return
        }
        // From here on, BaseReporter.onSuccess drops readings until start() or stop() resets the
        // flag.
        setProcessing(true)
        lastText = text
        lastSpokenTime = SystemClock.uptimeMillis()
        enhancedTts.speakText("$text $brightness", 0, null, "tools_${count++}")
    }

    override fun getSpeechText(): String {
        return ""
    }
}
