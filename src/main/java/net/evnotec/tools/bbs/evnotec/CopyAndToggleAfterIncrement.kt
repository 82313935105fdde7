/*
 * Shows the given text as a toast, then toggles the reply-count view.
 */
package net.evnotec.tools.bbs.evnotec

import util.showToast

class CopyAndToggleAfterIncrement(private val activity: TopicDetailsActivity) :
    (String) -> Unit {
    override fun invoke(it: String) {
        showToast(activity, it)
        activity.binding.replyCount.toggle()
    }
}
