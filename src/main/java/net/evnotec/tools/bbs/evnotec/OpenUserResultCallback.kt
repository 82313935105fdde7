/*
 * On success, opens the profile of the topic's author. A failure or a null topicUser changes
 * nothing, and the message is never used.
 */
package net.evnotec.tools.bbs.evnotec

import net.evnotec.tools.network.bean.forum.TopicDetail

class OpenUserResultCallback(
    private val detail: TopicDetail,
    private val activity: TopicDetailsActivity,
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            detail.topicUser?.let { topicUser ->
                activity.openUserProfile(topicUser.id)
            }
        }
    }
}
