package app.html

import android.text.style.ClickableSpan

/**
 * 视频span
 * @property videoSource String
 * @constructor
 */
abstract class VideoSpan(private val videoSource: String, val text: String?) : ClickableSpan() {
    /**
     * 视频地址
     * @return String
     */
    fun getVideoSource(): String {
        // Returns the source string exactly as passed to the constructor.
        return videoSource
    }
}
