/*
 * Pages the forum home topics for one tab through the shared forum paging base, and supplies an ad
 * placeholder topic for users who are not VIP.
 */
package net.evnotec.tools.network.paging

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.ForumPageInfo
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.Topic
import resources.UserManager

/**
 * 首页新帖。推荐
 * */
class IndexTopicsPagingSource(
    private val api: EvnotecForumApi,
    private val tab: String
) :
    BaseForumPagingSource<Int, Topic>() {
    override suspend fun requestData(page: Int): ForumResponse<ForumPageInfo<Topic>> {
        // The recommend tab is sent as newest with the recommend flag true; any other tab is sent
        // unchanged with a null flag.
        val sendTab = if (tab == "recommend") "newest" else tab
        val recommend = if (tab == "recommend") true else null
        return api.indexTopics(sendTab, page, recommend)
    }

    /**
     * VIP users get null; everyone else gets a fresh Topic with isAd set.
     */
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
