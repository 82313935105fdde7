/*
 * Signs the current app user into the forum and, when needed, asks for a community username.
 * loginByToken first needs an app token. Without a stored forum token, it fetches one and passes
 * it to the four-argument overload. With a stored forum token, it loads the forum user, publishes
 * the result through ForumLoginUser and reports back through the callback. Repository work runs in
 * loginScope. The dialog methods build AppleThemeDialog instances whose listeners are separate
 * closure objects, which receive this helper, the dialog and the callback.
 */
package net.evnotec.tools.forum.evnotec

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.igexin.sdk.PushManager
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.R
import net.evnotec.tools.TokenManager
import net.evnotec.tools.databinding.DialogEditBinding
import net.evnotec.tools.di.RepositoryEntryPoints
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.user.LoginActivity
import net.evnotec.tools.utils.DialogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.network.bean.forum.LoginResult

class LoginHelper(@JvmField val context: Context) {
    @JvmField
    val loginScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Resolves the repository through the Hilt entry point on every call instead of keeping it in
     * a field.
     */
    fun getRepository(): ForumUserRepository =
            EntryPointAccessors.fromApplication(context, RepositoryEntryPoints::class.java).forumUserRepository()

    /**
     * 登录: 通过获取forum Tokne
     */
    fun loginByToken(
            username: String? = null,
            jumpToLogin: Boolean = true,
            shouldSetUsername: Boolean = true,
            callback: ((success: Boolean, errorMsg: String?) -> Unit)
    ) {
        val token = TokenManager.getInstance().refresh()
        // With no app token there is nothing to exchange, so the method returns without ever
        // invoking the callback, after optionally opening LoginActivity.
        if (token.isNullOrEmpty()) {
            if (jumpToLogin) {
                context.startActivity(Intent(context, LoginActivity::class.java))
            }
            return
        }
        val forumToken = TokenManager.getInstance().refreshForumToken()
        if (forumToken.isNullOrEmpty()) {
            loginScope.launch {
                getRepository().getUserToken().collectLatest {
                    // This endpoint reports success with code 0, while getLoginUser below uses
                    // 200.
                    if (it.code == 0) {
                        // Passing it.data as the first argument makes this call resolve to the
                        // four-argument overload; jumpToLogin is not forwarded.
                        loginByToken(it.data, username, shouldSetUsername, callback)
                    } else {
                        callback(false, it.msg)
                    }
                }
            }
        } else {
            loginScope.launch {
                getRepository().getLoginUser().collectLatest {
                    if (it.code == 200) {
                        val loginResult = LoginResult()
                        loginResult.user = it.detail
                        loginResult.token = forumToken
                        // The login result carries the user detail together with the forum token
                        // that was already stored.
                        ForumLoginUser.dispatchLoginResult(loginResult)
                        //如果pref_push_cid_key为空，重新绑定PushManager别名
                        val sharedPreferences =
                                SharedPreferencesUtils.getSharedPreferences(context)
                        val pushCid = sharedPreferences.getString(
                                context.getString(R.string.pref_push_cid_key),
                                null
                        )
                        // The push alias is bound only when no push client id has been saved. The
                        // alias is built from ForumLoginUser.userId, which is read after the login
                        // result is dispatched.
                        if (pushCid.isNullOrEmpty()) {
                            PushManager.getInstance().bindAlias(
                                    context,
                                    "forum_user_${ForumLoginUser.userId}",
                                    "evnotec_community_alias"
                            )
                        }
                        callback.invoke(true, it.description)
                    } else {
                        //获取用户失败，重置forumToken后重新登录
                        TokenManager.getInstance().saveForumToke(null)
                        // After clearing the stored forum token, this re-enters the same method
                        // with the original arguments.
                        loginByToken(username, jumpToLogin, shouldSetUsername, callback)
                    }
                }
            }
        }
    }

    fun loginByToken(
            token: String?, username: String?, shouldSetUsername: Boolean,
            callback: ((success: Boolean, errorMsg: String?) -> Unit)?
    ) {
        // A null token or username becomes an empty string and a null callback becomes a no-op, so
        // the closure always receives non-null values.
        loginScope.launch(block = LoginHelperLoginByTokenClosure3(this, token.orEmpty(), username.orEmpty(), callback ?: { _, _ -> }, shouldSetUsername))
    }

    fun getEvnotecUsername(callback: ((success: Boolean, errorMsg: String?) -> Unit)) {
        loginScope.launch {
            getRepository().getEvnotecUser().collectLatest {
                // If the response has no data, the dialog opens with a null nickname and therefore
                // an empty field.
                val user = it.data
                showSetUsernameDialog(user?.nickname, callback)
            }
        }
    }

    fun showSetUsernameDialog(
            preUsername: String?,
            callback: ((success: Boolean, errorMsg: String?) -> Unit)
    ) {
        val usernameBinding = DialogEditBinding.inflate(LayoutInflater.from(context))
        if (!preUsername.isNullOrEmpty()) {
            usernameBinding.editView.setText(preUsername)
            // Puts the cursor after the prefilled name; for example, "Tom" gives selection index
            // 3.
            usernameBinding.editView.setSelection(preUsername.length)
        }
        val usernameDialog = AppleThemeDialog(context)
                .setDialogTitle(R.string.dialog_title_set_username)
                .setMessage1(R.string.dialog_message_set_username)
                .setCustomView(usernameBinding.root)
                .setPositiveButton()
        // Tapping outside cannot dismiss the dialog, so it closes only through its own buttons or
        // listeners.
        usernameDialog.setCanceledOnTouchOutside(false)
        // The watcher receives both the dialog and the binding so that it can react to each edit
        // of the text.
        usernameBinding.editView.addTextChangedListener(
                LoginHelperShowSetUsernameDialogClosure(usernameDialog, usernameBinding)
        )
        DialogUtils.setSoftInputMode(usernameDialog.window)
        usernameDialog.show()
        usernameDialog.positiveButton.setOnClickListener(
                LoginHelperShowSetUsernameDialogClosure2(this, usernameDialog, usernameBinding, callback)
        )
        usernameBinding.editView.requestFocus()
    }

    fun showUsernameDialog(username: String, callback: ((success: Boolean, errorMsg: String?) -> Unit)) {
        val dialog = AppleThemeDialog(context)
                .setDialogTitle("确定要使用 $username 作为社区的用户名吗？")
                .setPositiveButton()
                .setNegativeButton()
        // These two references are the only state shared between the dismiss closure and the
        // positive-button closure. checked starts as false and result starts as null.
        val checked = AtomicReference<Boolean?>(false)
        val result = AtomicReference<Any?>(null)
        dialog.setDismissListener(LoginHelperShowUsernameDialogClosure(callback, checked, result))
        dialog.show()
        dialog.positiveButton.setOnClickListener(
                LoginHelperShowUsernameDialogClosure2(this, username, checked, result, dialog)
        )
    }
}
