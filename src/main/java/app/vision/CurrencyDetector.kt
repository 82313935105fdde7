/*
 * Finds banknotes in a camera frame and reports the single most probable detection through an
 * AnalyzerResult. recognize() returns an error for a null bitmap or for a null or empty detection
 * list. Otherwise it picks the entry with the highest prob, and drawSubtitle draws its label.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import net.evnotec.ai.Subtitle
import net.evnotec.ai.EvnotecAIService
import net.evnotec.tools.vision.graphic.CurrencyLabel
import net.evnotec.tools.vision.graphic.GraphicOverlay
import vision.ResultCallback

class CurrencyDetector(context: Context, callback: ResultCallback) :
    BaseAnalyzer(context, callback) {

    override fun drawResult(result: Any?, graphicOverlay: GraphicOverlay) {
        drawSubtitle(result as Subtitle, graphicOverlay)
    }

    override fun recognize(
        bitmap: Bitmap?,
        lowResolution: Boolean,
        complete: (BaseAnalyzer.AnalyzerResult) -> Unit
    ) {
        if (bitmap == null) {
            val result = AnalyzerResult()
            result.setError("bitmap is null")
            complete(result)
            return
        }
        val subtitleArray = EvnotecAIService.detectRmb(bitmap, false)
        if (subtitleArray == null || subtitleArray.isEmpty()) {
            val result = AnalyzerResult()
            result.setError("empty result")
            complete(result)
            return
        }
        // 找最大概率的结果
        var maxSubtitle = subtitleArray.first()
        for (subtitle in subtitleArray) {
            // Strict > keeps the first of equally probable entries: probs 0.3, 0.8, 0.8 select the
            // second entry.
            if (subtitle.prob > maxSubtitle.prob) {
                maxSubtitle = subtitle
            }
        }
        val result = AnalyzerResult()
        result.setResult(maxSubtitle)
        complete(result)
    }

    fun drawSubtitle(result: Subtitle, graphicOverlay: GraphicOverlay) {
        graphicOverlay.clear()
        // Below 0.5 the overlay has already been cleared, so a weak result removes the previous
        // label without drawing a new one.
        if (result.prob >= 0.5f) {
            graphicOverlay.add(
                CurrencyLabel(
                    graphicOverlay, result.label ?: ""
                )
            )
        }
    }
}
