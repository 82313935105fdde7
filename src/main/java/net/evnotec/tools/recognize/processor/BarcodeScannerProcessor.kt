/*
 * Runs ML Kit barcode detection through VisionProcessorBase, restricted to EAN-13. It reports a
 * newly seen barcode whose value starts with 69 to a callback. detectInImage hands each image to
 * the scanner. onSuccess filters the results, adds an overlay graphic for each match, and records
 * the raw value in barcodeRaw. It then calls complete followed by stop, which also closes the
 * scanner client.
 */
package net.evnotec.tools.recognize.processor

import android.content.Context
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

import net.evnotec.tools.view.GraphicOverlay

class BarcodeScannerProcessor(
  context: Context,
  private val complete: (List<Barcode>) -> Unit
) : VisionProcessorBase<List<Barcode>>(context) {

  // Note that if you know which format of barcode your app is dealing with, detection will be
  // faster to specify the supported barcode formats one by one, e.g.
  // BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build();

  private val barcodeScanner: BarcodeScanner
  /**
   * Last accepted raw value. A later match equal to it ends the loop without calling complete
   * again.
   */
  var barcodeRaw: String

  init {
    val builder = BarcodeScannerOptions.Builder()
    // Only EAN-13 is enabled, which keeps detection faster than scanning every format.
    builder.setBarcodeFormats(Barcode.FORMAT_EAN_13)
    barcodeScanner = BarcodeScanning.getClient(builder.build())
    barcodeRaw = ""
  }

  override fun stop() {
    super.stop()
    barcodeScanner.close()
  }

  override fun detectInImage(image: InputImage): Task<List<Barcode>> {
    return barcodeScanner.process(image)
  }

  override fun onSuccess(
    barcodes: List<Barcode>,
    graphicOverlay: GraphicOverlay
  ) {
    if (barcodes.isEmpty()) {
      Log.v("LogTagForTest", "No barcode has been detected")
    }
    for (barcode in barcodes) {
      // rawValue is force-unwrapped. A barcode passes only when its trimmed value starts with 69
      // and is 13 or 14 characters long.
      if (barcode.rawValue!!.trim().startsWith("69")) {
        val length = barcode.rawValue!!.trim().length
        if (length == 13 || length == 14) {
          graphicOverlay.add(
            BarcodeGraphic(
              graphicOverlay,
              barcode
            )
          )

          // This compares the untrimmed rawValue, while the checks above use the trimmed one.
          if (barcodeRaw == barcode.rawValue) {
            break
          }
          barcodeRaw = barcode.rawValue!!
          // complete receives the whole barcodes list, not just this barcode. The loop is not
          // exited here, so a later match in the same list with a different value calls complete
          // and stop again.
          complete(barcodes)
          stop()
        }
      }
    }
  }

  override fun onFailure(e: Exception) {
    Log.e("BarcodeProcessor", "Barcode detection failed $e")
  }

}
