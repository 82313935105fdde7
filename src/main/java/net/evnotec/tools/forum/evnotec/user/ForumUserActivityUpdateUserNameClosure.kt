/*
 * Changes the forum user name through the activity's model as a suspend block that takes a
 * coroutine scope; each response closes the loading dialog, and a success shows the new name in
 * the username field along with a short toast.
 */
package net.evnotec.tools.forum.evnotec.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.LoadingDialog

class ForumUserActivityUpdateUserNameClosure(
    private val activity: ForumUserActivity,
    private val username: String,
    private val loadingDialog: LoadingDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.updateUserName(username).collectLatest {
            // The dialog is dismissed before the response is dispatched, so it closes on errors as
            // well as on success.
            loadingDialog.dismissDialog()
            activity.dispatchForumResponse(
                it,
                showErrorToast = true,
                onSuccess = {
                    activity.binding.username.setText(username)
                    activity.showShortToast("修改成功")
                }
            )
        }
    }
}
