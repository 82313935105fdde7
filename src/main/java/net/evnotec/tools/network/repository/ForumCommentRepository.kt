/*
 * Wraps the forum API's comment calls for voting, posting or replying, editing and deleting. Each
 * call goes through safeRequestForum, and its result is returned as a Flow through asFlow.
 */
package net.evnotec.tools.network.repository

import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.forum.Comment
import net.evnotec.tools.vo.forum.ForumResponse
import okhttp3.RequestBody

class ForumCommentRepository(private val api: EvnotecForumApi) : NetworkRepository() {

    /**
     * 为评论投票
     * @param commentId 评论Id
     */
    suspend fun voteComment(commentId: Int): Flow<ForumResponse<Int>> {
        val result = safeRequestForum { api.voteComment(commentId) }
        return asFlow(result)
    }

    /**
     * 回复或评论
     * @param content 评论内容
     * @param topicId 帖子Id
     * @param commentId 评论Id，为空时不传
     */
    suspend fun comment(
        content: String?,
        topicId: Int,
        commentId: Int?
    ): Flow<ForumResponse<Comment>> {
        // The JSON body always holds content and topicId. The commentId key is added only when
        // commentId is non-null, so it is left out of the body rather than sent as null.
        val map: MutableMap<String, Any?> = HashMap()
        map["content"] = content
        map["topicId"] = topicId
        if (null != commentId) {
            map["commentId"] = commentId
        }
        // The null media type means the body itself declares no Content-Type.
        val body: RequestBody = RequestBody.create(null, JsonUtils.toJson(map))
        val result = safeRequestForum { api.comment(body) }
        return asFlow(result)
    }

    /**
     * 编辑评论
     */
    suspend fun editComment(
        commentId: Int,
        content: String?
    ): Flow<ForumResponse<Comment>> {
        // Only content goes in the body. The comment id is passed to api.editComment as a separate
        // argument.
        val map: MutableMap<String, Any?> = HashMap()
        map["content"] = content
        val body: RequestBody = RequestBody.create(null, JsonUtils.toJson(map))
        val result = safeRequestForum { api.editComment(commentId, body) }
        return asFlow(result)
    }

    /**
     * 删除评论
     * @param commentId 评论Id
     */
    suspend fun deleteComment(commentId: Int): Flow<ForumResponse<Any>> {
        val result = safeRequestForum { api.deleteComment(commentId) }
        return asFlow(result)
    }

}
