package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import app.util2.BitmapUtils
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer

class MlTextRecognizer(context: Context) {

    private val analyzer: MLTextAnalyzer? =
        MLTextAnalyzer.Factory(context.applicationContext).setLocalOCRMode(MLTextAnalyzer.OCR_DETECT_MODE).setLanguage("zh").create()

    /**
     *  分析图片
     *
     *  @param bitmap 需要分析的图片
     */
    fun analyseBitmap(bitmap: Bitmap?): SparseArray<MLText.Block> {
        if (bitmap == null) {
            return SparseArray()
        }
        // OCR runs on a grayscale copy. The copy is recycled after analysis, and the caller's
        // bitmap is left untouched.
        val grayBitmap = BitmapUtils.toGrayscale(bitmap)
        val frame = MLFrame.fromBitmap(grayBitmap)

        // Any failure, and a null analyzer, both give an empty array, so callers always get a
        // non-null result.
        val result = kotlin.runCatching {
            analyzer?.analyseFrame(frame) ?: SparseArray()
        }.getOrDefault(SparseArray())
        grayBitmap.recycle()
        return result
    }

    /**
     * 识别bitmap中的文字
     */
    fun recognizeText(bitmap: Bitmap?): String {
        val blocks = analyseBitmap(bitmap)
        // Each block ends with a newline. With no blocks, the result is an empty string.
        return  StringBuilder().also {
            for (index in 0 until blocks.size()) {
                it.append(blocks[index].stringValue)
                it.append("\n")
            }
        }.toString()
    }

    fun release() {
        analyzer?.stop()
    }

}
