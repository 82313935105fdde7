/*
 * Runs after a user-name update succeeds. It shows a success toast, then writes the new name into
 * the nickname view, the user info view's content description and the title.
 */
package net.evnotec.tools.bbs.evnotec

import resources.ResourceIds3
import app.util2.ToastUtils

/**
 * 用户名更新成功回调。
 */
internal class UserNameUpdateAction(
    private val activity: ForumUserActivity,
    private val name: String?,
) : (Any) -> Unit {
    override fun invoke(_result: Any) {
        ToastUtils.show(
            activity,
            activity.getString(
                ResourceIds3.actionSucceededFormat,
                activity.getString(ResourceIds3.updateLabel),
            ),
        )
        activity.binding.nickname.text = name
        // The content description keeps screen readers in step with the visible name.
        activity.binding.userInfo.contentDescription = name
        activity.binding.title.text = name
    }
}
