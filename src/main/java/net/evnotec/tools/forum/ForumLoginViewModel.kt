package net.evnotec.tools.forum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.vo.zd.LoginResult

class ForumLoginViewModel(val dataSource: ForumDataSource) : ViewModel() {
    val loginResult = MutableLiveData<LoginResult>()
    val error = MutableLiveData<String>()

    fun login(username: String, password: String) {
        dataSource.login(username, password, {
            // A null result is treated as a failed login rather than posted to loginResult; the AM
            // forum hands back its cookie, a login with no bind step.
            if (it == null)
                error.value = "登录失败"
            else
                loginResult.value = it as? LoginResult ?: LoginResult().apply { isBind = true }
        }, { error.value = it ?: "登录失败" })
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(val dataSource: ForumDataSource) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always returns this view model through an unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ForumLoginViewModel(dataSource) as T
    }
}
