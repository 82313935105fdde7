/*
 * Keeps one cached OCR engine and replaces it whenever the engine type stored in OcrConfig
 * changes. recognize first calls getEngine, logs and reports which engine ran, then delegates to
 * it. getEngine is synchronized, so concurrent callers cannot build two engines, and the old
 * engine is released before a new one is made.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import net.evnotec.tools.vo.HmsText
import resources.EventLogger
import vision.OcrConfig

/**
 * 统一管理当前 OCR engine（按设置 + 缓存）。
 */
class OcrManager(private val context: Context) {
    private val factory = OcrEngineFactory(context)
    @Volatile
    private var engine: BitmapRecognizer? = null

    @Synchronized
    fun getEngine(): BitmapRecognizer? {
        val type = OcrConfig.getEngineType(context)
        val cur = engine
        // The cached engine is reused only while its type matches the setting; after a switch from
        // HMS to GOOGLE_MLKIT, for example, the HMS engine is released.
        if (cur != null && cur.recognizer == type) {
            return engine
        }

        cur?.release()

        var created = factory.create(type)
        if (created == null || !created.isAvailable()) {
            // With fallback on, an HMS engine is used without checking its availability; with
            // fallback off, the unavailable engine is still cached and returned.
            if (OcrConfig.isEngineFallbackEnabled(context)) {
                created?.release()
                created = factory.create(OcrEngineType.HMS)
            }
        }

        engine = created
        return engine
    }

    fun recognize(bitmap: Bitmap): HmsText? {
        val ocrEngine = getEngine() ?: return null

        // 每次真正执行识别前都会再读一次设置并选择 engine。
        Log.d("ocrengine", "Recognizing text using engine: ${ocrEngine.recognizer}")

        // 上报实际使用的 engine（HMS / GOOGLE_MLKIT）
        when (ocrEngine.recognizer) {
            OcrEngineType.GOOGLE_MLKIT -> {
                runCatching { EventLogger.logMlKitEngine(context, OcrEngineType.GOOGLE_MLKIT.name) }
            }

            OcrEngineType.HMS -> {
                runCatching { EventLogger.logHmsEngine(context, OcrEngineType.HMS.name) }
            }
        }

        return ocrEngine.recognize(bitmap)
    }

    fun release() {
        engine?.release()
        engine = null
    }
}
