/*
 * Handles live camera frames directly rather than through the bitmap path. Each frame's index
 * comes from the preview activity. The index is drawn as the overlay's only label and reported
 * through the callback. The frame is then closed so CameraX can deliver the next one.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import net.evnotec.tools.vision.CameraXLivePreviewActivity
import net.evnotec.tools.vision.graphic.GraphicOverlay
import net.evnotec.tools.vision.graphic.IndexLabel
import vision.ResultCallback

class LivePreviewAnalyzer(context: Context, callback: ResultCallback) : BaseRecognizer(
    context, callback
) {
    override fun analyzeImageProxy(image: ImageProxy, graphicOverlay: GraphicOverlay) {
        var index = CameraXLivePreviewActivity.computeIndex(image)
        drawIndex(index, graphicOverlay)
        callback.onSuccess(index)
        image.close()
    }

    override fun detect(bitmap: Bitmap?, useCloud: Boolean, complete: (RecognitionResult) -> Unit) {
    }


    override fun showResult(item: Any?, graphicOverlay: GraphicOverlay) {
        // Stored results arrive as Any, so any Number is accepted and truncated to Int.
        drawIndex((item as Number).toInt(), graphicOverlay)
    }

    fun drawIndex(index: Int, graphicOverlay: GraphicOverlay) {
        // Clearing first keeps exactly one label on screen.
        graphicOverlay.clear()
        graphicOverlay.add(IndexLabel(graphicOverlay, index))
    }
}
