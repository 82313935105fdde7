/*
 * Hides the follow button and shows a fixed toast text, ignoring the received value.
 */
package net.evnotec.tools.bbs.evnotec

import android.view.View

import util.showToast

class FollowSuccessAction(private val activity: TopicDetailsActivity) : (Any) -> Unit {
    override fun invoke(it: Any) {
        activity.binding.buttonFollow.visibility = View.GONE
        showToast(activity, "关注成功")
    }
}
