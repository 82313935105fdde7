/*
 * Coroutine body that sends an unfollow request and, for each response, re-enables the follow
 * button and then either applies the unfollow or shows the server's error text.
 */
package net.evnotec.tools.forum.evnotec.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.showShortToast

class ForumUserActivityUnfollowClosure(
    private val activity: ForumUserActivity,
    private val userId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.unfollow(userId).collectLatest {
            // Set before the result check, so the button becomes usable again on success and
            // failure alike.
            activity.binding.buttonFollow.isEnabled = true
            // Only code 200 counts as success; any other code shows the response description.
            if (it.code == 200) {
                activity.unfollowSuccess(userId)
            } else {
                activity.showShortToast(it.description)
            }
        }
    }
}
