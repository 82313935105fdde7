/*
 * Exposes the current user's basic info and an error message as LiveData; each getUser call makes
 * one SDK request, whose callback fills one of the two.
 */
package net.evnotec.tools.xmly.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.user.XmBaseUserInfo
import net.evnotec.tools.xmly.XmlyDataCallback
import java.util.HashMap

class XmlyUserViewModel : ViewModel() {

    val userInfo = MutableLiveData<XmBaseUserInfo>()

    val message = MutableLiveData<String>()

    fun getUser() {
        CommonRequest.getBaseUserInfo(
            HashMap(),
            object : XmlyDataCallback<XmBaseUserInfo>() {
                // A null info is ignored, so userInfo keeps its previous value.
                override fun onSuccess(info: XmBaseUserInfo?) {
                    if (info != null) {
                        userInfo.value = info
                    }
                }

                override fun onError(code: Int, error: String?) {
                    // The message joins the error code and text; a null error text becomes an
                    // empty string.
                    message.value = "错误:$code,${error ?: ""}"
                }
            },
        )
    }
}
