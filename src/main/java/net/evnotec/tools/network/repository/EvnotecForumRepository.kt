/*
 * Wraps the injected forum API for callers. Topic lists (index tab, keyword search, tag,
 * followees) come back as Paging 3 flows that share one config of 20 items per page with no
 * placeholders. Every other method builds its request inside a block passed to the inherited
 * safeRequestForum and returns that result through asFlow. Write calls first put their fields into
 * a HashMap, serialize it with JsonUtils and send the string as the request body. Uploads either
 * send an in-memory byte array as multipart parts or stream a File through a custom request body
 * that receives a progress callback.
 */
package net.evnotec.tools.network.repository

import app.util2.FileUtils2
import net.evnotec.tools.utils.JsonUtils
import androidx.paging.Pager
import androidx.paging.PagingConfig
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.Tag
import net.evnotec.tools.network.bean.forum.Topic
import net.evnotec.tools.network.bean.forum.TopicDetail
import net.evnotec.tools.network.paging.FolloweeTopicsPagingSource
import net.evnotec.tools.network.paging.IndexTopicsPagingSource
import net.evnotec.tools.network.paging.SearchTopicsPagingSource
import net.evnotec.tools.network.paging.TagTopicPagingSource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class EvnotecForumRepository @Inject constructor(private val api: EvnotecForumApi) :
    NetworkRepository() {
    /**
     * The factory lambda builds a new IndexTopicsPagingSource each time the Pager asks for one,
     * because Paging 3 cannot reuse a PagingSource once it has been invalidated.
     */
    fun index(tab: String) = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { IndexTopicsPagingSource(api, tab) }
    ).flow

    fun searchTopic(keyword: String) = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { SearchTopicsPagingSource(api, keyword) }
    ).flow

    fun tagTopic(tagName: String) = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { TagTopicPagingSource(api, tagName) }
    ).flow

    /**
     * This is a getter, so each read builds a new Pager and returns a separate flow; a caller that
     * wants one shared stream must keep the returned flow itself.
     */
    val followeeTopics
        get() = Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = { FolloweeTopicsPagingSource(api) }
        ).flow

    /**
     * The request takes no arguments, so the only input is the API itself.
     */
    suspend fun getValidTags(): Flow<ForumResponse<List<Tag>>> {
        val result = safeRequestForum { api.getValidTags() }
        return asFlow(result)
    }

    suspend fun topicDetail(topicId: Int): Flow<ForumResponse<TopicDetail>> {
        val result = safeRequestForum { api.getTopicDetail(topicId) }
        return asFlow(result)
    }

    /**
     * 添加投诉
     * @param topicId Int?
     * @param commentId Int?
     * @param complaintContent String
     * @return Flow<ForumResponse<String>>
     */
    suspend fun addComplaint(
        topicId: Int?,
        commentId: Int?,
        complaintContent: String
    ): Flow<ForumResponse<String>> {
        // Both ids are put into the map even when they are null, unlike comment(), which leaves
        // out a null commentId; how a null value is written depends on JsonUtils.
        val map = HashMap<String, Any?>()
        map["topicId"] = topicId
        map["commentId"] = commentId
        map["complaintContent"] = complaintContent
        val jsonString = JsonUtils.toJson(map)
        // OkHttp's String.toRequestBody with no media type encodes the text as UTF-8 and gives the
        // body no Content-Type of its own.
        val body = jsonString.toRequestBody()
        val result = safeRequestForum {
            api.addComplaint(body)
        }
        return asFlow(result)
    }

    /**
     * 收藏帖子
     * @param topicId Int
     * @return Flow<ForumResponse<Any>>
     */
    suspend fun collectTopic(topicId: Int): Flow<ForumResponse<Any>> {
        // The topic id travels as a call argument, so no JSON body is built here.
        val result = safeRequestForum {
            api.collectTopic(topicId)
        }
        return asFlow(result)
    }

    /**
     * 评论话题
     * @param content String
     * @param topicId Int
     * @param commentId Int? （可选）
     * @return Flow<ForumResponse<Comment>>
     */
    suspend fun comment(
        content: String,
        topicId: Int,
        commentId: Int?
    ): Flow<ForumResponse<Comment>> {
        val map = HashMap<String, Any?>()
        map["content"] = content
        map["topicId"] = topicId
        // commentId is added only when it is given, so a null value leaves the key out of the JSON
        // entirely rather than sending it as null.
        if (commentId != null) {
            map["commentId"] = commentId
        }
        val jsonString = JsonUtils.toJson(map)
        val body = jsonString.toRequestBody()
        val result = safeRequestForum {
            api.comment(body)
        }
        return asFlow(result)
    }

    /**
     * 创建帖子
     * @param title String
     * @param tagName String
     * @param content String?
     * @return Flow<ForumResponse<Topic>>
     */
    suspend fun createTopic(
        title: String,
        tagName: String,
        content: String?
    ): Flow<ForumResponse<Topic>> {
        val map = HashMap<String, Any?>()
        map["title"] = title
        // The tag name is sent under the key "tag", not "tagName".
        map["tag"] = tagName
        if (content != null) {
            map["content"] = content
        }
        val jsonString = JsonUtils.toJson(map)
        val body = jsonString.toRequestBody()
        val result = safeRequestForum {
            api.createTopic(body)
        }
        return asFlow(result)
    }

    /**
     * 删除收藏
     * @param topicId Int
     * @return Flow<ForumResponse<Any>>
     */
    suspend fun deleteCollect(topicId: Int): Flow<ForumResponse<Any>> {
        // This mirrors collectTopic: the same topic id is passed directly to the API, with no
        // body.
        val result = safeRequestForum {
            api.deleteCollect(topicId)
        }
        return asFlow(result)
    }

    /**
     * 删除评论
     * @param commentId Int
     * @return Flow<ForumResponse<Any>>
     */
    suspend fun deleteComment(commentId: Int): Flow<ForumResponse<Any>> {
        val result = safeRequestForum {
            api.deleteComment(commentId)
        }
        return asFlow(result)
    }

    /**
     * 删除帖子
     * @param topicId Int
     * @return Flow<ForumResponse<Any>>
     */
    suspend fun deleteTopic(topicId: Int): Flow<ForumResponse<Any>> {
        val result = safeRequestForum {
            api.deleteTopic(topicId)
        }
        return asFlow(result)
    }

    /**
     * 编辑评论
     * @param commentId Int
     * @param content String
     * @return Flow<ForumResponse<Comment>>
     */
    suspend fun editComment(commentId: Int, content: String): Flow<ForumResponse<Comment>> {
        // Only the new content goes into the body; the comment id is passed to the API call
        // separately.
        val map = HashMap<String, Any?>()
        map["content"] = content
        val jsonString = JsonUtils.toJson(map)
        val body = jsonString.toRequestBody()
        val result = safeRequestForum {
            api.editComment(commentId, body)
        }
        return asFlow(result)
    }

    /**
     * 编辑帖子
     * @param topicId Int
     * @param title String
     * @param content String?
     * @return Flow<ForumResponse<Topic>>
     */
    suspend fun editTopic(
        topicId: Int,
        title: String,
        content: String?
    ): Flow<ForumResponse<Topic>> {
        val map = HashMap<String, Any?>()
        map["title"] = title
        // As in createTopic, content is sent only when it is non-null; the topic id is not put in
        // the body.
        if (content != null) {
            map["content"] = content
        }
        val jsonString = JsonUtils.toJson(map)
        val body = jsonString.toRequestBody()
        val result = safeRequestForum {
            api.editTopic(topicId, body)
        }
        return asFlow(result)
    }

    /**
     * 関注
     * @param followUserId Int
     * @return Flow<ForumResponse<Any>>
     */
    suspend fun follow(followUserId: Int): Flow<ForumResponse<Any>> {
        val map = HashMap<String, Any?>()
        // The id is sent as a string, so 42 becomes "42" in the JSON.
        map["userId"] = followUserId.toString()
        val jsonString = JsonUtils.toJson(map)
        val body = jsonString.toRequestBody()
        val result = safeRequestForum {
            api.follow(body)
        }
        return asFlow(result)
    }

    /**
     * 上传文件到论坛
     * @param data ByteArray
     * @param type String
     * @param fileName String
     * @return Flow<ForumResponse<Map<String, List<String>>>>
     */
    suspend fun uploadFile(
        data: ByteArray,
        type: String,
        fileName: String,
        zd: Int?
    ): Flow<ForumResponse<Map<String, List<String>>>> {
        val result = safeRequestForum {
            // The multipart parts are built inside the request block rather than beforehand, and
            // zd is passed through unchanged even when null.
            val files = getMultiples(data, fileName = fileName)
            api.uploadFile(files, type, zd)
        }
        return asFlow(result)
    }

    /**
     * Unlike uploadFile, the content comes from a File wrapped in a custom request body rather
     * than a ByteArray, and uploadProgress is handed to that body. The media type is "multipart/"
     * followed by whatever FileUtils2.getExtension returns for fileName, and OkHttp's toMediaType
     * throws if the result cannot be parsed.
     */
    suspend fun uploadFileStream(
        file: File,
        type: String,
        fileName: String,
        zd: Int?,
        uploadProgress: (current: Long, total: Long) -> Unit
    ): Flow<ForumResponse<Map<String, List<String>>>> {
        // Request body that streams the file and reports upload progress
        val body = EvnotecForumRepositoryUploadFileStreamRequestBodyClosure(
            "multipart/${FileUtils2.getExtension(fileName)}".toMediaType(),
            file,
            uploadProgress
        )
        // A MultipartBody is built only to take its parts for the same uploadFile endpoint that
        // uploadFile() uses, so the builder's default multipart/mixed type is dropped. build()
        // needs at least one part, and the single "file" part is always added here.
        val multipartBody = MultipartBody.Builder()
            .addFormDataPart(
                name = "file",
                filename = fileName,
                body = body
            )
            .build()
        val result = safeRequestForum {
            api.uploadFile(multipartBody.parts, type, zd)
        }
        return asFlow(result)
    }

    /**
     * 投票评论
     * @param commentId Int
     */
    suspend fun voteComment(commentId: Int): Flow<ForumResponse<Int>> {
        // The response data is typed Int here, whereas collect and delete return Any.
        val result = safeRequestForum {
            api.voteComment(commentId)
        }
        return asFlow(result)
    }

    /**
     * 投票帖子
     * @param topicId Int
     */
    suspend fun voteTopic(topicId: Int): Flow<ForumResponse<Int>> {
        // This mirrors voteComment, passing a topic id instead of a comment id and expecting the
        // same Int-typed response.
        val result = safeRequestForum {
            api.voteTopic(topicId)
        }
        return asFlow(result)
    }
}
