/*
 * Callback contract; the utterance id ties each start to its matching done.
 */
package app.tts

/** Events of [CloudTtsEngine]: engine init (error flag and message), and each utterance's start and end. */
interface SpeakListener {
    fun onInitResult(error: Boolean, message: String)

    fun onSpeakStart(utteranceId: String?)

    fun onSpeakDone(utteranceId: String?, success: Boolean)
}
