/*
 * Checks that the query text is not empty, then hands it to MiscRepository and publishes the
 * result on LiveData. Success callbacks fill ipResult or locationResult. Failure callbacks, and
 * empty input, fill errorMessage, so observers must watch errorMessage as well as the result they
 * need.
 */
package net.evnotec.tools.misc

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository

@HiltViewModel
class LocationSearchViewModel @Inject constructor(private val repository: MiscRepository) : ViewModel() {
    val locationResult = MutableLiveData<String>()
    val ipResult = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()

    fun queryIp(ip: String) {
        // Empty input stops here, before any repository call, and sets the message "content must
        // not be empty".
        if (TextUtils.isEmpty(ip)) {
            errorMessage.value = "内容不能为空"
            return
        }
        repository.getIpLoc(ip, {
            // The value setter, unlike postValue, must be called on the main thread, so this
            // callback has to be delivered there.
            ipResult.value = it
        }, {
            errorMessage.value = it
        }
        )
    }

    fun queryLocation(q: String) {
        if (TextUtils.isEmpty(q)) {
            errorMessage.value = "内容不能为空"
            return
        }
        repository.getLocation(q, {
            locationResult.value = it
        }, {
            errorMessage.value = it
        })
    }
}
