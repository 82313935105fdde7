/*
 * Searches forum topics by keyword through the shared forum paging base. Each returned title is
 * rewritten with formatTitle(keyword) before the response is returned.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.Topic

/**
 * 分页搜索帖子
 * */
class SearchTopicsPagingSource(
    private val api: EvnotecForumApi,
    private val keyword: String,
) :
    BaseForumPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<Topic>> {
        val resp = api.searchTopics(keyword, page)
        // A null detail or record list is left as it is. Each record's title is changed in place
        // and the record is kept.
        resp.detail?.records = resp.detail?.records?.map {
            it.title = it.formatTitle(keyword)
            it
        }
        return resp
    }
}
