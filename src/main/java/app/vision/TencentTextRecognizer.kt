/*
 * Recognizes text in a bitmap and reports it as HmsText, or as an error, through the complete
 * callback. With useCloud set, the bitmap is JPEG-compressed at quality 50 and sent through the
 * view model. The returned words become MLText blocks indexed in list order, and an empty or
 * missing list is reported as an error with the response message. Otherwise OcrManager recognizes
 * the bitmap on the device.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.huawei.hms.mlsdk.text.MLText
import java.io.ByteArrayOutputStream
import app.image2.OcrManager
import net.evnotec.tools.vision.RecognizeViewModel
import net.evnotec.tools.vision.graphic.GraphicOverlay
import net.evnotec.tools.vo.HmsText
import vision.ResultCallback

class TencentTextRecognizer(
    context: Context,
    callback: ResultCallback,
    private val viewModel: RecognizeViewModel,
    private val useCloud: Boolean
) : BaseAnalyzer(context, callback) {

    /**
     * Created on first local recognition and reused by later calls until stop() releases it.
     */
    private val ocrClient by lazy {
        OcrManager(context.applicationContext)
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
            // The callback may fire after recognize() returns. The JPEG bytes were already copied
            // out, so closing the stream afterwards is harmless.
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
            // An exception from the on-device client is printed and turned into null, which is
            // reported below as an error rather than as empty text.
            val hmsText = kotlin.runCatching {
                ocrClient.recognize(bitmap)
            }.onFailure {
                it.printStackTrace()
            }.getOrNull()


            val result = AnalyzerResult()
            if (hmsText != null) {
                result.setResult(hmsText)
            } else {
                result.setError("")
            }
            complete(result)
        }

    }

    fun drawText(result: HmsText, graphicOverlay: GraphicOverlay) {
    }

    override fun stop() {
        super.stop()
        ocrClient.release()
    }

}
