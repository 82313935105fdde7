package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageProxy
import app.util2.BitmapUtils
import java.io.FileOutputStream
import net.evnotec.tools.vision.CameraXLivePreviewActivity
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

    /** A still picture ([saveToFile]: a capture, written first to the camera screen's image file). */
    override fun analyzeBitmap(bitmap: Bitmap?, graphicOverlay: GraphicOverlay, saveToFile: Boolean) {
        if (stopped) return
        if (saveToFile) {
            FileOutputStream(CameraXLivePreviewActivity.getImageFile(context)).use {
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
        }
        recognize(bitmap, !saveToFile) {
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
