/*
 * Recognizes text in a bitmap and passes an HmsText to the completion callback. The constructor's
 * useCloud flag picks the path. One path runs the on-device OcrManager. The other sends a JPEG to
 * the view model's cloud OCR and turns each returned item into a block. showResult draws a single
 * box around all blocks, and stop releases the engine and the skew correction analyzer.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.SparseArray
import app.image2.OcrManager
import app.util2.union
import androidx.core.util.valueIterator
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting
import com.huawei.hms.mlsdk.text.MLText
import java.io.ByteArrayOutputStream
import net.evnotec.tools.vision.RecognizeViewModel
import net.evnotec.tools.vision.graphic.BoundingBox
import net.evnotec.tools.vision.graphic.GraphicOverlay
import net.evnotec.tools.vo.HmsText
import vision.ResultCallback

class HmsTextAnalyzer(
    context: Context,
    callback: ResultCallback,
    private val viewModel: RecognizeViewModel,
    private val useCloud: Boolean
) : BaseRecognizer(context, callback) {
    private val engine by lazy {
        // Built on the application context, so the engine does not keep an activity alive.
        OcrManager(context.applicationContext)
    }
    /**
     * Built from the ML Kit factory with default settings.
     */
    private val skewAnalyzer: MLDocumentSkewCorrectionAnalyzer by lazy {
        MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
            .getDocumentSkewCorrectionAnalyzer(MLDocumentSkewCorrectionAnalyzerSetting.Factory().create())
    }

    override fun showResult(item: Any?, graphicOverlay: GraphicOverlay) {
        drawBlocks(item as HmsText, graphicOverlay)
    }

    override fun detect(bitmap: Bitmap?, useCloud: Boolean, complete: (RecognitionResult) -> Unit) {
        if (bitmap == null) {
            // A null bitmap completes with an empty error string and no value.
            complete(RecognitionResult().apply { error = ("") })
            return
        }
        if (this.useCloud) {
            // 压缩转c
            val jpegStream = ByteArrayOutputStream()
            // Quality 50 keeps the upload small at the cost of detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpegStream)
            viewModel.requestCloudOcr(jpegStream.toByteArray()) { result ->
                if (result.data != null && result.data?.isNotEmpty() == true) {
                    val mlTextBlockList = SparseArray<MLText.Block>()
                    for (i in result.data!!.indices) {
                        val item = result.data!![i]
                        mlTextBlockList.put(i, item.toTextBlock())
                    }
                    val hmsText = HmsText(mlTextBlockList)
                    complete(RecognitionResult().apply { value = (hmsText) })
                } else {
                    complete(RecognitionResult().apply { error = (result.msg) })
                }
            }
            // Closing a ByteArrayOutputStream has no effect, and the request already holds its own
            // copy from toByteArray.
            jpegStream.close()
        } else {
            var hmsText: HmsText? = null
            // Any throwable from on-device recognition is printed and replaced with a block-less
            // HmsText, so this path always completes with a value.
            try {
                hmsText = engine.recognize(bitmap)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            complete(RecognitionResult().apply { value = (hmsText ?: HmsText(SparseArray())) })
        }
    }

    fun drawBlocks(result: HmsText, graphicOverlay: GraphicOverlay) {
        val union = Rect()
        result.blocks.valueIterator().forEach { block ->
            if (union.isEmpty) union.set(block.border) else union(union, block.border)
        }
        graphicOverlay.add(BoundingBox(graphicOverlay, union))
    }

    override fun stop() {
        super.stop()
        engine.release()
        // 停止图像矫正
        skewAnalyzer.stop()
        skewAnalyzer.destroy()
    }
}
