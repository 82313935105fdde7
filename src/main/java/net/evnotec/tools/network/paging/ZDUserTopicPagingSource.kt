/*
 * Supplies a user's threads as Topic items through BaseZDPagingSource, which asks requestData for
 * a page number. It fetches the thread list and converts each ForumThread to a Topic. It then
 * rebuilds the ZDResponse with the original status fields and page info, but with the converted
 * list.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.zd.ForumThread
import net.evnotec.tools.vo.zd.ZDResponse

class ZDUserTopicPagingSource(private val api: ZDForumApi, private val uid: String) :
    BaseZDPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ZDResponse<ZDForumApi.ZDPageInfo<Topic>> {
        val response = api.userThreadList(uid, page)
        // A null message passes the status fields on with no page info.
        val pageInfo = response.message ?: return ZDResponse(
            response.servererror, response.redirect_url,
            response.status, null
        )
        val topics = response.message?.threadlist?.map { item: ForumThread ->
            item.toTopic().also { it.view = -1 }
        }
        return ZDResponse(
            response.servererror, response.redirect_url,
            response.status, ZDForumApi.ZDPageInfo(
                pageInfo.fid,
                pageInfo.page,
                pageInfo.totalpage,
                topics
            )
        )
    }
}
