/*
 * Turns each camera frame or supplied bitmap into a result by handing the bitmap to the subclass's
 * detect, then posts that result to the main thread. On the main thread the overlay is cleared,
 * and a non-null value is drawn by showResult and passed to the callback, while a non-empty error
 * goes to onError. Latency and frames-per-second figures are gathered only while measureLatency is
 * set. Once stop has run, the stopped flag makes both analyze methods return at once.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.TaskExecutors
import net.evnotec.tools.vision.CameraXLivePreviewActivity
import vision.ResultCallback
import net.evnotec.tools.vision.graphic.GraphicOverlay
import net.evnotec.tools.vision.graphic.LatencyGraphic
import resources.CancellableExecutor
import app.util2.BitmapUtils
import java.io.FileOutputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.math.max
import kotlin.math.min

/**
 * Abstract base class for frame processors. Subclasses implement [detect] to run the detector
 * and [showResult] to define what they want to do with the detection results.
 */
abstract class BaseRecognizer(val context: Context, val callback: ResultCallback) :
    FrameAnalyzer {
    /**
     * Carries either a value or an error; handleResultOnMain treats any non-null value as success,
     * whatever error holds.
     */
    class RecognitionResult {
        var value: Any? = null
        var error: String? = null
    }

    private val measureLatency: Boolean = false
    private var stopped: Boolean = false
    private var frameCount = 0
    private var sumLatency: Long = 0
    private var maxLatency: Long = 0
    /**
     * Minimums start at Long.MAX_VALUE so the first latency always replaces them; resetStats
     * restores this.
     */
    private var minLatency: Long = Long.MAX_VALUE
    private var sumDisplayLatency: Long = 0
    private var maxDisplayLatency: Long = 0
    private var minDisplayLatency: Long = Long.MAX_VALUE
    /**
     * handleResultOnMain runs through this executor, so overlay updates and callback calls happen
     * on the main thread.
     */
    private val mainExecutor = CancellableExecutor(TaskExecutors.MAIN_THREAD)
    private var framesThisSecond: Int = 0
    private var fps: Int = 0
    private val timer = Timer()

    /**
     * Every 1000 ms, starting at once, the count of frames handled in the last second is copied
     * into fps and the counter is zeroed.
     */
    init {
        if (measureLatency) {
            timer.scheduleAtFixedRate(
                object : TimerTask() {
                    override fun run() {
                        fps = framesThisSecond
                        framesThisSecond = 0
                    }
                }, 0, 1000
            )
        }
    }

    override fun analyzeImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        if (stopped) return
        // Taken before conversion, so latency covers conversion, detection and the hop to the main
        // thread.
        val start = SystemClock.elapsedRealtime()
        val bitmap = BitmapUtils.imageProxyToBitmap(image)
        // The bitmap is recycled and the proxy closed only inside onDetected, so if detect never
        // calls it the frame stays open.
        detect(bitmap, false) {
            bitmap?.recycle()
            image.close()
            postResult(it, graphicOverlay, start)
        }
    }

    override fun analyzeBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay, saveToFile: Boolean) {
        if (stopped) return
        val start = SystemClock.elapsedRealtime()
        // With saveToFile, the bitmap is written at JPEG quality 100 before detection, and detect
        // is told isSaved is true.
        if (saveToFile) {
            val file = CameraXLivePreviewActivity.getImageFile(context)
            FileOutputStream(file).use {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
        }
        detect(bitmap, true) {
            bitmap?.recycle()
            postResult(it, graphicOverlay, start)
        }
    }

    abstract fun detect(
        bitmap: Bitmap?,
        isSaved: Boolean,
        onDetected: (result: RecognitionResult
        ) -> Unit
    )

    fun postResult(result: RecognitionResult,
        overlay: GraphicOverlay,
        start: Long
    ) {
        mainExecutor.execute { handleResultOnMain(overlay, result, start) }
    }

    private fun handleResultOnMain(
        overlay: GraphicOverlay,
        result: RecognitionResult, start: Long
    ) {
        overlay.clear()
        if (result.value != null) {
            if (measureLatency) {
                val end = SystemClock.elapsedRealtime()
                // For example, start 1000 and end 1045 give a latency of 45 ms.
                val latency = end - start
                // Stats cover a window of at most 500 frames; the 501st frame starts a fresh
                // window.
                if (frameCount >= 500) {
                    resetStats()
                }
                frameCount += 1
                framesThisSecond += 1
                sumLatency += latency
                maxLatency = max(latency, maxLatency)
                minLatency = min(latency, minLatency)
                sumDisplayLatency += latency
                maxDisplayLatency = max(latency, maxDisplayLatency)
                minDisplayLatency = min(latency, minDisplayLatency)
                overlay.add(LatencyGraphic(overlay, latency, latency, fps))
            }

            showResult(result.value!!, overlay)
            callback.onSuccess(result.value!!)
        } else {
            val error = result.error
            // A null or empty error is dropped silently, but the overlay is still invalidated
            // below.
            if (error?.isNotEmpty() == true) {
                callback.onError(error)
            }
        }
        // Runs in both branches, so the cleared overlay is redrawn even when nothing was added.
        overlay.postInvalidate()

    }

    private fun resetStats() {
        frameCount = 0
        sumLatency = 0
        maxLatency = 0
        minLatency = Long.MAX_VALUE
        sumDisplayLatency = 0
        maxDisplayLatency = 0
        minDisplayLatency = Long.MAX_VALUE
    }

    /**
     * A cancelled Timer cannot be rescheduled and stopped is never reset, so a stopped instance
     * stays stopped.
     */
    override fun stop() {
        timer.cancel()
        resetStats()
        stopped = true
    }

    abstract fun showResult(result: Any?, overlay: GraphicOverlay)
}
