/*
 * Bridges BaseRecognizer to subclasses written against recognize and drawResult, converting each
 * analyzer result into the recognizer's result type.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import net.evnotec.tools.vision.graphic.GraphicOverlay
import vision.ResultCallback

/**
 * BaseRecognizer under the names CurrencyDetector and the text recognizers call it by: [recognize]
 * is its detect, [drawResult] its showResult, [AnalyzerResult] its RecognitionResult. Capture, save
 * and posting the result are BaseRecognizer's.
 */
abstract class BaseAnalyzer(context: Context, callback: ResultCallback) : BaseRecognizer(context, callback) {
    /**
     * Mutable holder that a subclass fills before completing; value and message start null and are
     * copied as they are.
     */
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

    abstract fun recognize(bitmap: Bitmap?, lowResolution: Boolean, complete: (AnalyzerResult) -> Unit)

    abstract fun drawResult(result: Any?, graphicOverlay: GraphicOverlay)

    override fun detect(bitmap: Bitmap?, isSaved: Boolean, onDetected: (result: RecognitionResult) -> Unit) =
        recognize(bitmap, !isSaved) { onDetected(RecognitionResult().apply { value = it.value; error = it.message }) }

    override fun showResult(result: Any?, overlay: GraphicOverlay) = drawResult(result, overlay)
}
