/*
 * Passes a loaded user and its follow stats to the activity, together with a mutable copy of the
 * held string list.
 */
package net.evnotec.tools.bbs.evnotec

import net.evnotec.tools.network.bean.forum.UserWithFollowStats

/**
 * 用户信息加载完成回调。
 */
internal class UserLoadedHandler(
    private val activity: ForumUserActivity,
    private val list: List<String>,
) : (UserWithFollowStats) -> Unit {
    override fun invoke(result: UserWithFollowStats) {
        // toMutableList makes a new list, so any change applyUserInfo makes leaves the held list
        // untouched.
        activity.applyUserInfo(result.user, list.toMutableList(), result.followStats)
    }
}
