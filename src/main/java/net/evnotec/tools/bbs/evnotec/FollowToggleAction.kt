/*
 * Runs after a follow request succeeds. It switches the follow button to the unfollow label and
 * the followed tint, marks the activity as followed, increases the follower count and redraws it,
 * then shows a success toast.
 */
package net.evnotec.tools.bbs.evnotec

import android.content.res.ColorStateList
import resources.ColorIds
import resources.ResourceIds3
import app.util2.ToastUtils

/**
 * 关注状态切换成功回调。
 */
internal class FollowToggleAction(private val activity: ForumUserActivity) : (Any) -> Unit {
    override fun invoke(_result: Any) {
        activity.binding.follow.setText(ResourceIds3.unfollowLabel)
        activity.binding.follow.backgroundTintList =
            ColorStateList.valueOf(activity.getColor(ColorIds.followedButtonTint))
        activity.followed = true
        // The count is adjusted locally rather than fetched again; for example, 12 becomes 13 and
        // is shown through followerCountFormat.
        activity.followerCount++
        activity.binding.fansCount.text = activity.getString(
            ResourceIds3.followerCountFormat,
            activity.followerCount.toString(),
        )
        ToastUtils.show(
            activity,
            activity.getString(
                ResourceIds3.actionSucceededFormat,
                activity.getString(ResourceIds3.followLabel),
            ),
        )
    }
}
