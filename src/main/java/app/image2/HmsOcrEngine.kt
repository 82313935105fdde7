/*
 * Runs the HMS text analyzer, set up for Chinese in local OCR mode, synchronously on a bitmap and
 * wraps the returned blocks in HmsText. Unlike the ML Kit engine, recognize never returns null: a
 * failed or null analysis becomes an empty SparseArray. The analyzer is lazy, so isAvailable
 * probes it by forcing its creation.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import net.evnotec.tools.vo.HmsText

class HmsOcrEngine(private val context: Context) : BitmapRecognizer {

    /**
     * Built from the application context rather than the context passed in.
     */
    private val analyzer: MLTextAnalyzer by lazy {
        MLTextAnalyzer.Factory(context.applicationContext)
            .setLocalOCRMode(1)
            .setLanguage("zh")
            .create()
    }

    override val recognizer: OcrEngineType = OcrEngineType.HMS

    override fun recognize(bitmap: Bitmap): HmsText {
        val frame = MLFrame.fromBitmap(bitmap)
        val blocks = try {
            analyzer.analyseFrame(frame) ?: SparseArray()
        } catch (t: Throwable) {
            t.printStackTrace()
            SparseArray()
        }
        return HmsText(blocks)
    }

    override fun isAvailable(): Boolean {
        // 访问 analyzer 会触发 lazy 初始化，初始化失败时会抛异常
        return try {
            // 触发初始化
            analyzer
            true
        } catch (_: Throwable) {
            false
        }
    }

    override fun release() {
        try {
            analyzer.release()
        } catch (_: Throwable) {
        }
    }
}
