/*
 * Provides paged streams of fans, follows and topics from followed users, and sends follow and
 * unfollow requests for a user id. Each Pager loads 20 items per page with no placeholders, and
 * its factory builds a new paging source for every load, because a Paging source cannot be reused
 * once invalidated. Follow and unfollow build a JSON body, send it through safeRequestForum, and
 * return the result wrapped by asFlow.
 */
package net.evnotec.tools.network.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig

import kotlinx.coroutines.flow.Flow

import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.paging.FolloweeTopicsPagingSource
import net.evnotec.tools.network.paging.ForumFansPagingSource
import net.evnotec.tools.network.paging.ForumFollowsPagingSource
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.forum.ForumResponse

import okhttp3.RequestBody

class ForumFollowRepository(private val api: EvnotecForumApi) :
    NetworkRepository() {
    /**
     * 获取粉丝数据流
     */
    fun getFans() = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { ForumFansPagingSource(api) }).flow

    /**
     * 获取关注列表数据流
     */
    fun getFollows() = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { ForumFollowsPagingSource(api) }).flow

    /**
     * 获取所关注用户的话题数据流
     */
    fun getFolloweeTopics() = Pager(PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { FolloweeTopicsPagingSource(api) }).flow

    suspend fun follow(userId: Int): Flow<ForumResponse<Any>> {
        val paramsMap: MutableMap<String, String> = HashMap()
        // The id is stored as a string, so userId 42 goes into the map as "42".
        paramsMap["userId"] = userId.toString()
        // A null media type leaves this body without its own Content-Type.
        val body: RequestBody = RequestBody.create(null, JsonUtils.toJson(paramsMap))
        val result = safeRequestForum {
            api.follow(body)
        }
        return asFlow(result)
    }

    /**
     * Same request shape as follow; only the endpoint differs.
     */
    suspend fun unfollow(userId: Int): Flow<ForumResponse<Any>> {
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["userId"] = userId.toString()
        val body: RequestBody = RequestBody.create(null, JsonUtils.toJson(paramsMap))
        val result = safeRequestForum {
            api.unfollow(body)
        }
        return asFlow(result)
    }
}
