/*
 * Supplies pages of topics from followed users by passing the page number to the forum API, while
 * BaseForumPagingSource handles keys, success checks and errors.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.Topic

internal class FolloweeTopicsPagingSource(
    private val api: EvnotecForumApi
) : BaseForumPagingSource<Int, Topic>() {

    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<Topic>> {
        return api.followeeTopics(page)
    }
}
