/*
 * Supplies a forum user's profile, follow list and sign-in outcome to observers through LiveData
 * fields, filled by callbacks from a repository this view model creates itself. Each public method
 * starts one repository request; the success callback sets a data field and the failure callback
 * sets error. Follow, unfollow and sign use the credentials stored in ZDUserManager, and follow
 * and unfollow ignore both outcomes.
 */
package net.evnotec.tools.forum.zd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.ZDForumRepository
import net.evnotec.tools.vo.zd.Attendance
import net.evnotec.tools.vo.zd.ZDUser

class ZDUserViewModel : ViewModel() {

    private val repository = ZDForumRepository()

    val user = MutableLiveData<ZDUser>()
    val follows = MutableLiveData<List<ZDUser>>()
    val error = MutableLiveData<String>()
    val signResult = MutableLiveData<String>()
    /**
     * Plain field, set before signResult is assigned, so a signResult observer that reads it sees
     * the matching flag.
     */
    var signSuccess = false

    fun getFollowList(uid: String, token: String) {
        repository.followList(uid, token, {
            if (it == null) {
                // A null list reports an empty error string, not the fixed failure text used
                // elsewhere.
                error.value = ""
            } else {
                follows.value = it
            }
        }, { message ->
            error.postValue(message)
        })
    }

    fun getUser(uid: String) {
        repository.getUserInfo(uid, {
            if (it == null) {
                error.value = "数据获取失败"
            } else {
                user.value = it
            }
        }, {
            // A null failure message falls back to the fixed failure text.
            error.value = it ?: "数据获取失败"
        })
    }

    fun follow(uid: String) {
        repository.follow(uid, ZDUserManager.tokenAuth(), {}, {})
    }

    fun unfollow(uid: String) {
        repository.unfollow(uid, ZDUserManager.tokenAuth(), {}, {})
    }

    fun sign() {
        // Signing in uses the stored uid and auth, not values passed in.
        repository.sign(ZDUserManager.getUid(), ZDUserManager.tokenAuth(), {
            // A String result is shown as is and counts as failure, an Attendance yields a summary
            // of its count and credits, and any other value is an error.
            when (it) {
                is String -> {
                    signSuccess = false
                    signResult.value = it
                }
                is Attendance -> {
                    signSuccess = true
                    signResult.value = "截止到今天，您已经累计签到${it.count}次，共获得签到积分${it.credits}"
                }
                else -> {
                    signSuccess = false
                    error.value = "数据获取失败"
                }
            }
        }, {
            error.value = it ?: "数据获取失败"
        })
    }
}
