/*
 * Feeds one user's collected topics to the forum paging base through requestData. The response's
 * collects page is repackaged into the generic ForumResponse shape that the base class expects.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.forum.UserCollects

class UserCollectPagingSource(
    private val api: EvnotecForumApi,
    private val username: String?
) : BaseForumPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<Topic>> {
        val response = api.getUserCollects(username, page)
        // The code and description are kept as they are. A null detail gives a null page rather
        // than an exception here.
        return ForumResponse(response.code, response.description, response.detail?.collects)
    }
}
