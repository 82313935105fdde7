/*
 * Backs a paid-product screen: it loads a product list, tracks the user's choice, requests payment
 * parameters, refreshes the login token and redeems exchange codes, exposing each outcome through
 * its own LiveData for the UI to observe. Only checkLogin moves work to an IO thread, so it uses
 * postValue, while the other requests assign value directly inside repository callbacks.
 */
package net.evnotec.tools.user

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.evnotec.tools.IOExecutor
import resources.TokenManager
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.vo.ToolsProduct

class VipViewModel : ViewModel() {
    private val userRepository = UserRepository()

    val products = MutableLiveData<List<ToolsProduct>>()
    val selectedProduct = MutableLiveData<ToolsProduct?>()
    val isLogin = MutableLiveData<Boolean?>()
    val exchangeResult = MutableLiveData<Pair<Boolean, String>>()
    val msg = MutableLiveData<String>()
    val payParams = MutableLiveData<Any?>()

    fun getProducts() {
        userRepository.getProductList(
            success = { data ->
                if (!data.isNullOrEmpty()) {
                    // A null or empty list keeps the previous products, so observers never receive
                    // an empty list.
                    products.value = data
                }
            },
            error = {
                // no fallback
            }
        )
    }

    fun updateSelect(product: ToolsProduct) {
        selectedProduct.value = product
    }

    fun payVip(id: Int, payChannel: String) {
        userRepository.payVip(id, payChannel, success = { data ->
            val params = data["payParams"]
            if (params != null) {
                // Set only when the response has a non-null payParams entry; otherwise msg gets a
                // fixed failure text.
                payParams.value = params
            } else {
                msg.value = "支付请求失败"
            }
        }, error = {
            msg.value = it
        })
    }

    fun checkLogin() {
        IOExecutor.runOnIOThread {
            try {
                val result = userRepository.refreshToken()
                if (result != null && result.code == 0) {
                    // The token is stored only when non-empty, yet login is still reported true
                    // with an empty token.
                    if (!TextUtils.isEmpty(result.data)) {
                        TokenManager.getInstance().setToken(result.data)
                    }
                    isLogin.postValue(true)
                } else {
                    isLogin.postValue(false)
                }
            } catch (e: Exception) {
                // Any failure during refresh is reported as logged out.
                isLogin.postValue(false)
            }
        }
    }

    /**
     * Reads false until checkLogin's posted result has reached the main thread.
     */
    fun isLogin(): Boolean = isLogin.value ?: false

    fun exchange(code: String) {
        userRepository.exchangeCode(code, success = { msg ->
            exchangeResult.value = Pair(true, msg ?: "")
        }, error = {
            exchangeResult.value = Pair(false, it)
        })
    }
}
