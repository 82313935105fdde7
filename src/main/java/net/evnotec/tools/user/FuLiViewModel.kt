/*
 * Holds three status flags plus a message and an error channel, and fills them from FuLiRepository
 * callbacks. getStatus loads all three flags at once. Each claim method sets only its own flag to
 * true on success and posts a fixed success text to msg. A failed claim posts a code and message
 * pair to error, while a failed status load resets all three flags to false.
 */
package net.evnotec.tools.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.FuLiRepository

class FuLiViewModel : ViewModel() {
    private val repository: FuLiRepository = FuLiRepository()
    val statusLogin: MutableLiveData<Boolean> = MutableLiveData()
    val statusFirstOrder: MutableLiveData<Boolean> = MutableLiveData()
    val statusDayOrder: MutableLiveData<Boolean> = MutableLiveData()
    val msg: MutableLiveData<String> = MutableLiveData()
    val error: MutableLiveData<Pair<Int, String>> = MutableLiveData()

    fun getStatus() {
        repository.getFuLiStatus({
            // A key missing from the returned map yields null, so the matching LiveData then holds
            // null rather than false.
            statusLogin.value = it["login"]
            statusFirstOrder.value = it["firstOrder"]
            statusDayOrder.value = it["dayOrder"]
        }, {
            // A failed status request sets every flag to false, so observers see all three as not
            // set.
            statusLogin.value = false
            statusFirstOrder.value = false
            statusDayOrder.value = false
        })
    }

    /**
     * In the failure lambdas of this and the next two methods, msg is the lambda parameter and
     * hides the msg LiveData field. error gets the server text and msg stays unchanged.
     */
    fun fuLiLogin() {
        repository.fuLiLogin({
            statusLogin.value = true
            msg.value = "成功领取新用户福利！"
        }, { code, msg ->
            error.value = code to msg
        })
    }

    fun fuLiFirstOrder() {
        repository.fuLiFirstOrder({
            statusFirstOrder.value = true
            msg.value = "成功领取乐淘首单福利！"
        }, { code, msg ->
            error.value = code to msg
        })
    }

    fun fuLiDayOrder() {
        repository.fuLiDayOrder({
            statusDayOrder.value = true
            msg.value = "成功领取乐淘每日下单福利！"
        }, { code, msg ->
            error.value = code to msg
        })
    }
}
