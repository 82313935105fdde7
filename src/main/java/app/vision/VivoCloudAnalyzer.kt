/*
 * Sends camera frames as JPEG to the recognize view model and returns the reply text through the
 * completion callback. Normal calls are throttled and skipped while the model is busy, and skipped
 * calls complete with an empty result. A useCloud call needs an existing model result and
 * completes at once with a fixed value. It also sets testMode so the reply to an earlier request
 * is ignored. Each accepted call posts a tick earcon to the main thread.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import feedback.EarconPlayer
import app.tts.EnhancedTextToSpeech
import java.io.ByteArrayOutputStream
import net.evnotec.tools.network.VivoBlueLMVisionAidClient
import net.evnotec.tools.vision.RecognizeViewModel
import net.evnotec.tools.vision.graphic.GraphicOverlay
import resources.EventLogger
import resources.OtherResourceIds
import vision.ResultCallback

class VivoCloudAnalyzer(
    context: Context,
    callback: ResultCallback,
    private val recognizeModel: RecognizeViewModel,
    private val earconPlayer: EarconPlayer,
    private val tts: EnhancedTextToSpeech

) : BaseRecognizer(context, callback) {
    /**
     * Uptime in ms of the last accepted call. It is set before sending, so the throttle window
     * starts at send time.
     */
    private var lastCallTime = 0L
    private var testMode = false
    /**
     * Bound to the main looper, so the earcon is played on the main thread whichever thread calls
     * detect.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val client by lazy {
        VivoBlueLMVisionAidClient(context, "YOUR_APP_ID", "YOUR_APP_KEY")
    }

    override fun showResult(item: Any?, graphicOverlay: GraphicOverlay) {
        drawText(item as String, graphicOverlay)
    }

    override fun detect(bitmap: Bitmap?, useCloud: Boolean, complete: (RecognitionResult) -> Unit) {
        if (bitmap == null) {
            complete(RecognitionResult())
            return
        }
        // For example, with the last call at 10000 ms, a frame at 12500 ms is skipped (2500 <
        // 3000) and one at 13000 ms is sent.
        if (!useCloud && (SystemClock.uptimeMillis() - lastCallTime < 3000 || recognizeModel.isBusy())) {
            complete(RecognitionResult())
            return
        }
        if (useCloud && recognizeModel.result.isEmpty()) {
            complete(RecognitionResult())
            return
        }
        lastCallTime = SystemClock.uptimeMillis()
        // 压缩转c
        val jpegStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpegStream)
        val jpegBytes = jpegStream.toByteArray()
        jpegStream.close()
        handler.post { playTickEarcon() }
        // Recorded on every call and read in the reply callback, so a later useCloud call silences
        // a request already in flight.
        testMode = useCloud
        if (useCloud) {
            complete(RecognitionResult().apply { value = ("test") })
            return
        }

        recognizeModel.recognizeImage(jpegBytes) { result ->
            if (testMode) return@recognizeImage
            // A success is logged as an event before its data is passed on. A failure passes the
            // model's message as the error.
            if (result.isSuccessful()) {
                EventLogger.logEvent(context, "vivo")
                complete(RecognitionResult().apply { value = (result.data) })
            } else {
                complete(RecognitionResult().apply { error = (result.msg) })
            }
        }
    }

    private fun playTickEarcon() {
        earconPlayer.play(OtherResourceIds.earconTick, 0.5f)
    }

    fun drawText(result: String, graphicOverlay: GraphicOverlay) {

    }

    override fun stop() {
        super.stop()
    }
}
