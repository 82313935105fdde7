package app.html

import android.text.style.ClickableSpan

/**
 * 音频span
 * @property audioSource String
 * @constructor
 */
abstract class AudioSpan(private val audioSource: String, val text: String?) : ClickableSpan() {
    /**
     * 音频地址
     * @return String
     */
    fun getAudioSource(): String {
        // Returns the source string exactly as passed to the constructor.
        return audioSource
    }
}
