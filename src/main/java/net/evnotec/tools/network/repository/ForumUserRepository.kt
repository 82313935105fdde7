/*
 * Wraps two network interfaces for forum user features. Calls to the forum interface go through
 * safeRequestForum, and calls to the tools interface go through safeRequest. Each single result is
 * then passed to asFlow, so callers collect it as a flow. Request bodies are built by serializing
 * a map with JsonUtils. User topics, collects, comments, fans and follows are returned instead as
 * Paging flows, backed by paging sources over the forum interface. Besides the two injected
 * interfaces, the class declares no fields, so its methods do not depend on call order.
 */
package net.evnotec.tools.network.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import javax.inject.Inject
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.paging.ForumFansPagingSource
import net.evnotec.tools.network.paging.ForumFollowsPagingSource
import net.evnotec.tools.network.paging.UserCollectPagingSource
import net.evnotec.tools.network.paging.UserCommentPagingSource
import net.evnotec.tools.network.paging.UserTopicPagingSource
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import net.evnotec.tools.utils.JsonUtils

class ForumUserRepository @Inject constructor(
    private val api: EvnotecForumApi,
    private val toolsApi: ToolsApi,
) : NetworkRepository() {

    suspend fun loginByToken(token: String?, username: String?) = run {
        // RequestBody.create with a null media type gives the body no content type. The
        // toRequestBody calls below behave the same way, since their media type argument defaults
        // to null.
        val body = RequestBody.create(
            null,
            JsonUtils.toJson(
                hashMapOf(
                    "token" to token,
                    "username" to username
                )
            )
        )
        asFlow(safeRequestForum { api.loginByToken(body) })
    }

    suspend fun getUserInfo(username: String?) =
        asFlow(safeRequestForum { api.getUserInfo(username) })

    suspend fun getLoginUser() = asFlow(safeRequestForum { api.getLoginUser() })

    suspend fun getNotificationList(type: Int = 2) =
        asFlow(safeRequestForum { api.getNotificationList(type) })

    suspend fun getNotReadNotificationCount(
        type: Int = 2,
    ) =
        asFlow(safeRequestForum { api.getNotReadNotificationCount(type) })

    suspend fun getEvnotecUser() = asFlow(safeRequest { toolsApi.getUser() })

    suspend fun markRead(type: Int = 2) = asFlow(safeRequestForum { api.markRead(type) })

    suspend fun follow(followUserId: Int) = run {
        // The id is turned into a string before serialization, so 42 is sent as the JSON string
        // "42" rather than a number. Unfollow builds the same body.
        val body = JsonUtils.toJson(hashMapOf("userId" to followUserId.toString())).toRequestBody()
        asFlow(safeRequestForum { api.follow(body) })
    }

    suspend fun getBlacklist() = asFlow(safeRequest { toolsApi.forumBlacklist() })

    suspend fun unfollow(followUserId: Int) = run {
        val body = JsonUtils.toJson(hashMapOf("userId" to followUserId.toString())).toRequestBody()
        asFlow(safeRequestForum { api.unfollow(body) })
    }

    /**
     * Each Pager loads 20 items per page with placeholders off. Its factory lambda builds a new
     * paging source every time the previous one is invalidated, as the Paging library needs a
     * fresh instance on each call.
     */
    fun getUserTopics(username: String?) =
        Pager(
            PagingConfig(
                20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { UserTopicPagingSource(api, username) }
        ).flow

    fun getUserCollects(username: String?) =
        Pager(
            PagingConfig(
                20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { UserCollectPagingSource(api, username) }
        ).flow

    fun getUserComments(username: String?) =
        Pager(
            PagingConfig(
                20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { UserCommentPagingSource(api, username) }
        ).flow

    fun getFans() = Pager(
        PagingConfig(
            20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = { ForumFansPagingSource(api) }
    ).flow

    fun getFollows() = Pager(
        PagingConfig(
            20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = { ForumFollowsPagingSource(api) }
    ).flow

    suspend fun updateUserInfo(bio: String?) = run {
        // Only bio comes from the caller. telegramName and website are always put as null, and
        // emailNotification as false. The map is typed with Any? values so these mixed types fit
        // in one map.
        val body = JsonUtils.toJson(
            hashMapOf<String, Any?>(
                "bio" to bio,
                "telegramName" to null,
                "website" to null,
                "emailNotification" to false,
            )
        ).toRequestBody()
        asFlow(safeRequestForum { api.updateUserInfo(body) })
    }

    suspend fun getUserToken() = asFlow(safeRequest { toolsApi.getUserToken() })

    suspend fun getUserTitles(userId: Int) =
        asFlow(safeRequest { toolsApi.getUserTitles(userId) })

    suspend fun deleteForumBlackUsers(ids: String) =
        asFlow(safeRequest { toolsApi.deleteForumBlackUsers(ids) })

    suspend fun updateUserName(username: String?) = run {
        val body = JsonUtils.toJson(
            hashMapOf(
                "username" to username
            )
        ).toRequestBody()
        asFlow(safeRequestForum { api.updateUserName(body) })
    }

    suspend fun addToForumBlacklist(uid: String?, platform: String, nickname: String?) =
        asFlow(
            safeRequest {
                // A uid that is present but not numeric, such as "abc", makes toInt throw inside
                // the block given to safeRequest.
                toolsApi.addToForumBlacklist(
                    platform,
                    // a missing uid is sent as -1
                    uid?.toInt() ?: -1,
                    nickname
                )
            }
        )
}
