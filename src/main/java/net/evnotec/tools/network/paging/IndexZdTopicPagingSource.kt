/*
 * Loads the home thread list for a tab from the ZD forum API and turns each thread into a Topic
 * for the ZD paging base. Users who are not VIP also get an ad placeholder topic.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.vo.zd.ZDResponse
import resources.UserManager

/**
 * 首页。最新帖子
 * */
class IndexZdTopicPagingSource(
    private val api: ZDForumApi,
    private val tab: String,
) : BaseZDPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ZDResponse<ZDForumApi.ZDPageInfo<Topic>> {
        val response = api.homeThreadList(tab, page)
        // A missing message returns the server error, redirect URL and status with a null page
        // body.
        val info = response.message ?: return ZDResponse(
            response.servererror,
            response.redirect_url,
            response.status, null
        )
        // Keeps fid, page and totalpage, and maps each thread through toTopic. A null thread list
        // stays null.
        val remap = ZDForumApi.ZDPageInfo<Topic>(
            info.fid,
            info.page,
            info.totalpage,
            response.message?.threadlist?.map {
                it.toTopic()
            }
        )
        return ZDResponse(
            response.servererror,
            response.redirect_url,
            response.status,
            remap
        )
    }

    override fun withAd(): Topic? {
        //不加公告
        if (UserManager.isVip()) {
            return null
        }
        return Topic().apply {
            isAd = true
        }
    }
}
