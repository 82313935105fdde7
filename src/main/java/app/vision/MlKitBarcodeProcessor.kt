/*
 * Scans a bitmap for EAN-13 barcodes with ML Kit and reports the outcome asynchronously through
 * complete. On success the barcode list is the value, on failure the exception message is the
 * error, and on cancellation an empty RecognitionResult is sent. The scanner client is created on
 * first use and closed in stop.
 */
package app.vision

import android.content.Context
import android.graphics.Bitmap
import app.vision.BaseRecognizer.RecognitionResult
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import net.evnotec.tools.vision.graphic.GraphicOverlay
import vision.ResultCallback

class MlKitBarcodeProcessor(context: Context, callback: ResultCallback) :
    BaseRecognizer(context, callback) {

    private val scanner: BarcodeScanner by lazy {
        val options =
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_EAN_13).build()
        BarcodeScanning.getClient(options)
    }

    override fun showResult(result: Any?, overlay: GraphicOverlay) {
        // result must be a List, otherwise the cast throws.
        drawBarcodes(result as List<*>, overlay)
    }

    override fun detect(
        bitmap: Bitmap?,
        display: Boolean,
        complete: (result: RecognitionResult) -> Unit
    ) {
        // A null bitmap returns without ever calling complete, unlike every other outcome.
        bitmap ?: return
        // A rotation of 0 means the bitmap is scanned exactly as given.
        val image = InputImage.fromBitmap(bitmap, 0)
        scanner.process(image)
            .addOnSuccessListener { forwardSuccess(complete, it) }
            .addOnFailureListener { forwardFailure(complete, it) }
            .addOnCanceledListener { forwardCanceled(complete) }
    }

    fun drawBarcodes(result: List<*>, overlay: GraphicOverlay) {
    }

    override fun stop() {
        super.stop()
        // close goes through the lazy delegate, so it builds a scanner first if detect never ran.
        scanner.close()
    }

    companion object {
        private fun forwardSuccess(
            complete: (result: RecognitionResult) -> Unit,
            barcodes: Any
        ) = complete(
            RecognitionResult().also {
                it.value = barcodes
            }
        )

        private fun forwardFailure(
            complete: (result: RecognitionResult) -> Unit,
            e: Exception
        ) = complete(
            RecognitionResult().also {
                it.error = e.message
            }
        )

        private fun forwardCanceled(complete: (result: RecognitionResult) -> Unit) =
            complete(RecognitionResult())
    }
}
