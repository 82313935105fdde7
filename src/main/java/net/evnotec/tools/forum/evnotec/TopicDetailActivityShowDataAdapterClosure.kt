/*
 * Follows a user from the topic detail screen. A null id does nothing. If no one is logged in, it
 * asks for login first and follows only if the login succeeds.
 */
package net.evnotec.tools.forum.evnotec

import app.forum.UserSession

class TopicDetailActivityShowDataAdapterClosure(private val activity: TopicDetailActivity) :
    (Int?) -> Unit {
    override fun invoke(userId: Int?) {
        if (userId == null) {
            return
        }
        if (UserSession.isLoggedIn()) {
            activity.follow(userId)
        } else {
            activity.loginHelper.ensureLoggedIn { success, _ ->
                if (success) {
                    activity.follow(userId)
                }
            }
        }
    }
}
