/*
 * Exposes the forum API to callers as Flows, in two styles. Paged listings build a new Pager on
 * each call, with 20 items per page and no placeholders, and its factory lambda builds a paging
 * source from the shared api and the caller's filters. One-shot requests are wrapped in
 * safeRequestZDForum and handed to asFlow from NetworkRepository. verifyToken and sign instead
 * catch exceptions themselves and emit a fallback response object. Thread posting and signing read
 * the token from AppInitializer.config at the moment of the call.
 */
package net.evnotec.tools.network.repository

import app.AppInitializer
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ZDForumApi
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.zd.ForumBoard
import net.evnotec.tools.network.bean.zd.ForumPost
import net.evnotec.tools.network.bean.zd.MyPost
import net.evnotec.tools.vo.zd.ZDResponse
import net.evnotec.tools.network.bean.zd.ZDUser
import net.evnotec.tools.network.paging.IndexZdTopicPagingSource
import net.evnotec.tools.network.paging.SearchZDTopicsPagingSource
import net.evnotec.tools.network.paging.ZDBoardTopicPagingSource
import net.evnotec.tools.network.paging.ZDThreadDetailsPagingSource
import net.evnotec.tools.network.paging.ZDUserPostsPagingSource
import net.evnotec.tools.network.paging.ZDUserTopicPagingSource

/**
 * The single injected api instance is shared by every method and passed into every paging source
 * this class creates.
 */
class ZDForumRepository @Inject constructor(private val api: ZDForumApi) : NetworkRepository() {

    fun index(
        tab: String,
    ): Flow<PagingData<Topic>> {
        // The factory must return a new source each time, because Pager asks for one per load
        // generation and an invalidated PagingSource cannot be reused; the returned flow stays
        // cold until collected.
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { IndexZdTopicPagingSource(api, tab) }
        ).flow
    }

    fun userThread(
        uid: String
    ): Flow<PagingData<Topic>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { ZDUserTopicPagingSource(api, uid) }
        ).flow
    }

    fun search(
        keyword: String
    ): Flow<PagingData<Topic>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { SearchZDTopicsPagingSource(api, keyword) }
        ).flow
    }

    fun userPosts(
        uid: String
    ): Flow<PagingData<MyPost>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { ZDUserPostsPagingSource(api, uid) }
        ).flow
    }

    suspend fun login(
        username: String,
        password: String
    ): Flow<ZDResponse<Any>> {
        return asFlow(safeRequestZDForum { api.login(username, password) })
    }

    suspend fun verifyToken(
        uid: String?,
        zdck: String?
    ): Flow<ZDForumApi.ZdTokenVerificationResponse> {
        // Any Exception becomes a response with code -1 and a fixed message, so a collector gets
        // one value instead of a thrown error; a null uid or zdck is passed on to the api
        // unchanged.
        val result = try {
            api.verifyToken(uid, zdck)
        } catch (e: Exception) {
            ZDForumApi.ZdTokenVerificationResponse(-1, "访问错误")
        }
        return asFlow(result)
    }

    suspend fun sign(
        uid: String
    ): Flow<ZDForumApi.SignResult> {
        val result = try {
            // The token and the fixed "2.0" argument are read on every call; on failure the
            // fallback has code 0, a fixed msg and null data.
            api.sign(uid, AppInitializer.config.token(), "2.0")
        } catch (e: Exception) {
            ZDForumApi.SignResult(
                code = 0,
                msg = "访问错误",
                data = null
            )
        }
        return asFlow(result)
    }

    suspend fun getBoards(
    ): Flow<ZDResponse<List<ForumBoard>>> {
        return asFlow(safeRequestZDForum { api.forumIndex() })
    }

    fun boardTopics(
        fid: String,
        typeid1: Int
    ): Flow<PagingData<Topic>> {
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { ZDBoardTopicPagingSource(api, fid, typeid1) }
        ).flow
    }

    suspend fun getTopicDetails(
        tid: String
    ): Flow<ZDResponse<Any>> {
        // Only page 1 of the thread is requested here; later pages come through getTopicPosts.
        return asFlow(safeRequestZDForum { api.getThreadDetails(tid, 1) })
    }

    fun getTopicPosts(
        tid: String,
        page: Int = 1,
        uid: Int? = null
    ): Flow<PagingData<ForumPost>> {
        // page and uid are handed to the source as its starting values; with the defaults it
        // starts at page 1 with a null uid.
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { ZDThreadDetailsPagingSource(api, tid, page, uid) }
        ).flow
    }

    suspend fun postingThread(
        fid: Int?,
        message: String?,
        subject: String?,
        typeid1: Int,
        typeid2: Int,
    ): Flow<ZDResponse<Any>> {
        return asFlow(
            safeRequestZDForum {
                // The token is fetched when the block runs, so a token changed after login is
                // picked up without rebuilding the repository.
                api.postingThread(
                    AppInitializer.config.token(),
                    fid,
                    message,
                    subject,
                    typeid1,
                    typeid2
                )
            })
    }

    suspend fun editPost(
        fid: Int?,
        pid: Int?,
        auth: String?,
        subject: String?,
        message: String?,
        typeid1: Int?,
    ): Flow<ZDResponse<Any>> {
        // Arguments reach api.editPost as message then subject, the reverse of this method's own
        // parameter order, so a change to either signature must keep them aligned.
        return asFlow(safeRequestZDForum { api.editPost(fid, pid, auth, message, subject, typeid1) })
    }

    suspend fun replyThread(
        fid: Int?,
        tid: Int?,
        auth: String?,
        message: String?
    ): Flow<ZDResponse<Any>> {
        return asFlow(safeRequestZDForum { api.replyThread(fid, tid, auth, message) })
    }

    suspend fun sitePost(
        fid: Int?,
        tid: Int?,
        pid: Int?,
        auth: String?,
        message: String?
    ): Flow<ZDResponse<Any>> {
        // Differs from replyThread only by the extra pid, which is passed to the api between tid
        // and auth.
        return asFlow(safeRequestZDForum { api.sitePost(fid, tid, pid, auth, message) })
    }

    suspend fun getUserInfo(
        uid: String
    ): Flow<ZDResponse<ZDUser>> {
        return asFlow(safeRequestZDForum { api.getUserInfo(uid) })
    }
}
