/*
 * Shows the forum's home screen with a notification badge, search and notification buttons, and a
 * profile menu entry that logs the user in on demand. On create it tries a login without showing
 * the login screen and loads the unread count only if that login succeeds. On each resume the
 * badge is cleared and then reloaded for a logged-in user. The count comes from the injected view
 * model through a coroutine, and setNotificationCount turns it into the badge and the button's
 * accessibility text.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.dialog.LoadingDialog
import app.dialog.createLoadingDialog
import app.forum.ForumLoginHelper
import app.forum.UserSession
import app.ui.handleForumResponse
import ui.showMessageAlert
import resources.DrawableIds
import resources.StringsIds
import resources.ViewIds

@AndroidEntryPoint
class EvnotecHomeActivity : Hilt_EvnotecHomeActivity() {

    private val dialogHelper by lazy { ForumLoginHelper(this) }
    fun onHomeSelected() {}

    override val forumName: String
        get() = "evnotec"

    override fun onCreate(savedInstanceState: Bundle?) {
        selectedIndex = 1
        super.onCreate(savedInstanceState)
        binding.logo.setImageResource(DrawableIds.forumLogo)
        // Neither the login screen nor retries are used here; a failed login is ignored, and only
        // a successful one loads the count.
        dialogHelper.ensureLoggedIn(openLoginScreen = false, retryOnFail = false) {
            loginSuccess, changeUserSuccess ->
            if (loginSuccess) {
                onLoginSuccess(this)
            }
        }
        binding.searchButton.setOnClickListener { openTopicSearch(this, it) }
        binding.notificationButton.setOnClickListener { openNotifications(this, it) }
    }

    override fun onResume() {
        super.onResume()
        // Clearing first means a logged-out user never keeps a count from an earlier session.
        setNotificationCount(0)
        if (UserSession.isLoggedIn()) {
            loadNotificationCount()
        }
    }

    override fun onMenuAction(id: Int) {
        if (id == ViewIds.home) {
            onHomeSelected()
        } else if (id == ViewIds.profile) {
            if (UserSession.isLoggedIn()) {
                startActivity(ForumUserActivity.createIntent(this, UserSession.getUsername()))
            } else {
                // The dialog is dismissed either through onLoginEvnotec or by LoginResultAction,
                // whichever path the helper takes.
                val loadingDialog = createLoadingDialog(this)
                dialogHelper.ensureLoggedIn(
                    openLoginScreen = true,
                    retryOnFail = true,
                    onLoginEvnotec = { loadingDialog.dismiss() },
                    callback = LoginResultAction(loadingDialog, this)
                )
            }
        }
    }

    private fun onLoginSuccess(activity: EvnotecHomeActivity) = activity.loadNotificationCount()

    private fun applyNotificationCount(activity: EvnotecHomeActivity, count: Int) {
        activity.setNotificationCount(count)
    }

    private fun openTopicSearch(activity: EvnotecHomeActivity, view: View) {
        activity.startActivity(Intent(activity, TopicSearchActivity::class.java))
    }

    private fun openNotifications(activity: EvnotecHomeActivity, view: View) {
        activity.startActivity(Intent(activity, ForumNotificationActivity::class.java))
    }

    /**
     * Zero or negative hides the badge; for example 5 shows "5" and puts the count into the
     * button's content description.
     */
    fun setNotificationCount(count: Int) {
        if (count <= 0) {
            binding.notificationBadge.visibility = View.GONE
            binding.notificationButton.contentDescription = getString(StringsIds.notifications)
        } else {
            binding.notificationBadge.visibility = View.VISIBLE
            binding.notificationBadge.text = count.toString()
            binding.notificationButton.contentDescription = getString(StringsIds.notificationsCount, count)
        }
    }

    fun loadNotificationCount() {
        val vm = viewModel
        // The count only loads when the injected view model is a EvnotecHomeViewModel; any other
        // type leaves the badge unchanged.
        if (vm is EvnotecHomeViewModel) {
            // The launch is tied to the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed before the result arrives.
            lifecycleScope.launch {
                // Only the first emission is used; an empty flow yields null, which is still
                // passed to handleForumResponse.
                val result = vm.loadUnreadNotificationCount().firstOrNull()
                this@EvnotecHomeActivity.handleForumResponse(
                    result, onSuccess = {
                        applyNotificationCount(this@EvnotecHomeActivity, it as Int)
                    }
                )
            }
        }
    }

    /**
     * Callback for the profile login: the dialog is dismissed first, then success opens the
     * current user's profile and failure shows the second argument as an alert message.
     */
    private class LoginResultAction(
        private val loadingDialog: LoadingDialog,
        private val activity: EvnotecHomeActivity
    ) : (Boolean, String?) -> Unit {
        override fun invoke(loginSuccess: Boolean, changeUserSuccess: String?) {
            loadingDialog.dismiss()
            if (loginSuccess) {
                activity.startActivity(ForumUserActivity.createIntent(activity, UserSession.getUsername()))
            } else {
                activity.showMessageAlert(changeUserSuccess)
            }
        }
    }
}
