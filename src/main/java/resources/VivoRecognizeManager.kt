/*
 * Wraps the vivo speech SDK's short ASR engine to turn microphone input into text for a
 * RecognizeCallback. initEngine creates and initializes the engine once, and startRecognize then
 * starts a session with the fixed parameters from createParams. stopRecognize or cancelRecognize
 * end the session. The SDK drives RecognizerListener, which forwards volume, record start and
 * session end to the callback. It also gathers final text in resultBuffer, a buffer shared with
 * startRecognize and with the listener's result, error and speech-start handlers. startRecognize
 * does nothing until initEngine has run.
 */
package resources

import android.content.Context
import android.os.Bundle

import com.vivo.speechsdk.api.InitListener
import com.vivo.speechsdk.api.SpeechError
import com.vivo.speechsdk.asr.api.ASREngine
import com.vivo.speechsdk.asr.api.IRecognizerListener
import com.vivo.speechsdk.common.utils.LogUtil

import app.util2.JsonUtils
import app.util2.Logger2
import app.util2.ToastUtils

import net.evnotec.tools.vo.VivoRecognize

class VivoRecognizeManager(private val context: Context, private val callback: RecognizeCallback) {

    /**
     * Null until initEngine runs; start, stop and cancel do nothing while it stays null.
     */
    private var engine: ASREngine? = null
    /**
     * Holds the recognized text of the current session and is cleared when a session or an
     * utterance starts.
     */
    private val resultBuffer = StringBuffer()
    private val listener = RecognizerListener()

    fun cancelRecognize() {
        Logger2.info(TAG, "cancel")
        engine?.cancel()
    }

    /**
     * 设置识别参数
     */
    private fun createParams(): Bundle {
        // A fresh Bundle is built for each start. The SDK records audio itself, voice activity
        // detection is on, and the front silence window, end silence window and timeout are each
        // 5000 ms.
        val asrParams = Bundle()
        asrParams.putBoolean("key_inner_record", true) //设置SDK内部是否采集音频
        asrParams.putInt("key_request_mode", 1)
        asrParams.putInt("key_silence_count", 4)
        asrParams.putInt("key_audio_source", 1)
        asrParams.putInt("key_vad_front_time", 5000) //设置语音前静音检测时间
        asrParams.putInt("key_vad_end_time", 5000) //设置语音后静音检测时间
        asrParams.putBoolean("key_vad_enable", true)
        asrParams.putInt("key_asr_time_out", 5000)
        asrParams.putBoolean("key_encode_enable", true) //设置是否编码
        return asrParams
    }

    fun initEngine() {
        // The guard makes repeated calls reuse the first engine. The init outcome goes only to
        // EngineInitListener, which just logs it.
        if (engine == null) {
            engine = ASREngine.createEngine()
            val initParams = Bundle()
            initParams.putString("key_appid", "YOUR_APP_ID")
            initParams.putString("key_appkey", "YOUR_APP_KEY")
            initParams.putInt("key_engine_mode", 1)
            initParams.putString("key_engine_type", "shortasrinput")
            engine?.init(initParams, EngineInitListener())
        }
    }

    fun startRecognize(reset: Boolean) {
        // Without an initialized engine the call returns silently.
        val engine = engine ?: return
        // A non-zero return from start is treated as failure and shown as a toast, and the buffer
        // is cleared in either case.
        if (engine.start(createParams(), listener) != 0) {
            ToastUtils.showToastRes(context, R.string.recognize_error)
        }
        resultBuffer.setLength(0)
    }

    fun stopRecognize() {
        Logger2.info(TAG, "stop")
        engine?.stop()
    }

    /**
     * Nested rather than inner, so it cannot reach the manager's state and only logs the outcome.
     */
    class EngineInitListener : InitListener {
        override fun onSuccess() {
            LogUtil.d(TAG, "引擎初始化成功")
        }

        override fun onError(speechError: SpeechError) {
            LogUtil.d(TAG, "Engine:" + speechError.code + speechError.message)
        }
    }

    inner class RecognizerListener : IRecognizerListener {

        /**
         * Each JSON result is parsed into VivoRecognize, and payloads that parse to null are
         * dropped.
         */
        override fun onResult(i: Int, r: String) {
            Logger2.info(TAG, "resJson: $r")
            val recognize = JsonUtils.fromJson(r, VivoRecognize::class.java)
            recognize?.let {
                // Only segments flagged is_last are appended, and the callback receives the whole
                // accumulated text, so partial hypotheses never reach the caller.
                if (it.is_last) {
                    val word = it.text
                    resultBuffer.append(word)
                    callback.onResult(resultBuffer.toString())
                    onSpeechEnd()
                }
            }
        }

        override fun onEvent(i: Int, bundle: Bundle) {
            Logger2.info(TAG, "onEvent eventType=$i")
        }

        override fun onError(speechError: SpeechError) {
            Logger2.info(TAG, "onError : $speechError")
            // Text gathered before the error is delivered first so it is not lost.
            if (resultBuffer.isNotEmpty()) {
                callback.onResult(resultBuffer.toString())
            }
            onSpeechEnd()
            // Two specific codes map to dedicated string resources, and any other code shows the
            // SDK's own description.
            when (speechError.code) {
                15001 -> {
                    ToastUtils.showToastRes(context, R.string.microphone_unavailable)
                }
                30200 -> {
                    ToastUtils.showToastRes(context, R.string.recording_failed)
                }
                else -> {
                    ToastUtils.showToast(context, speechError.description)
                }
            }
        }

        override fun onSpeechStart() {
            Logger2.info(TAG, "onSpeechStart")
            // Resetting here keeps text from an earlier utterance out of this one.
            resultBuffer.setLength(0)
        }

        override fun onSpeechEnd() {
            Logger2.info(TAG, "onSpeechEnd")
        }

        /**
         * The audio bytes are ignored, and only the level is forwarded.
         */
        override fun onVolumeChanged(volume: Int, audio: ByteArray) {
            // 将当前音量回调出去
            callback.onVolumeChanged(volume)
        }

        override fun onRecordStart() {
            Logger2.info(TAG, "onRecordStart")
            callback.onStart()
        }

        override fun onRecordEnd() {
            Logger2.info(TAG, "onRecordEnd")
        }

        override fun onEnd() {
            Logger2.info(TAG, "onEnd")
            // onFinish is reported at session end, not at recording end.
            callback.onFinish()
        }
    }

    /**
     * onResult may arrive several times per session: once per final segment, plus once on error if
     * text was buffered.
     */
    interface RecognizeCallback {
        fun onStart()

        fun onFinish()

        fun onResult(result: String)

        fun onVolumeChanged(volume: Int)
    }

    companion object {
        private const val TAG = "VivoRecognizeManager"
    }

}
