/*
 * Serves the fan list to the shared forum paging base: each requested page is fetched from
 * api.fans and returned as a ForumResponse.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumFollow
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse

/**
 * 粉丝分页
 * */
class ForumFansPagingSource(private val api: EvnotecForumApi) :
    BaseForumPagingSource<Int, ForumFollow>() {
    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<ForumFollow>> {
        val resp = api.fans(page)
        // Builds a new ForumResponse from the API result's code, description and detail.
        return ForumResponse(resp.code, resp.description, resp.detail)
    }
}
