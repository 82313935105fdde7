/*
 * Wraps one system TextToSpeech whose engine comes from preferences, keeps its asynchronous init
 * result, and forwards utterance progress to a single replaceable listener. Because init may
 * finish before or after setListener, the stored status lets a late listener still hear the
 * outcome. stop and clearQueue call the same platform stop, and shutdown stops before releasing
 * the engine.
 */
package app.tts

import android.content.Context
import android.media.AudioAttributes
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.util2.PrefsUtils

/**
 * The system TTS for reading aloud: the engine whose package is stored under the preference
 * [engineKey] (the default engine when none is), reporting init and each utterance to its
 * [Listener].
 */
class TtsEngine(context: Context, private val engineKey: String) {

    interface Listener {
        fun onInit(success: Boolean, message: String)

        fun onStart(utteranceId: String?)

        fun onDone(utteranceId: String?, success: Boolean)

        fun onRangeStart(utteranceId: String?, start: Int, end: Int)
    }

    private var listener: Listener? = null
    /**
     * False until init reports success, and stays false after a failed init.
     */
    private var ready = false
    /**
     * Null until the engine's init callback runs; setListener checks it to decide whether to
     * replay the result.
     */
    private var initStatus: Int? = null
    private val textToSpeech: TextToSpeech

    init {
        // A blank stored value counts as none, so the platform picks its default engine.
        val engine = PrefsUtils.getDefaultPrefs(context).getString(engineKey, null)?.takeIf { it.isNotEmpty() }
        textToSpeech = TextToSpeech(context.applicationContext, { status -> onInit(status) }, engine)
        textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                listener?.onStart(utteranceId)
            }

            override fun onDone(utteranceId: String?) {
                listener?.onDone(utteranceId, true)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                listener?.onDone(utteranceId, false)
            }

            override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
                listener?.onRangeStart(utteranceId, start, end)
            }
        })
    }

    private fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        initStatus = status
        listener?.onInit(ready, if (ready) "" else "tts init failed: $status")
    }

    /** A listener set after the engine started still hears how it started. */
    fun setListener(listener: Listener) {
        this.listener = listener
        initStatus?.let { listener.onInit(ready, if (ready) "" else "tts init failed: $it") }
    }

    fun getEngineKey(): String = engineKey

    fun isReady(): Boolean = ready

    fun setSpeechRate(rate: Float) {
        textToSpeech.setSpeechRate(rate)
    }

    /**
     * Rebuilds the audio attributes on each call, so turning low latency off drops the flag.
     */
    fun setLowLatencyMode(enabled: Boolean) {
        val builder = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
        if (enabled) builder.setFlags(AudioAttributes.FLAG_LOW_LATENCY)
        textToSpeech.setAudioAttributes(builder.build())
    }

    /**
     * Returns the platform's status code, such as TextToSpeech.SUCCESS or ERROR, for queuing the
     * request.
     */
    fun speak(text: CharSequence, queueMode: Int, params: Bundle, utteranceId: String): Int =
        textToSpeech.speak(text, queueMode, params, utteranceId)

    fun stop() {
        textToSpeech.stop()
    }

    /** Drops what is queued: the system engine's stop empties its queue too. */
    fun clearQueue() {
        textToSpeech.stop()
    }

    fun shutdown() {
        // Stops first so queued speech ends before the engine is released; the platform object
        // cannot be used after shutdown.
        textToSpeech.stop()
        textToSpeech.shutdown()
    }
}
