/*
 * Runs after an unfollow request succeeds and mirrors the follow case. It restores the follow
 * label and tint, clears the followed flag, lowers the shown follower count, shows a toast, and
 * then broadcasts the unfollow.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.res.ColorStateList
import resources.ColorIds
import resources.ResourceIds3
import app.util2.ToastUtils

/**
 * 取消关注成功回调。
 */
internal class UnfollowToggleAction(private val activity: ForumUserActivity, private val userId: Int) :
    (Any) -> Unit {
    override fun invoke(_result: Any) {
        activity.binding.follow.setText(ResourceIds3.followLabel)
        activity.binding.follow.backgroundTintList =
            ColorStateList.valueOf(activity.getColor(ColorIds.followButtonTint))
        activity.followed = false
        // The count is adjusted locally; for example, 13 becomes 12.
        activity.followerCount--
        activity.binding.fansCount.text = activity.getString(
            ResourceIds3.followerCountFormat,
            activity.followerCount.toString(),
        )
        ToastUtils.show(
            activity,
            activity.getString(
                ResourceIds3.actionSucceededFormat,
                activity.getString(ResourceIds3.unfollowLabel),
            ),
        )
        // The broadcast is sent last, after the screen is updated, and carries the userId this
        // action was built with.
        FollowsActivity.Companion.sendUnfollowBroadcast(activity, userId)
    }
}
