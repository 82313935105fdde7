/*
 * Builds a new, not yet initialized engine for the requested type; the exhaustive when covers
 * every OcrEngineType value.
 */
package app.image2

import android.content.Context

class OcrEngineFactory(private val context: Context) {
    fun create(type: OcrEngineType): BitmapRecognizer {
        return when (type) {
            OcrEngineType.HMS -> HmsOcrEngine(context)
            OcrEngineType.GOOGLE_MLKIT -> GoogleMlKitOcrEngine(context)
        }
    }
}
