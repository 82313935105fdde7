/*
 * Wraps ToolsApi calls for barcode lookup, image captioning, OCR and vah, passing each through
 * safeRequest and then asFlow from NetworkRepository; only vahSync calls the API directly. The
 * upload methods split the image or PDF bytes into parts with getMultiples and pass them to the
 * API as a mutable list.
 */
package net.evnotec.tools.network.repository

import javax.inject.Inject
import net.evnotec.tools.network.ToolsApi

class RecognizeRepository @Inject constructor(private val api: ToolsApi) : NetworkRepository() {

    suspend fun getBarcodeInfo(code: String) = asFlow(safeRequest { api.getBarcodeInfo(code) })

    suspend fun getCaptioningUrl() = asFlow(safeRequest { api.getCaptioningUrl() })

    suspend fun getGoodsBarcode(code: String) = asFlow(safeRequest { api.getGoodsBarcode(code) })

    suspend fun getMedicineBarcode(code: String) =
        asFlow(safeRequest { api.getMedicineBarcode(code) })

    suspend fun imageCaptionIflytek() = asFlow(safeRequest { api.imageCaptionIflytek() })

    suspend fun imageCaptionPlug(baseUrl: String, data: ByteArray, doOcr: Boolean = true) =
        asFlow(safeRequest {
            val url = "$baseUrl?type=1&doOcr=$doOcr"
            val multiples = getMultiples(data)
            api.imageCaptionPlug(url, multiples.toMutableList())
        })

    suspend fun tencentCloudOcr(data: ByteArray) = asFlow(safeRequest {
        val multiples = getMultiples(data)
        // The base comes from the system property evnotec.ocrapi, or the default if unset;
        // "tencentCloud" is appended directly, so the property value must end with "/".
        api.tencentCloud(System.getProperty("evnotec.ocrapi", "https://api.example/v2/ocr/") + "tencentCloud", multiples.toMutableList())
    })

    suspend fun tencentCloudOcrPdf(data: ByteArray) = asFlow(safeRequest {
        val multiples = getMultiples(data)
        // Uses the same base as tencentCloudOcr, with a different path and the pdf and accurate
        // query flags.
        api.tencentCloudOcrPdf(
            System.getProperty("evnotec.ocrapi", "https://api.example/v2/ocr/") + "tencentCloud2?pdf=1&accurate=1",
            multiples.toMutableList()
        )
    })

    suspend fun vah(requestId: String, stream: String) =
        asFlow(safeRequest { api.vah(requestId, stream) })

    /**
     * Not suspend and not wrapped, so any error from the API call reaches the caller.
     */
    fun vahSync(requestId: String, stream: String) = api.vahSync(requestId, stream)
}
