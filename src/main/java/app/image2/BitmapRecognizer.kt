/*
 * Common contract for OCR engines that turn a bitmap into recognized text.
 */
package app.image2

import android.graphics.Bitmap
import net.evnotec.tools.vo.HmsText

interface BitmapRecognizer {
    val recognizer: OcrEngineType

    fun recognize(bitmap: Bitmap): HmsText?

    fun isAvailable(): Boolean

    fun release() {}
}
