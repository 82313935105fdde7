/*
 * Runs ML Kit's Chinese text recognizer on a bitmap and converts the result into the app's HmsText
 * type through OcrResultMapper. The recognizer client is created lazily on first use, so
 * isAvailable acts as a probe that forces its construction, and release closes it. Recognition
 * blocks the calling thread until the ML Kit task completes, and any failure yields null.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import net.evnotec.tools.vo.HmsText
import app.ocr.hms.OcrResultMapper

/**
 * OCR engine实现：基于 ML Kit Text Recognition Chinese。
 */
class GoogleMlKitOcrEngine(private val context: Context) : BitmapRecognizer {

    /**
     * lazy takes the factory object as its initializer; the default lazy mode is synchronized, so
     * the client is built at most once.
     */
    private val client: TextRecognizer by lazy(ChineseClientFactory)

    override val recognizer: OcrEngineType = OcrEngineType.GOOGLE_MLKIT

    override fun recognize(bitmap: Bitmap): HmsText? {
        // A rotation of 0 means the bitmap is taken as already upright.
        val input = InputImage.fromBitmap(bitmap, 0)
        return try {
            // Tasks.await blocks until the task finishes and throws when called on the main
            // thread; that exception, like a recognition failure, ends in the catch below.
            val vision = Tasks.await(client.process(input))
            OcrResultMapper.toHmsText(vision)
        } catch (_: Throwable) {
            // 识别失败时返回 null
            null
        }
    }

    override fun isAvailable(): Boolean {
        return try {
            // 只要能完成 options -> client 初始化，就认为可用
            client
            true
        } catch (_: Throwable) {
            false
        }
    }

    override fun release() {
        try {
            client.close()
        } catch (_: Throwable) {
        }
    }

    /**
     * 创建 ML Kit 中文识别客户端。
     */
    private object ChineseClientFactory : () -> TextRecognizer {
        override fun invoke(): TextRecognizer {
            val options = ChineseTextRecognizerOptions.Builder().build()
            return TextRecognition.getClient(options)
        }
    }
}
