/*
 * Toasts that a reply was posted and refreshes the adapter item at the stored position; with a
 * null adapter, only the toast appears.
 */
package net.evnotec.tools.bbs.evnotec

import util.showToastRes

import resources.Strings

class ReplyPostedAction(
    private val activity: TopicDetailsActivity,
    private val position: Int,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        showToastRes(activity, Strings.replyPosted)
        activity.adapter?.refreshItem(position)
    }
}
