/*
 * Forwards recognition requests to RecognizeRepository and tracks the image URL and a busy flag.
 * recognizeImage needs updateImageUrl called first. Otherwise the callback gets nullReturn("") at
 * once and nothing is sent. Both callback methods take only the first value of the repository
 * flow, and an empty flow also yields nullReturn(""). Callbacks run on viewModelScope's main
 * dispatcher.
 */
package net.evnotec.tools.vision

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.TencentCloudOCR
import net.evnotec.tools.network.repository.RecognizeRepository

@HiltViewModel
class RecognizeViewModel @Inject constructor(
    private val repository: RecognizeRepository
) : ViewModel() {
    /**
     * An empty string means no URL has been set yet. isUrlEmpty and recognizeImage both test for
     * this.
     */
    private var imageUrl: String = ""
    var result = ""
    internal suspend fun recognizeWithIflytek() = repository.imageCaptionIflytek()
    internal suspend fun fetchCaptioningUrl() = repository.getCaptioningUrl()
    internal suspend fun fetchBarcodeInfo(barcode: String) = repository.getBarcodeInfo(barcode)

    internal fun requestCloudOcr(data: ByteArray, callback: (HttpResult<MutableList<TencentCloudOCR.TencentCloudWord>>) -> Unit) {
        viewModelScope.launch {
            // firstOrNull stops collecting after one value.
            repository.tencentCloudOcr(data).firstOrNull()
                .also {
                    callback(
                        it ?: HttpResult.nullReturn<MutableList<TencentCloudOCR.TencentCloudWord>>("")!!
                    )
                }
        }
    }

    fun isUrlEmpty() = imageUrl.isEmpty()
    fun updateImageUrl(url: String) {
        imageUrl = url
    }

    /** True while a description request is in flight. */
    private var busy = false
    fun isBusy() = busy

    internal fun recognizeImage(data: ByteArray, callback: (HttpResult<String>) -> Unit) {
        // Returns before busy is touched, so an early callback leaves isBusy() unchanged.
        if (imageUrl.isEmpty()) {
            callback(HttpResult.nullReturn<String>("")!!)
            return
        }
        // Set before launch and cleared just before the callback, so isBusy() reads false inside
        // the callback.
        busy = true
        viewModelScope.launch {
            repository.imageCaptionPlug(imageUrl, data).firstOrNull()
                .also {
                    busy = false
                    callback(
                        it ?: HttpResult.nullReturn<String>("")!!
                    )
                }
        }
    }
}
