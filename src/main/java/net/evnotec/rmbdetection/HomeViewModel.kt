/*
 * Keeps the home screen's observable state and fills it from four repositories. Most methods start
 * an asynchronous repository call and copy its result into a LiveData field or a callback.
 * refreshToken instead runs on an IO thread, saves a refreshed token, checks the user against it,
 * and then signals completion.
 */
package net.evnotec.rmbdetection

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.TokenManager
import net.evnotec.tools.forum.evnotec.ForumLoginUser
import net.evnotec.tools.network.repository.CloudSpaceRepository
import net.evnotec.tools.network.repository.FuLiRepository
import net.evnotec.tools.network.repository.PushRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.vo.Push

class HomeViewModel : ViewModel() {
    val repository = PushRepository()
    val userRepository = UserRepository()
    val fuliRepository = FuLiRepository()
    val cloudSpaceRepository = CloudSpaceRepository()
    val push = MutableLiveData<Push>()
    val dayOrderStatus = MutableLiveData<Boolean>()
    val cloudSpaceDesc = MutableLiveData<String>()
    val refreshTokenComplete = MutableLiveData<Boolean>()

    fun requestPush() {
        // Errors are only logged, so push keeps its last value. Setting value directly requires
        // the main thread, so the success callback has to be delivered there; the same holds for
        // the other callbacks below.
        repository.latestPush({
            push.value = it
        }, {
            Log.e("tttt", it.toString())
        })
    }

    fun refreshToken(context: Context){
        IOExecutor.runOnIOThread(object :IOExecutor.IOTask{
            override fun run() {
                // This is a blocking call, which is why it runs inside runOnIOThread. A null
                // response or empty data skips the save, so the old token stays in place.
                val response = userRepository.refreshToken()
                response?.data?.let {
                    if (it.isNotEmpty()) {
                        TokenManager.getInstance().save(it)
                    }
                }
                val userResponse = userRepository.getUserSync()
                // The user lookup runs after any token save, so it checks the newest token; a refused
                // token (403, not logged in) clears it and logs the forum user out, a failed request
                // keeps both.
                if (userResponse?.code == 403) {
                    // 登陆状态失效了，退出登陆
                    TokenManager.getInstance().save("")
                    ForumLoginUser.logout(context)
                }
                // Posted on every path, even when the refresh or lookup failed, so observers
                // always get a completion signal. postValue is used because this runs off the main
                // thread.
                refreshTokenComplete.postValue(true)
            }
        })
    }

    fun addClick(aid: Int) {
        // The result callback is empty, so the outcome is not reported.
        repository.addClick(aid) {}
    }

    /**
     * Any failure reports false, so a network error looks the same as a non-VIP user.
     */
    fun checkVip(callback: (isVip: Boolean) -> Unit) {
        userRepository.getUser({
            callback.invoke(it.isVip)
        }, {
            callback.invoke(false)
        })
    }

    fun checkCloudSpaceValid() {
        cloudSpaceRepository.checkValid({
            // An empty description is dropped and errors are ignored, so cloudSpaceDesc keeps its
            // previous value in both cases.
            if (it.isNotEmpty()) {
                cloudSpaceDesc.value = it
            }
        }, {})
    }

    fun checkDayOrderStatus() {
        fuliRepository.dayOrderStatus({
            // Errors are ignored, so dayOrderStatus keeps its last value.
            dayOrderStatus.value = it
        }, {})
    }
}
