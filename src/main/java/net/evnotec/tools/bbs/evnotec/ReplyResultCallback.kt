/*
 * Opens the stored user's profile only on success, ignoring the message; userId may be null.
 */
package net.evnotec.tools.bbs.evnotec

class ReplyResultCallback(
    private val activity: TopicDetailsActivity,
    private val userId: Int?,
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            activity.openUserProfile(userId)
        }
    }
}
