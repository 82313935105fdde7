/*
 * Exposes home-screen state as LiveData and forwards requests to the push, user, fuli and
 * cloud-space repositories. The callback-based requests write results with value, which LiveData
 * accepts only on the main thread. refreshToken runs on an IO thread instead and reports with
 * postValue. Most failure callbacks do nothing; push failures are logged, and checkVip turns a
 * failure into false.
 */
package net.evnotec.tools

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.forum.evnotec.ForumLoginUser
import net.evnotec.tools.network.repository.CloudSpaceRepository
import net.evnotec.tools.network.repository.FuLiRepository
import net.evnotec.tools.network.repository.PushRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.vo.Push

class HomeViewModel : ViewModel() {
    private val repository = PushRepository()

    private val userRepository = UserRepository()

    private val fuliRepository = FuLiRepository()

    private val cloudSpaceRepository = CloudSpaceRepository()

    val push = MutableLiveData<Push>()

    val dayOrderStatus = MutableLiveData<Boolean>()

    /**
     * Only set for non-empty descriptions, so observers keep the previous value otherwise.
     */
    val cloudSpaceDesc = MutableLiveData<String>()

    val refreshTokenComplete = MutableLiveData<Boolean>()

    fun requestPush() {
        repository.latestPush({
            push.value = it
        }, {
            Log.e("tttt", it.toString())
        })
    }

    fun refreshToken(context: Context) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                val response = userRepository.refreshToken()
                val data = response?.data
                // A null or empty token from the response is not saved, so it never replaces the
                // stored token.
                if (!data.isNullOrEmpty()) {
                    TokenManager.getInstance().save(data)
                }

                // If the server refuses the current token (403, not logged in), the token is cleared
                // and the forum session is logged out so both agree; a failed request keeps both.
                if (userRepository.getUserSync()?.code == 403) {
                    //手动退出论坛登录
                    TokenManager.getInstance().save("")
                    ForumLoginUser.logout(context)
                }

                // Posted on every run, including after a logout, so it signals that the refresh
                // finished, not that it succeeded.
                refreshTokenComplete.postValue(true)
            }
        })
    }

    fun checkDayOrderStatus() {
        fuliRepository.dayOrderStatus({
            dayOrderStatus.value = it
        }, {

        })
    }

    fun checkCloudSpaceValid() {
        cloudSpaceRepository.checkValid({ desc ->
            desc?.let {
                if (it.isNotEmpty()) {
                    cloudSpaceDesc.value = it
                }
            }
        }, { error ->

        })
    }

    fun checkVip(callback: (Boolean) -> Unit) {
        userRepository.getUser({ user ->
            callback(user.isVip)
        }, {
            // Errors are reported as false, so callers cannot tell a failed request from a user
            // who is not VIP.
            callback(false)
        })
    }

    fun addClick(id: Int) {
        // The completion callback is empty, so the result of the click report is ignored.
        repository.addClick(id) {

        }
    }
}
