/*
 * Exposes the forum's topic and tag operations to callers as Kotlin Flows built on
 * EvnotecForumApi. The three list views (index tab, keyword search and tag) go through Paging 3
 * Pagers, each driven by its own PagingSource class. Every other operation is one API call run
 * inside safeRequestForum and handed to asFlow, both inherited from NetworkRepository, and yields
 * a ForumResponse. Create and edit first build a JSON request body from a string map.
 */
package net.evnotec.tools.network.repository

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.EvnotecForumApi
import net.evnotec.tools.network.paging.IndexTopicsPagingSource
import net.evnotec.tools.network.paging.SearchTopicsPagingSource
import net.evnotec.tools.network.paging.TagTopicPagingSource
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.Tag
import net.evnotec.tools.vo.forum.TagTopics
import net.evnotec.tools.vo.forum.Topic
import net.evnotec.tools.vo.forum.TopicDetail
import okhttp3.RequestBody
import java.util.HashMap

class ForumTopicRepository(private val api: EvnotecForumApi) : NetworkRepository() {

    fun index(tab: String): Flow<PagingData<Topic>> {
        // Pager calls this factory again whenever the data is invalidated or refreshed, so each
        // call must build a new PagingSource. A null initial key leaves the first page to the
        // source. With pageSize 20 and the default initial load of three pages, the first load
        // asks for 60 topics.
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false), null) {
            IndexTopicsPagingSource(api, tab)
        }.flow
    }

    fun searchTopic(keyword: String): Flow<PagingData<Topic>> {
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false), null) {
            SearchTopicsPagingSource(api, keyword)
        }.flow
    }

    suspend fun topicDetail(topicId: Int): Flow<ForumResponse<TopicDetail>> {
        // The request runs inside safeRequestForum, and its ForumResponse is handed to asFlow, so
        // the caller receives the result through the returned Flow.
        return asFlow(safeRequestForum { api.getTopicDetail(topicId) })
    }

    suspend fun searchTag(name: String): Flow<ForumResponse<List<Tag>>> {
        return asFlow(safeRequestForum { api.searchTag(name) })
    }

    suspend fun getTag(tagName: String): Flow<ForumResponse<TagTopics>> {
        // Only the first page of the tag's topics is fetched here
        return asFlow(safeRequestForum { api.getTagTopic(tagName, 1) })
    }

    suspend fun getValidTags(): Flow<ForumResponse<List<Tag>>> {
        return asFlow(safeRequestForum { api.getValidTags() })
    }

    suspend fun getCommonTags(): Flow<ForumResponse<List<String>>> {
        return asFlow(safeRequestForum { api.commonTags() })
    }

    suspend fun createTopic(
        title: String, tag: String, content: String?
    ): Flow<ForumResponse<Topic>> {
        // Only non-null values go into the map, so a null content leaves the key out of the JSON
        // instead of sending a null. For example, title "A", tag "b" and no content gives
        // {"title":"A","tag":"b"}, in the map's own key order.
        val param = HashMap<String, String>()
        param["title"] = title
        param["tag"] = tag
        if (content != null) {
            param["content"] = content
        }
        // A null media type means this call sets no Content-Type on the body.
        val requestBody = RequestBody.create(null, JsonUtils.toJson(param))
        return asFlow(safeRequestForum { api.createTopic(requestBody) })
    }

    suspend fun editTopic(
        topicId: Int, title: String, content: String?
    ): Flow<ForumResponse<Topic>> {
        // Unlike createTopic, no "tag" key is sent, so this body cannot change a topic's tag.
        val param = HashMap<String, String>()
        param["title"] = title
        if (content != null) {
            param["content"] = content
        }
        val requestBody = RequestBody.create(null, JsonUtils.toJson(param))
        return asFlow(safeRequestForum { api.editTopic(topicId, requestBody) })
    }

    suspend fun deleteTopic(topicId: Int): Flow<ForumResponse<Any>> {
        return asFlow(safeRequestForum { api.deleteTopic(topicId) })
    }

    fun tagTopic(tagName: String): Flow<PagingData<Topic>> {
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false), null) {
            TagTopicPagingSource(api, tagName)
        }.flow
    }

    suspend fun voteTopic(topicId: Int): Flow<ForumResponse<Int>> {
        return asFlow(safeRequestForum { api.voteTopic(topicId) })
    }

    suspend fun collectTopic(topicId: Int): Flow<ForumResponse<Any>> {
        return asFlow(safeRequestForum { api.collectTopic(topicId) })
    }

    suspend fun deleteCollect(topicId: Int): Flow<ForumResponse<Any>> {
        return asFlow(safeRequestForum { api.deleteCollect(topicId) })
    }
}
