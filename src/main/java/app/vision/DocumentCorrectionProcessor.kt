/*
 * Finds a document's four corners in a bitmap with the HMS skew analyzer. When display is
 * requested, it also straightens the page, saves it as a JPEG and runs local OCR on a grayscale
 * copy. Every outcome goes back through the complete callback as a RecognitionResult with either
 * error or value set. The value is a DocumentCorrectionResult that holds the detection, correction
 * and text stages that were reached. Both analyzers are built lazily and destroyed in stop, and a
 * Kotlin lazy value is not rebuilt after that.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.util.SparseArray
import app.util2.BitmapUtils
import app.util2.Logger2
import app.vision.BaseRecognizer.RecognitionResult
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzer
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerFactory
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionAnalyzerSetting
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionCoordinateInput
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewCorrectionResult
import com.huawei.hms.mlsdk.dsc.MLDocumentSkewDetectResult
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import java.io.File
import net.evnotec.tools.vision.CameraXLivePreviewActivity
import net.evnotec.tools.vision.graphic.BoundingBox
import net.evnotec.tools.vision.graphic.GraphicOverlay
import net.evnotec.tools.vo.HmsText
import resources.ResourceIds3
import vision.ResultCallback

class DocumentCorrectionProcessor(context: Context, callback: ResultCallback) :
    BaseRecognizer(context, callback) {
    /**
     * Built on first access. The same instance serves both corner detection and correction in
     * detect.
     */
    private val skewAnalyzer: MLDocumentSkewCorrectionAnalyzer by lazy {
        val settings = MLDocumentSkewCorrectionAnalyzerSetting.Factory().create()
        MLDocumentSkewCorrectionAnalyzerFactory.getInstance()
            .getDocumentSkewCorrectionAnalyzer(settings)
    }
    /**
     * Runs local OCR in detect mode with language zh. It is used only on the corrected page, which
     * exists only when display is true.
     */
    private val textAnalyzer by lazy {
        MLTextAnalyzer.Factory(context.applicationContext)
            .setLocalOCRMode(MLTextAnalyzer.OCR_DETECT_MODE)
            .setLanguage("zh").create()
    }

    override fun showResult(result: Any?, overlay: GraphicOverlay) {
        // result must be a DocumentCorrectionResult, otherwise the cast throws.
        drawDocumentBounds(result as DocumentCorrectionResult, overlay)
    }

    override fun detect(
        bitmap: Bitmap?,
        display: Boolean,
        complete: (result: RecognitionResult) -> Unit
    ) {
        // A null bitmap finishes with error set to an empty string instead of a resource message.
        bitmap ?: let {
            Logger2.i(TAG, "bitmap is null")
            complete(RecognitionResult().also { it.error = "" })
            return
        }
        var mlFrame = MLFrame.fromBitmap(bitmap)
        // The analyseFrame result is asserted non-null, and only its first entry is used below.
        val results = skewAnalyzer.analyseFrame(mlFrame)!!
        if (results.size() == 0) {
            Logger2.i(TAG, "detect failed")
            complete(
                RecognitionResult().also { it.error = context.getString(ResourceIds3.resId2132017614) }
            )
            return
        }
        val result = results.get(0)
        // Any nonzero resultCode counts as failure. complete runs before the throw, so when
        // display is true the caller receives the error result and then gets the exception.
        if ((result.resultCode) != 0) {
            complete(
                RecognitionResult().also { it.error = context.getString(ResourceIds3.resId2132017614) }
            )
            if (display) {
                Logger2.i(TAG, "position invalid")
                throw IllegalAccessException("detect failed when display result")
            }
            return
        }
        // Without display only the detection is reported. Correction and OCR are skipped, and the
        // other two fields stay null.
        if (!display) {
            complete(
                RecognitionResult().also {
                    it.value = DocumentCorrectionResult(
                        result,
                        null,
                        null
                    )
                }
            )
            return
        }
        val lt = result.leftTopPosition
        val tr = result.rightTopPosition
        val lb = result.leftBottomPosition
        val br = result.rightBottomPosition
        // Corners go in clockwise from the top left: top-left, top-right, bottom-right,
        // bottom-left. Each corner is asserted non-null as it is added.
        val vertexes: MutableList<Point> = ArrayList()
        vertexes.add(lt!!)
        vertexes.add(tr!!)
        vertexes.add(br!!)
        vertexes.add(lb!!)

        // Initialize the corrector configuration class. vertexes indicates the four vertexes of the document.
        val corrector = MLDocumentSkewCorrectionCoordinateInput(vertexes)

        // Call the document distortion correction API and input the original image and vertex coordinates of the four corners to the API.
        val correctionResults = skewAnalyzer.syncDocumentSkewCorrect(mlFrame, corrector)
        var correctImagePath: File
        // A null or empty correction array, or a nonzero first result code, stops here with the
        // correction-failed message, and nothing is written to disk.
        if (correctionResults == null || correctionResults.size() == 0 || correctionResults.get(0).getResultCode() != 0) {
            Logger2.i(TAG, "corrected failed")
            complete(
                RecognitionResult().also {
                    it.error = context.getString(ResourceIds3.resId2132017592)
                }
            )
            return
        } else {
            // The corrected page is written as a quality-100 JPEG to the file from getImageFile.
            // use closes the stream even if compress throws.
            correctImagePath = CameraXLivePreviewActivity.getImageFile(context)
            correctImagePath.outputStream().use {
                correctionResults[0].corrected.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    it
                )
                it.flush()
            }
        }
        // OCR reads a grayscale copy, and that copy is recycled once analysis returns. The
        // corrected bitmap itself stays in the result.
        val grayBitmap = BitmapUtils.toGrayscale(correctionResults.get(0).corrected)
        mlFrame = MLFrame.fromBitmap(grayBitmap)
        // A null OCR result or any Throwable falls back to an empty SparseArray. A text failure
        // therefore still gives a successful result, just with no blocks.
        val textResult = try {
            textAnalyzer.analyseFrame(mlFrame) ?: SparseArray<MLText.Block>()
        } catch (e: Throwable) {
            e.printStackTrace()
            SparseArray<MLText.Block>()
        }
        grayBitmap.recycle()
        complete(
            RecognitionResult().also {
                it.value = DocumentCorrectionResult(
                    result,
                    correctionResults.get(0),
                    HmsText(textResult)
                )
            }
        )
    }

    /**
     * Builds the axis-aligned box around the detected corners. It takes the smallest x of the left
     * corners, the smallest y of the top corners, the largest x of the right corners and the
     * largest y of the bottom corners, and passes them to Rect as left, top, right, bottom. For
     * example, corners (10,20), (110,15), (12,200), (105,210) give Rect(10,15,110,210). Nothing is
     * drawn when detectResult is null.
     */
    fun drawDocumentBounds(correctionResult: DocumentCorrectionResult, overlay: GraphicOverlay) {
        val result = correctionResult.detectResult ?: return
        val left = Math.min(result.leftTopPosition.x, result.leftBottomPosition.x)
        val right = Math.min(result.leftTopPosition.y, result.rightTopPosition.y)
        val top = Math.max(result.rightTopPosition.x, result.rightBottomPosition.x)
        val bottom = Math.max(result.leftBottomPosition.y, result.rightBottomPosition.y)
        overlay.add(BoundingBox(overlay, Rect(left, right, top, bottom)))
    }

    /**
     * Accessing a lazy analyzer here creates it first if detect never ran, so destroy always acts
     * on an instance.
     */
    override fun stop() {
        super.stop()
        skewAnalyzer.destroy()
        textAnalyzer.destroy()
    }

    /**
     * Fields stay null for stages that were not reached. When display is false only detectResult
     * is set.
     */
    data class DocumentCorrectionResult(
        var detectResult: MLDocumentSkewDetectResult?,
        var correctionResult: MLDocumentSkewCorrectionResult?,
        var hmsText: HmsText?
    )

    companion object {
        private const val TAG = "DocumentCorrectionImageProcessor"
    }
}
