/*
 * On success, follows the topic in the captured detail; on failure, shows the returned message in
 * an alert.
 */
package net.evnotec.tools.bbs.evnotec

import common.showMessageAlert
import net.evnotec.tools.network.bean.forum.TopicDetail

class FollowResultCallback(
    private val activity: TopicDetailsActivity,
    private val detail: TopicDetail,
) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            // topic must be non-null, or !! throws NullPointerException.
            activity.followTopic(detail.topic!!.id)
        } else {
            activity.showMessageAlert(message)
        }
    }
}
