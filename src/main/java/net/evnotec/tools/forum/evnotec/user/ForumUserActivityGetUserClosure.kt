/*
 * Coroutine body that fetches a user's profile by username and passes each response through the
 * shared forum dispatcher, which decides when the profile gets shown.
 */
package net.evnotec.tools.forum.evnotec.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import net.evnotec.tools.dispatchForumResponse

class ForumUserActivityGetUserClosure(
    private val activity: ForumUserActivity,
    private val username: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.model.getUserInfo(username).collectLatest {
            // The success lambda gets the unwrapped payload, which carries both the user and the
            // follow statistics that showUser needs.
            activity.dispatchForumResponse(it) { user ->
                activity.showUser(user.user, user.followStats)
            }
        }
    }
}
