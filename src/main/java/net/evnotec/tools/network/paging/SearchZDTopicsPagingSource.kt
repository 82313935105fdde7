/*
 * Searches ZD forum threads by keyword, sending the value from AppInitializer.provider.channel()
 * with each request. The returned threads are converted into Topic pages for the ZD paging base.
 */
package net.evnotec.tools.network.paging

import app.AppInitializer
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.vo.zd.ZDResponse

/**
 * 分页搜索帖子
 * */
class SearchZDTopicsPagingSource(
    private val api: ZDForumApi,
    private val keyword: String,
) : BaseZDPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ZDResponse<ZDForumApi.ZDPageInfo<Topic>> {
        // The ZD session token is sent along with every search request.
        val token = AppInitializer.provider.channel()
        val response = api.search(keyword,token, page)
        // A null message returns a response with only the server error, redirect URL and status,
        // and no page body.
        val info = response.message ?: return ZDResponse(
            response.servererror,
            response.redirect_url,
            response.status, null
        )
        // Rebuilds the page info with the same fid, page and totalpage. The items are the results
        // of toTopic, and a null thread list stays null.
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
}
