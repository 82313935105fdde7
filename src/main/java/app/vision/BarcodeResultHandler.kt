/*
 * Handles a barcode scan result: it keeps only the raw values, plays a success earcon, and passes
 * one chosen code to onScanResult, or an empty string when no value qualifies.
 */
package app.vision

import android.content.Context
import app.tts.EnhancedTextToSpeech
import app.util2.Logger2
import com.google.mlkit.vision.barcode.common.Barcode
import feedback.EarconPlayer
import resources.OtherResourceIds
import resources.ResourceIds3

class BarcodeResultHandler(
    context: Context,
    enhancedTts: EnhancedTextToSpeech,
    private val earconPlayer: EarconPlayer,
    private val onScanResult: (result: String) -> Unit
) : BaseReporter(context, enhancedTts) {
    override fun process(result: Any?) {
        if (result !is List<*> || result.isEmpty()) return
        val codes = result.mapNotNull { (it as? Barcode)?.rawValue }
        if (codes.isEmpty()) return
        setProcessing(true)
        earconPlayer.play(OtherResourceIds.successEarcon)
        cancelPendingRunnable("success")
        var code = ""
        for (candidate in codes) {
            Logger2.log(logTag, "barcode = $candidate")
            val length = candidate.length
            // A value qualifies only if it starts with 69 and is 13 or 14 characters long. The
            // first such value ends the loop, so a later match is never used.
            if (candidate.startsWith("69") && length in 13..14) {
                code = candidate
                break
            }
        }
        onScanResult(code)
    }

    override fun getSpeechText(): String = context.getString(ResourceIds3.resId2132017613)

}
