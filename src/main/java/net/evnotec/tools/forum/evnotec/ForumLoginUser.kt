/*
 * Holds the logged-in forum user in memory alongside the forum token kept by TokenManager; login
 * stores both, and logout clears both and unbinds the push alias.
 */
package net.evnotec.tools.forum.evnotec

import android.content.Context
import com.igexin.sdk.PushManager
import resources.TokenManager
import net.evnotec.tools.network.bean.forum.ForumUser
import net.evnotec.tools.network.bean.forum.LoginResult

object ForumLoginUser {

    var loginUser: ForumUser? = null

    fun dispatchLoginResult(result: LoginResult) {
        TokenManager.getInstance().setForumToken(result.token)
        loginUser = result.user

    }

    val userId
        get() = loginUser?.id ?: 0

    val username
        get() = loginUser?.username

    val isLogin: Boolean
        get() {
            val token = TokenManager.getInstance().getForumToken()
            // True only when a non-empty token exists and a user is set.
            return !(token.isNullOrEmpty() or (loginUser == null))
        }

    /**
     * 把 token 置空和解除个推绑定
     */
    fun logout(context: Context) {
        TokenManager.getInstance().setForumToken("")
        PushManager.getInstance()
            .unBindAlias(context.applicationContext, "$userId", true, "evnotec_community_alias")
        loginUser = null
    }
}
