/*
 * Recognizes text in a bitmap and reports the blocks, wrapped in HmsText, through the complete
 * callback. With useCloud set, the frame is JPEG-compressed at quality 50 and sent through the
 * view model's cloud OCR request. Each returned word becomes an MLText.Block keyed by its list
 * index. A missing or empty word list is reported as an error carrying the response message.
 * Otherwise the on-device ML Kit analyzer runs, and its failures or null output become an empty
 * block array rather than an error.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import java.io.ByteArrayOutputStream
import net.evnotec.tools.vision.RecognizeViewModel
import net.evnotec.tools.vision.graphic.GraphicOverlay
import net.evnotec.tools.vo.HmsText
import vision.ResultCallback

class HmsTextRecognizer(
    context: Context,
    callback: ResultCallback,
    private val viewModel: RecognizeViewModel,
    private val useCloud: Boolean
) : BaseAnalyzer(context, callback) {

    private val analyzer by lazy {
        // Built on first use, set up for Chinese text detection. Cloud recognition never calls it.
        MLTextAnalyzer.Factory(context.applicationContext).setLocalOCRMode(MLTextAnalyzer.OCR_DETECT_MODE).setLanguage("zh").create()
    }

    override fun drawResult(result: Any?, graphicOverlay: GraphicOverlay) {
        drawText(result as HmsText, graphicOverlay)
    }

    override fun recognize(
        bitmap: Bitmap?,
        lowResolution: Boolean,
        complete: (BaseAnalyzer.AnalyzerResult) -> Unit
    ) {
        if (bitmap == null) {
            val result = AnalyzerResult()
            result.setError("")
            complete(result)
            return
        }
        if (useCloud) {
            val imageOs = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, imageOs)
            // The answer arrives in this callback, so complete() may run after recognize() has
            // returned. toByteArray() hands over a copy, so closing the stream below does not
            // affect the request.
            viewModel.requestCloudOcr(imageOs.toByteArray()) {
                it.data?.takeIf { words -> words.isNotEmpty() }?.let { tencentCloudResult ->
                    val arrays = SparseArray<MLText.Block>()
                    tencentCloudResult.forEachIndexed { index, tencentCloudWord ->
                        arrays.put(index, tencentCloudWord.toTextBlock())
                    }
                    val result = AnalyzerResult()
                    result.setResult(HmsText(arrays))
                    complete(result)
                } ?: kotlin.run {
                    val result = AnalyzerResult()
                    result.setError(it.msg)
                    complete(result)
                }
            }
            imageOs.close()
        } else {
            val frame = MLFrame.fromBitmap(bitmap)
            val blocks = kotlin.runCatching {
                analyzer.analyseFrame(frame) ?: SparseArray()
            }.onFailure {
                // The exception is only printed. getOrDefault then supplies an empty array, so the
                // caller still receives a result.
                it.printStackTrace()
            }.getOrDefault(SparseArray<MLText.Block>())


            val result = AnalyzerResult()
            result.setResult(HmsText(blocks))
            complete(result)
        }

    }

    fun drawText(result: HmsText, graphicOverlay: GraphicOverlay) {
    }

    override fun stop() {
        super.stop()
        // Releases the analyzer after the base stop has cancelled pending reminders.
        analyzer.release()
    }

}
