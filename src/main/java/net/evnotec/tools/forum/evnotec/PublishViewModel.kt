/*
 * Gives the publishing screen its forum topic operations by returning the repository's flows
 * unchanged: valid tags, topic creation, a topic's detail by id, and edits to a topic's title and
 * content.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.repository.ForumTopicRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.vo.forum.ForumResponse
import net.evnotec.tools.vo.forum.Tag
import net.evnotec.tools.vo.forum.Topic
import net.evnotec.tools.vo.forum.TopicDetail

class PublishViewModel(private val repository: ForumTopicRepository, userRepository: ForumUserRepository) : ViewModel() {
    suspend fun getValidTags(): Flow<ForumResponse<List<Tag>>> {
        return repository.getValidTags()
    }

    /**
     * Title, content and tags go to the repository as given, with no checks here, so null values
     * reach it too.
     */
    suspend fun createTopic(
        title: String?,
        content: String?,
        tags: String?
    ): Flow<ForumResponse<Topic>> {
        return repository.createTopic(title, content, tags)
    }

    suspend fun getTopic(id: Int): Flow<ForumResponse<TopicDetail>> {
        return repository.topicDetail(id)
    }

    /**
     * Only title and content are sent for an edit; tags are not part of this call.
     */
    suspend fun editTopic(id: Int, title: String?, content: String?): Flow<ForumResponse<Topic>> {
        return repository.editTopic(id, title, content)
    }
}
