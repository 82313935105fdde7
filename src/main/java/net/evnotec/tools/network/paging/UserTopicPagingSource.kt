/*
 * Feeds one user's own topics to the forum paging base through requestData. The topics page is
 * unwrapped from the user-specific response into the shared ForumResponse form.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.forum.UserTopics

class UserTopicPagingSource(
    private val api: EvnotecForumApi,
    private val username: String?
) : BaseForumPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<Topic>> {
        val response = api.getUserTopics(username, page)
        // The code and description pass through as received. A missing detail yields a null page.
        return ForumResponse(response.code, response.description, response.detail?.topics)
    }
}
