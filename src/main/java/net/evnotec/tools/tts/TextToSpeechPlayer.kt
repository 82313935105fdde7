/*
 * Plays text through one of two back ends chosen by an engine string: a system TextToSpeech engine
 * driven through DoubleSpeedTextToSpeech, or InnerTextToSpeech. A system engine starts
 * asynchronously, so a new one waits in tempTts until its init status, posted to the main looper
 * by SpeechHandler, promotes it to tts. Utterance progress callbacks also go through that handler
 * so that cache files are deleted on the main thread. updateEngine or updateDefaultEngine must run
 * before speak; speaking on a system engine that is not ready triggers a reload and returns ERROR.
 */
package net.evnotec.tools.tts

import android.content.Context
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Pair

import androidx.core.os.bundleOf

import net.evnotec.tools.R
import net.evnotec.tools.WeakReferenceHandler
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils

import org.obrotec.sonic.DoubleSpeedTextToSpeech

class TextToSpeechPlayer(private val context: Context) {

    interface OnSynthesizeCallback {
        fun onInit()
        fun onComplete(utteranceId: String?)
        fun onError(msg: String)
    }

    /**
     * Receives init and utterance callbacks from other threads and replays them on the main
     * looper.
     */
    private val handler = SpeechHandler(this)
    private var tts: TextToSpeech? = null
    private var tempTts: TextToSpeech? = null
    private var innerTts: InnerTextToSpeech? = null
    private var synthesizeCallback: OnSynthesizeCallback? = null
    /**
     * Set in onStart and read in onDone only to log how long synthesis took.
     */
    private var synthesizeStart: Long = 0
    val utteranceProgressListener: UtteranceProgressListener =
        object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {
                synthesizeStart = SystemClock.uptimeMillis()
            }

            override fun onStop(utteranceId: String?, interrupted: Boolean) {
                super.onStop(utteranceId, interrupted)
                // An interrupted stop counts as a failed utterance; either way the cached file is
                // cleaned up.
                handler.onUtteranceCompleted(utteranceId, !interrupted)
            }

            override fun onDone(utteranceId: String?) {
                LogUtils.v(
                    "TextToSpeechPlayer",
                    "synthesize time " + (SystemClock.uptimeMillis() - synthesizeStart)
                )
                // Called directly on the listener's thread, unlike the cleanup, which goes through
                // the handler.
                synthesizeCallback?.onComplete(utteranceId)
                handler.onUtteranceCompleted(utteranceId, true)

            }

            override fun onError(utteranceId: String?) {
                handler.onUtteranceCompleted(utteranceId, false)
            }
        }

    private val speedTts: DoubleSpeedTextToSpeech = DoubleSpeedTextToSpeech(
        context,
        utteranceProgressListener
    )


    /**
     * True when the engine string starts with "local_", meaning a system TextToSpeech engine is
     * used.
     */
    private var localTts = true

    private val initListener = TextToSpeech.OnInitListener { status: Int ->
        handler.onTtsInitialized(status)
    }

    fun updateDefaultEngine() {
        val engine = Settings.Secure.getString(context.contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
        // With no saved preference this falls back to "local_" plus the system default engine
        // package.
        updateEngine(SharedPreferencesUtils.getSharedPreferences(context)
            .getString(context.getString(R.string.pref_tts_engine_key), "local_$engine")!!)
    }

    fun updateEngine(engine: String) {
        // The active system engine is released before switching, so isReady and speak see no
        // engine until a new init succeeds.
        attemptTtsShutdown(tts)
        tts = null
        localTts = engine.startsWith("local_")

        // The second "_" segment is the package, e.g. "local_com.example.tts" gives
        // "com.example.tts".
        val packageName = engine.split("_")[1]
        if (localTts) {
            // An engine is already initialising, so another request before its callback creates
            // nothing new.
            if (tempTts != null) {
                return
            }

            tempTts = TextToSpeech(context, initListener, packageName)
        } else {
            // A new InnerTextToSpeech is built on every switch and needs the current callback
            // reattached.
            innerTts = InnerTextToSpeech(context)
            innerTts!!.setSynthesizeCallback(synthesizeCallback)

            speedTts.initAudioTrackOnline()
        }
    }

    fun setSynthesizeCallback(synthesizeCallback: OnSynthesizeCallback) {
        this.synthesizeCallback = synthesizeCallback
        innerTts?.setSynthesizeCallback(synthesizeCallback)
    }

    fun isReady(): Boolean {
        return tts != null || innerTts != null
    }

    fun isLocalTts(): Boolean {
        return localTts
    }

    fun setSpeed(speed: Float) {
        speedTts.setSpeed(speed)
        innerTts?.setSpeed(speed)
    }

    fun handleUtteranceCompleted(utteranceId: String?, isSuccess: Boolean) {
        // Only the cached audio for the utterance is removed; isSuccess does not change the
        // handling.
        speedTts.deleteCacheFile(utteranceId)
    }

    fun speak(text: String, utteranceId: String?): Int {
        if (localTts) {
            if (tts == null) {
                updateDefaultEngine()
                // Reloading here means a later speak can succeed once handleTtsInitialized has
                // run.
                return TextToSpeech.ERROR
            }
            var ret: Int = TextToSpeech.ERROR
            try {
                // QUEUE_FLUSH drops anything still queued, and a thrown exception leaves ret as
                // ERROR.
                ret = speedTts.speak(text, TextToSpeech.QUEUE_FLUSH, bundleOf(), utteranceId)
            } catch (e: Exception) {
                // ignore;
            }
            if (ret == TextToSpeech.ERROR) {
                updateDefaultEngine()
                synthesizeCallback?.onError("语音库出错啦！试试重新阅读或者换个语音库")
            }
            return ret
        }
        // ERROR when no InnerTextToSpeech has been created yet.
        return innerTts?.speak(text, utteranceId) ?: TextToSpeech.ERROR
    }

    fun handleTtsInitialized(status: Int) {
        // A null tempTts means no init is pending, so a late or repeated status is ignored.
        if (tempTts == null) {
            return
        }
        val tts = this.tempTts!!
        // Cleared before the status check, so after a failed init tts stays null and the next
        // speak retries through updateDefaultEngine.
        this.tempTts = null
        if (status != TextToSpeech.SUCCESS) {
            return
        }
        this.tts = tts
        // DoubleSpeedTextToSpeech must be given the engine before speak routes text through it.
        speedTts.setupTextToSpeech(tts)
        synthesizeCallback?.onInit()
    }


    fun shutdown() {
        // Both the active and any pending engine are released, since either may hold a bound
        // service.
        attemptTtsShutdown(tts)
        attemptTtsShutdown(tempTts)

        speedTts.shutdown()
        innerTts?.stop()

    }

    fun attemptTtsShutdown(tts: TextToSpeech?) {
        try{
            tts?.shutdown()

        }catch (e:Exception){
        }
    }

    /**
     * 停止合成
     */
    fun stop() {
        if (tts != null) {
            // queue mode 2 (QUEUE_DESTROY) drops everything queued
            speedTts.speak(
                "",
                2,
                bundleOf(),
                ""
            )
        }
        speedTts.stop()
        innerTts?.stop()
    }

    class SpeechHandler(parent: TextToSpeechPlayer) :
        WeakReferenceHandler<TextToSpeechPlayer>(parent, Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?, parent: TextToSpeechPlayer?) {
            when (msg?.what) {
                MESSAGE_TTS_INITIALIZED -> {
                    parent?.handleTtsInitialized(msg.arg1)
                }
                MESSAGE_UTTERANCE_COMPLETED_LISTENER -> {
                    // The pair is built in onUtteranceCompleted, so obj always carries an
                    // utterance id and success flag here.
                    val pair = msg.obj as Pair<String, Boolean>
                    parent?.handleUtteranceCompleted(pair.first, pair.second)
                }
            }
        }

        fun onTtsInitialized(status: Int) {
            // The init status travels in arg1 and is read back in handleMessage.
            obtainMessage(MESSAGE_TTS_INITIALIZED, status, 0).sendToTarget()
        }

        fun onUtteranceCompleted(utteranceId: String?, isSuccess: Boolean) {
            obtainMessage(
                MESSAGE_UTTERANCE_COMPLETED_LISTENER,
                Pair.create(utteranceId, isSuccess)
            ).sendToTarget()
        }

        companion object {

            private const val MESSAGE_TTS_INITIALIZED = 1
            private const val MESSAGE_UTTERANCE_COMPLETED_LISTENER = 2
        }
    }
}
