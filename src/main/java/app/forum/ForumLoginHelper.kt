/*
 * Runs the community (forum) login and the username prompts around it. ensureLoggedIn first needs
 * an app token. With a cached forum token it checks that token through getLoginUser and saves the
 * session. Without one it fetches a token and hands it to loginByToken, whose replies go to
 * LoginCallbackHandler. loadEvnotecUser fetches the account nickname and opens the edit dialog;
 * the confirm dialog then calls ensureLoggedIn with the chosen name. All launches share one
 * main-thread scope on a SupervisorJob, so one failed child does not cancel the others.
 */
package app.forum

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.WindowManager
import app.di.RepositoryEntryPoint
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.DialogEditBinding
import net.evnotec.tools.network.bean.forum.LoginResult
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.ui.login.LoginActivity
import resources.ResourceIds3
import resources.TokenManager
import ui.MessageDialog

/** 社区登录辅助类。

- [ensureLoggedIn] 判断并确保用户已登录社区，优先使用缓存数据。
- [showUsernameEditDialog] 显示编辑用户名对话框。
- [showUsernameConfirmDialog] 显示确认用户名对话框。
- [loginByToken] 通过 Token 登录。 */
class ForumLoginHelper(context: Context) {
    internal val appContext = context
    /**
     * Main.immediate runs collectors, callbacks and dialog code on the main thread, straight away
     * when the launch is already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** 获取社区用户仓库实例。 */
    internal fun getRepository(): ForumUserRepository = EntryPointAccessors.fromApplication(
        appContext, RepositoryEntryPoint::class.java
    ).getForumUserRepository()

    /** 判断并确保用户已登录社区，优先使用缓存数据。

     @param username 通常不需要传入，用于传给服务器的社区用户名
     @param openLoginScreen 未登录时是否打开登录界面
     @param retryOnFail 登录失败时是否重新获取 Token 进行重试
     @param onLoginEvnotec 打开登录界面之后执行
     @param callback 最终结果回调 */
    fun ensureLoggedIn(
        username: String? = null,
        openLoginScreen: Boolean = true,
        retryOnFail: Boolean = true,
        onLoginEvnotec: () -> Unit = {},
        callback: (success: Boolean, message: String?) -> Unit,
    ) {
        // With no app token, the method returns without ever calling callback; onLoginEvnotec is
        // the only signal, and only when openLoginScreen is true.
        if (TokenManager.instance.reloadToken().isNullOrEmpty()) {
            if (openLoginScreen) {
                appContext.startActivity(Intent(appContext, LoginActivity::class.java))
                onLoginEvnotec()
            }
            return
        }
        // The forum token is cached apart from the app token, so an app login alone does not skip
        // the forum step.
        val forumToken = TokenManager.instance.reloadForumToken()
        if (forumToken.isNullOrEmpty()) {
            scope.launch {
                // collectLatest handles each emission; code 0 means a forum token came back and is
                // passed on together with the requested username.
                getRepository().getUserToken().collectLatest { resource ->
                    if (resource.code == 0) {
                        loginByToken(resource.data, username, retryOnFail, callback)
                    } else if (resource.code == 403 && openLoginScreen) {
                        appContext.startActivity(Intent(appContext, LoginActivity::class.java))
                        onLoginEvnotec()
                    } else {
                        callback(false, resource.msg)
                    }
                }
            }
        } else {
            // 使用本地缓存数据
            scope.launch {
                getRepository().getLoginUser().collectLatest { payload ->
                    if (payload.code == 200) {
                        LoginResult().apply {
                            user = payload.detail
                            token = forumToken
                            UserSession.saveLogin(this)
                        }
                        callback(true, payload.description)
                    } else {
                        TokenManager.instance.setForumToken(null)
                        // A non-200 reply drops the cached forum token first, so this recursive
                        // call takes the fetch-token branch instead of looping on the same cache;
                        // onLoginEvnotec is not passed on and falls back to its empty default.
                        ensureLoggedIn(
                            username,
                            openLoginScreen,
                            retryOnFail,
                            callback = callback
                        )
                    }
                }
            }
        }
    }

    /** 显示编辑用户名对话框。 */
    internal fun showUsernameEditDialog(
        username: String?, callback: (success: Boolean, message: String?) -> Unit
    ) {
        // The field is prefilled only with a non-empty name, and the cursor is placed at its end.
        val binding = DialogEditBinding.inflate(LayoutInflater.from(appContext))
        if (!username.isNullOrEmpty()) {
            binding.textInput.setText(username)
            binding.textInput.setSelection(username.length)
        }
        val dialog =
            MessageDialog(appContext).title(ResourceIds3.forum_login_in_progress).setMessageRes(
                ResourceIds3.forum_username_alert
            ).attachContent(binding.root).setPositiveButton()
        dialog.setCanceledOnTouchOutside(false)
        binding.textInput.addTextChangedListener(ButtonEnableWatcher(dialog, binding))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.show()
        // Tapping the message view opens the confirm step and first disables the view, so further
        // taps do nothing while confirmation is pending.
        dialog.messageView.setOnClickListener {
            dialog.messageView.isEnabled = false
            showUsernameConfirmDialog(
                binding.textInput.editableText.toString(), DialogResultCallback(dialog, callback, this)
            )
        }
        binding.textInput.requestFocus()
    }

    /** 显示确认用户名对话框。 */
    private fun showUsernameConfirmDialog(
        username: String, callback: (success: Boolean, message: String?) -> Unit
    ) {
        // These hold the login result until dismissal; the false default means that dismissing
        // without confirming reports failure with a null message.
        val success = AtomicReference<Boolean?>(false)
        val message = AtomicReference<String?>(null)
        val dialog = MessageDialog(appContext).setMessage("确定要使用 $username 作为社区的用户名吗？").setPositiveButton()
            .setNegativeButton()
        // The outer callback fires only here, once the dialog is dismissed, with whatever
        // ResultCaptureLambda stored.
        dialog.setDismissCallback {
            callback(success.get() == true, message.get())
        }
        dialog.show()
        dialog.messageView.setOnClickListener {
            // This goes through the full ensureLoggedIn path with the chosen name, so a missing
            // app token can still open the login screen.
            ensureLoggedIn(username, callback = ResultCaptureLambda(success, message, dialog))
        }
    }

    /** 通过 Token 登录。
     *
     * @param token 令牌，需要先使用【获取用户令牌】接口获取。
     * @param username 需要提交给服务器作为社区用户名的字符串。
     * @param retryOnFail 登录失败时是否重试
     * @param callback 结果回调 */
    internal fun loginByToken(
        token: String?,
        username: String?,
        retryOnFail: Boolean,
        callback: (success: Boolean, message: String?) -> Unit,
    ) {
        scope.launch {
            // Each reply goes to LoginCallbackHandler, together with the retry flag and this
            // helper.
            getRepository().loginByToken(token, username).collectLatest(LoginCallbackHandler(callback, retryOnFail, this@ForumLoginHelper))
        }
    }

    /** 加载当前账号的用户信息，并显示编辑用户名对话框。 */
    internal fun loadEvnotecUser(callback: (success: Boolean, message: String?) -> Unit) {
        scope.launch {
            getRepository().getEvnotecUser().collectLatest { resource ->
                val data = resource.data
                showUsernameEditDialog(data?.nickname, callback)
            }
        }
    }


}
