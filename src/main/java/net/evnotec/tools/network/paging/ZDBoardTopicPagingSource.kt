/*
 * Fetches one board's thread list from the ZD forum API for paging. Each thread is converted to a
 * Topic and, when all types are shown, given a label tag. The result is rewrapped as a ZDResponse
 * carrying a ZDPageInfo of topics, and the server's status fields are passed through untouched.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.ZDForumApi.ZDPageInfo
import net.evnotec.tools.network.bean.forum.Tag
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.vo.zd.ZDResponse

class ZDBoardTopicPagingSource(
    private val api: ZDForumApi,
    private val fid: String,
    private val typeid1: Int
) : BaseZDPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ZDResponse<ZDPageInfo<Topic>> {
        val response = api.boardTopics(fid, typeid1, page)
        val pageInfo = response.message
        if (pageInfo == null) {
            // Without a message there is no page to convert, so only the status fields go out,
            // with a null page.
            return ZDResponse(response.servererror, response.redirect_url, response.status, null)
        } else {
            val topicList =
                response.message?.threadlist?.map { threadInfo ->
                    threadInfo.toTopic().apply {
                        // When all types are shown, tag threads that have a sub type or come from another board
                        tags =
                            if (typeid1 == 0 && (!threadInfo.typename1.isNullOrEmpty() || this@ZDBoardTopicPagingSource.fid != threadInfo.fid.toString()))
                                listOf(Tag().apply {
                                    // A typename1 that is null or empty falls back to forumname.
                                    // For example, typename1 "" and forumname "News" give the tag
                                    // name "News".
                                    this.name = (threadInfo.typename1 ?: "").ifEmpty { threadInfo.forumname ?: "" }
                                }) else null
                    }
                }
            // fid, page and totalpage come from the server. Only the list is replaced by the
            // converted topics, and a null threadlist stays null.
            return ZDResponse(
                response.servererror,
                response.redirect_url,
                response.status,
                ZDPageInfo(pageInfo.fid, pageInfo.page, pageInfo.totalpage, topicList)
            )
        }
    }
}
