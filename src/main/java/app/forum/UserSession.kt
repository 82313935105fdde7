/*
 * In-memory forum session. The token is kept through TokenManager while the user object lives only
 * in this object, so both must be present to count as logged in.
 */
package app.forum

import net.evnotec.tools.network.bean.forum.ForumUser
import net.evnotec.tools.network.bean.forum.LoginResult
import resources.TokenManager

/**
 * 用户会话
 */
object UserSession {
    /**
     * Starts null in every process, so a stored token alone reports logged out until saveLogin
     * runs.
     */
    private var currentUser: ForumUser? = null

    /** 需要同时持有非空令牌和用户信息 */
    fun isLoggedIn() = TokenManager.getInstance().getForumToken()?.isNotEmpty() == true
            && currentUser != null

    /**
     * Returns 0 when no user is held.
     */
    fun getUserId() = currentUser?.id ?: 0

    fun getUsername() = currentUser?.username

    fun getAvatarUrl() = currentUser?.avatar

    fun saveLogin(result: LoginResult) {
        TokenManager.getInstance().setForumToken(result.token)
        currentUser = result.user
    }
}
