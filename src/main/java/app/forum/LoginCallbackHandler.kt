/*
 * Translates a forum login response code into the caller's (success, message) callback. On success
 * it stores the session first. Code 202 can chain to a helper lookup instead of reporting failure.
 */
package app.forum

import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.LoginResult

/**
 * 登录回调处理器
 */
class LoginCallbackHandler(
    private val callback: (Boolean, String?) -> Unit,
    private val autoLoad: Boolean,
    private val helper: ForumLoginHelper
) : suspend (ForumResponse<*>) -> Unit {
    override suspend fun invoke(response: ForumResponse<*>) {
        // Codes other than -1, 200, 201 and 202 fall through with no branch, so the callback is
        // never invoked for them.
        when (response.code) {
            -1 -> callback(false, response.description)
            200 -> {
                // A null detail skips saving the session but still reports success.
                val result = response.detail as LoginResult?
                result?.let { UserSession.saveLogin(it) }
                callback(true, response.description)
            }
            201 -> callback(false, response.description)
            202 -> {
                // The same callback is handed on, so the helper's lookup produces the final
                // result.
                if (autoLoad) helper.loadEvnotecUser(callback)
                else callback(false, response.description)
            }
        }
    }
}
