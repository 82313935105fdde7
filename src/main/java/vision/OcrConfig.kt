/*
 * Reads OCR settings from the default shared preferences: the engine type, which falls back to
 * HMS, and whether engine fallback is on, which defaults to true.
 */
package vision

import android.content.Context
import app.image2.OcrEngineType
import app.util2.PrefsUtils

object OcrConfig {
    /**
     * 默认 OCR 引擎（可从设置中读取）。
     */
    fun getEngineType(context: Context): OcrEngineType {
        val pref = PrefsUtils.getDefaultPrefs(context).getString("ocr_engine_type", "HMS")
        // valueOf needs the exact enum name, so an unknown or differently cased value such as
        // "hms" throws and HMS is returned.
        return try {
            OcrEngineType.valueOf(pref ?: "HMS")
        } catch (e: Throwable) {
            OcrEngineType.HMS
        }
    }

    fun isEngineFallbackEnabled(context: Context): Boolean {
        return PrefsUtils.getDefaultPrefs(context).getBoolean("enable_engine_fallback", true)
    }
}
