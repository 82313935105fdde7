package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageProxy
import app.util2.BitmapUtils
import net.evnotec.tools.vision.graphic.GraphicOverlay
import vision.ResultCallback

/**
 * Base class of the analyzers that recognize one bitmap at a time. Subclasses implement
 * [recognize], which calls complete exactly once, and [drawResult] to draw a result.
 */
abstract class BaseAnalyzer(val context: Context, val callback: ResultCallback) : FrameAnalyzer {
    class AnalyzerResult {
        var value: Any? = null
        var message: String? = null

        fun setResult(result: Any?) {
            value = result
        }

        fun setError(error: String?) {
            message = error
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var stopped = false

    override fun analyzeImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        if (stopped) return
        val bitmap = BitmapUtils.imageProxyToBitmap(image)
        recognize(bitmap, false) {
            image.close()
            postResult(it, graphicOverlay)
        }
    }

    override fun analyzeBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay, live: Boolean) {
        if (stopped) return
        recognize(bitmap, !live) {
            postResult(it, graphicOverlay)
        }
    }

    abstract fun recognize(bitmap: Bitmap?, lowResolution: Boolean, complete: (AnalyzerResult) -> Unit)

    abstract fun drawResult(result: Any?, graphicOverlay: GraphicOverlay)

    private fun postResult(result: AnalyzerResult, overlay: GraphicOverlay) {
        mainHandler.post {
            if (stopped) return@post
            overlay.clear()
            val value = result.value
            if (value != null) {
                drawResult(value, overlay)
                callback.onSuccess(value)
            } else if (result.message?.isNotEmpty() == true) {
                callback.onError(result.message!!)
            }
            overlay.postInvalidate()
        }
    }

    override fun stop() {
        stopped = true
    }
}
