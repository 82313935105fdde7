/*
 * Runs a token login as a suspend function object, collecting the repository's result flow and
 * turning each result code into a call of the given callback. Code 200 first passes any detail to
 * ForumLoginUser and may bind a push alias, and 202 either hands the callback to the username flow
 * or fails. Codes not matched here produce no callback.
 */
package net.evnotec.tools.forum.evnotec

import com.igexin.sdk.PushManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.utils.SharedPreferencesUtils

class LoginHelperLoginByTokenClosure3(
    private val helper: LoginHelper,
    private val token: String,
    private val username: String,
    private val callback: (Boolean, String?) -> Unit,
    private val shouldSetUsername: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every emitted result is handled, so a flow that emits more than once calls the callback
        // more than once; collectLatest cancels unfinished handling when a newer result arrives.
        helper.getRepository().loginByToken(token, username).collectLatest { result ->
            when (result.code) {
                -1 -> {
                    callback(false, result.description)
                }
                200 -> {
                    result.detail?.let { value -> ForumLoginUser.dispatchLoginResult(value) }
                    val ci = SharedPreferencesUtils.getSharedPreferences(helper.context)
                        .getString(helper.context.getString(R.string.pref_push_cid_key), null)
                    // The alias is bound only when no push client id is stored; null and an empty
                    // string are treated alike.
                    if (ci.isNullOrEmpty()) {
                        PushManager.getInstance().bindAlias(
                            helper.context,
                            "forum_user_" + ForumLoginUser.userId,
                            "evnotec_community_alias"
                        )
                    }
                    callback(true, result.description)
                }
                201 -> {
                    callback(false, result.description)
                }
                202 -> {
                    // Either ask for a username or report the failure
                    if (shouldSetUsername) {
                        // With shouldSetUsername the callback is handed on to getEvnotecUsername
                        // instead of being called here, so the outcome comes from that flow.
                        helper.getEvnotecUsername(callback)
                    } else {
                        callback(false, result.description)
                    }
                }
            }
        }
    }
}
