/*
 * Holds the QR request state for QrcodeActivity and forwards each new text and logo pair to
 * MiscRepository. Results and errors are exposed through two LiveData fields that the activity
 * observes.
 */
package net.evnotec.tools.misc

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository

@HiltViewModel
class QrcodeViewModel @Inject constructor(private val repository: MiscRepository) : ViewModel() {
    val qrcodeLiveData = MutableLiveData<String>()
    val errorLiveData = MutableLiveData<String>()
    private var lastText = ""
    private var lastLogo = ""

    /**
     * Returns false, without calling the repository, when both strings equal the previous call's.
     * For example, generate("a", "") twice returns true and then false. An empty logo is passed on
     * as null.
     */
    fun generate(text: String, logo: String): Boolean {
        if (TextUtils.equals(lastText, text))
            if (TextUtils.equals(lastLogo, logo)) return false
        lastText = text
        lastLogo = logo
        repository.generateQrcode(text, logo.ifEmpty { null }, {
            qrcodeLiveData.value = it
        }, {
            errorLiveData.value = it
        })
        return true
    }

}
