/*
 * Drives the vivo speech SDK's TTSEngine for read-aloud playback. The engine is created and
 * initialised when the object is built, and the init result goes to every registered
 * SpeakListener. Each speak call builds a parameter Bundle from the current speaker and speed, and
 * hands the engine a new SynthesizeCallback that reports start and completion by utterance id. All
 * callbacks share pendingCount, so completion is reported only once no requested utterance is
 * outstanding.
 */
package app.tts

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import app.util2.getDefaultPrefs
import app.util2.logError
import app.util2.logInfo
import app.util2.logWarn
import app.util2.mShowToast
import com.vivo.speechsdk.api.InitListener
import com.vivo.speechsdk.api.SpeechError
import com.vivo.speechsdk.tts.api.ISynthesizeListener
import com.vivo.speechsdk.tts.api.TTSEngine
import net.evnotec.tools.read.model.ListeningBook
import java.util.concurrent.atomic.AtomicInteger
import resources.R
import resources.mLogEvent

class CloudTtsEngine(private val context: Context) {

    companion object {
        private const val TAG = "VivoCloudTextToSpeech"

        private const val VIVO_DEFAULT_SPEAKER = "x2_yunye"
    }

    private val engine = TTSEngine.createEngine()
    private var initialized: Boolean = false
    private val listeners = mutableListOf<SpeakListener>()
    private var paused = false

    fun addListener(listener: SpeakListener) {
        listeners.add(listener)
    }

    fun release() {
        engine.let {
            // Guarded by isDestroy, so calling release twice does not destroy the engine again.
            if (!it.isDestroy) {
                it.destroy()
            }
        }
    }

    fun isPaused() = paused

    fun setEngine(engine: String) = setRole(engine)

    fun getEngine() = speaker

    /** The read-aloud service's listener, told of init and of each utterance. */
    fun setListener(listener: TtsEngine.Listener) = addListener(object : SpeakListener {
        // SpeakListener passes an error flag but TtsEngine.Listener expects success, so the flag
        // is negated: onInitResult(true, msg) becomes onInit(false, msg).
        override fun onInitResult(error: Boolean, message: String) = listener.onInit(!error, message)
        override fun onSpeakStart(utteranceId: String?) = listener.onStart(utteranceId)
        override fun onSpeakDone(utteranceId: String?, success: Boolean) = listener.onDone(utteranceId, success)
    })

    private var speaker = VIVO_DEFAULT_SPEAKER

    private var speakerName = VIVO_DEFAULT_SPEAKER

    fun getSpeaker() = speaker

    fun initEngine() {
        val params = bundleOf()
        params.putString("key_appid", "YOUR_VIVO_APP_ID")
        params.putString("key_appkey", "YOUR_VIVO_APP_KEY")
        params.putInt("key_engine_mode", 1)
        params.putBoolean("key_preload_enable", false)
        params.putString("key_engine_type", "long_audio_synthesis_screen")
        engine.init(params, object : InitListener {
            override fun onError(error: SpeechError?) {
                logWarn(TAG, "vivo tts init err : ${error?.code} ${error?.description}")
                // The listener list is read when the SDK calls back, so only listeners added by
                // then hear the result.
                listeners.forEach {
                    it.onInitResult(true, error?.description ?: "")
                }
            }

            override fun onSuccess() {
                logInfo(TAG, "tts init success")
                initialized = true
                // 通知初始化完成
                listeners.forEach {
                    it.onInitResult(false, "")
                }
            }
        })
        // Speed comes from preferences, defaulting to 50. It keeps this value over the field
        // initialiser because the init block that calls this method runs after all property
        // initialisers.
        speed = getDefaultPrefs(context).getInt(context.getString(R.string.pref_key_synthesis_speed), 50)
    }

    fun isReady() = initialized

    fun pause() {
        engine.pause()
        paused = true
    }

    fun resume() {
        engine.resume()
        paused = false
    }

    fun setRole(role: String) {
        this.speaker = role
        // keys and values are parallel arrays: the id at index i of vivo_speakers_value has its
        // label at index i of vivo_speakers_name. An unknown id, or one without a label, keeps the
        // id itself as speakerName.
        val keys = context.resources.getStringArray(R.array.vivo_speakers_value)
        val values = context.resources.getStringArray(R.array.vivo_speakers_name)
        val index = keys.indexOf(role)
        speakerName = role
        if (index >= 0 && index < values.size) {
            speakerName = values.get(index)
        }

    }

    private var speed = 50

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    /**
     * Every call adds one to pendingCount, and onEnd, onError or a failed engine call takes it back. Returns the engine's
     * code, nonzero on failure, which is only logged here.
     */
    fun speak(text: String, nextUtterance: String?, playId: String?): Int {
        logInfo(TAG, "speak ${text.trim()} utteranceId $playId")
        pendingCount.incrementAndGet()
        context.mLogEvent("vivo", speaker)
        val mixedParams = android.os.Bundle()
        mixedParams.putInt("key_sample_rate", 24000)
        mixedParams.putBoolean("key_is_play_sound", true)
        mixedParams.putString("key_text", text.trim())
        mixedParams.putInt("key_speed", speed)
        mixedParams.putInt("key_volume", 100)
        mixedParams.putBoolean("key_audio_focus", false)
        mixedParams.putString("key_speaker", speaker)
        mixedParams.putInt("key_tts_time_out", 5000)
        // The following text is sent only when it is non-empty, and it is trimmed like the main
        // text.
        if (!nextUtterance.isNullOrEmpty()) {
            mixedParams.putString("key_next_text", nextUtterance.trim())
        }
        val callback = SynthesizeCallback(playId)
        val code = engine.speak(mixedParams, callback)
        // A nonzero code means the engine rejected the request and no callback will take the count
        // back, so the increment made at the start of the call is undone here.
        if (code != 0) {
            logError(TAG, "speak err $code")
            pendingCount.decrementAndGet()
        }
        return code
    }

    /**
     * Each instance carries the utterance id of one speak call and reports that id to listeners.
     * Callbacks that play no part in start or completion are left empty.
     */
    inner class SynthesizeCallback(private val utterance: String?) : ISynthesizeListener {
        override fun onEnd() {
            logInfo(TAG, "on play end $utterance,count ${pendingCount.get()}")
            // With overlapping requests only the last end notifies. Two speak calls raise the
            // count to 2. The first onEnd drops it to 1 without notice, and the second drops it to
            // 0 and reports its own utterance id as done.
            if (pendingCount.decrementAndGet() == 0) {
                listeners.forEach {
                    it.onSpeakDone(utterance, true)
                }
            }
        }

        override fun onPlayCompleted() {
        }

        override fun onBufferProgress(progress: Int, start: Int, end: Int, audio: ByteArray?) {
        }

        override fun onSpeakPaused() {
        }

        override fun onPlayProgress(progress: Int, start: Int, end: Int) {
        }

        override fun onSpeakBegin() {
            listeners.forEach {
                it.onSpeakStart(utterance)
            }
        }

        override fun onEvent(eventType: Int, params: Bundle?) {
        }

        override fun onError(error: SpeechError?) {
            logWarn(TAG, "vivo tts speak err : ${error?.code} ${error?.description}")
            pendingCount.decrementAndGet()
            // Error code 15001 shows a toast and pauses the listening book instead of telling
            // listeners the utterance failed. Any other error, or a null one, reports onSpeakDone
            // with success false.
            if (error != null && error.code == 15001) {
                context.mShowToast("网络连接失败，请检查网络")
                ListeningBook.pause(context)
            } else {
                listeners.forEach {
                    it.onSpeakDone(utterance, false)
                }
            }
        }


        override fun onSpeakResumed() {
        }
    }

    fun stop(from: String) {
        engine.stop()
    }

    private val pendingCount = AtomicInteger(0)

    init {
        initEngine()
    }

}
