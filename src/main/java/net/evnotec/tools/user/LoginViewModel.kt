/*
 * Turns password logins and authorization-code logins from UserRepository into either a token or
 * an error string, which LoginActivity observes. Both methods handle results the same way, so a
 * response with a null or empty token counts as a failure.
 */
package net.evnotec.tools.user

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.UserRepository

class LoginViewModel : ViewModel() {
    private val repository = UserRepository()
    val token: MutableLiveData<String> = MutableLiveData()
    val error: MutableLiveData<String> = MutableLiveData()

    fun login(phone: String, password: String) {
        repository.login(phone, password,
                {
                    // A null response or an empty token goes to error with a fixed failure text,
                    // so an empty token is never posted.
                    if (!TextUtils.isEmpty(it?.token)) {
                        token.value = it?.token
                    } else {
                        error.value = "登录失败"
                    }
                },
                {
                    // Repository failures pass their message through unchanged.
                    error.value = it
                })
    }

    fun loginBy(code: String) {
        repository.loginBy(code, {
            if (!TextUtils.isEmpty(it?.token)) {
                token.value = it?.token
            } else {
                error.value = "登录失败"
            }
        }, {
            error.value = it
        })
    }


}
