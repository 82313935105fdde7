/*
 * Feeds one user's comments to the forum paging base through requestData. The API's comments page
 * is reshaped into the shared ForumResponse form, so the base class handles it like any other
 * forum list.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.UserComment
import net.evnotec.tools.network.bean.forum.UserComments

class UserCommentPagingSource(
    private val api: EvnotecForumApi,
    private val username: String?
) : BaseForumPagingSource<Int, UserComment>() {
    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<UserComment>> {
        val response = api.getUserComments(username, page)
        // The status fields are copied unchanged. If detail is null, the page passed on is null
        // too.
        return ForumResponse(response.code, response.description, response.detail?.comments)
    }
}
