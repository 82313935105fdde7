/*
 * Confirmation-dialog callback that toggles follow state for the held user only when the user
 * confirms; the tag argument is ignored.
 */
package net.evnotec.tools.bbs.evnotec

import net.evnotec.tools.network.bean.forum.ForumUser

/**
 * 确认对话框回调。
 */
internal class UserConfirmListener(
    private val activity: ForumUserActivity,
    private val user: ForumUser,
) : (Boolean, String?) -> Unit {
    override fun invoke(confirmed: Boolean, tag: String?) {
        if (confirmed) activity.toggleFollow(user.id)
    }
}
