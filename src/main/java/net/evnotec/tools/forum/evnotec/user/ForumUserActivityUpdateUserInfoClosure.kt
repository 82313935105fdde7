/*
 * Coroutine body that submits a new bio and, for each response, closes the loading dialog, then
 * either writes the bio into the profile view or shows the error text.
 */
package net.evnotec.tools.forum.evnotec.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.LoadingDialog

class ForumUserActivityUpdateUserInfoClosure(
    private val activity: ForumUserActivity,
    private val bio: String,
    private val loadingDialog: LoadingDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.updateUserInfo(bio).collectLatest {
            // Dismissed before the result check, so the dialog closes whether the update succeeded
            // or failed.
            loadingDialog.dismissDialog()
            if (it.code == 200) {
                // Shows the locally held bio string rather than a value read back from the
                // response.
                activity.binding.bio.text = bio
            } else {
                activity.showShortToast(it.description)
            }
        }
    }
}
