package net.evnotec.tools.forum.evnotec

import net.evnotec.tools.dispatchForumResponse
import net.evnotec.tools.vo.forum.ForumResponse

/**
 * 处理未读消息数量的响应，并更新角标
 */
class EvnotecCommunityActivityRefreshNotReadNotificationCountClosure1x1(
    private val closure: EvnotecCommunityActivityRefreshNotReadNotificationCountClosure
) : suspend (ForumResponse) -> Unit {

    override suspend fun invoke(response: ForumResponse) {
        closure.activity.dispatchForumResponse(response, onSuccess = { count: Int ->
            closure.activity.updateBadge(count)
        }) { _: String ->
            closure.activity.updateBadge(0)
        }
    }
}
