/*
 * Backs the topic detail screen. Browse history is read from and written to a local history
 * repository on the IO dispatcher. Every network action is passed straight to one of three forum
 * repositories and returned as a Flow for the caller to collect. Topic-level calls use repository,
 * comment calls use commentRepository, and follow uses followRepository. commentCache is plain
 * mutable state that callers read and write.
 */
package net.evnotec.tools.forum.evnotec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

import net.evnotec.tools.network.repository.ForumBrowseHistoryRepository
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.vo.ForumBrowseHistory
import net.evnotec.tools.network.bean.forum.Comment
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.network.bean.forum.TopicDetail

class TopicDetailViewModel(
    private val repository: EvnotecForumRepository,
    private val commentRepository: EvnotecForumRepository,
    val userRepository: ForumUserRepository,
    private val followRepository: EvnotecForumRepository,
) : ViewModel() {

    /**
     * Created here rather than passed in, so each view model owns its own history repository
     * instance.
     */
    private val historyRepository = ForumBrowseHistoryRepository()

    var commentCache: String? = null

    /**
     * History rows are keyed as forumId_tid: forum "3" and topic "42" give "3_42", and a null part
     * becomes the text "null".
     */
    suspend fun getBrowseHistory(forumId: String?, tid: String?): ForumBrowseHistory? {
        var history: ForumBrowseHistory? = null
        val job = viewModelScope.launch(Dispatchers.IO) {
            history = historyRepository.selectById(forumId + "_" + tid)
        }
        // Suspends until the IO lookup completes, so history is assigned before it is returned.
        job.join()
        return history
    }

    /**
     * Fire-and-forget: returns before the write completes.
     */
    fun insertOrUpdateHistory(history: ForumBrowseHistory) {
        viewModelScope.launch(Dispatchers.IO) {
            historyRepository.insert(history)
        }
    }

    suspend fun getTopicDetail(topicId: Int): Flow<ForumResponse<TopicDetail>> {
        return repository.topicDetail(topicId)
    }

    suspend fun voteTopic(topicId: Int): Flow<ForumResponse<Int>> {
        return repository.voteTopic(topicId)
    }

    suspend fun deleteCollect(topicId: Int): Flow<ForumResponse<Any>> {
        return repository.deleteCollect(topicId)
    }

    suspend fun collectTopic(topicId: Int): Flow<ForumResponse<Any>> {
        return repository.collectTopic(topicId)
    }

    suspend fun voteComment(commentId: Int): Flow<ForumResponse<Int>> {
        return commentRepository.voteComment(commentId)
    }

    suspend fun follow(userId: Int): Flow<ForumResponse<Any>> {
        return followRepository.follow(userId)
    }

    suspend fun comment(content: String, topicId: Int, commentId: Int?): Flow<ForumResponse<Comment>> {
        return commentRepository.comment(content, topicId, commentId)
    }

    suspend fun editComment(cmId: Int, content: String): Flow<ForumResponse<Comment>> {
        return commentRepository.editComment(cmId, content)
    }

    suspend fun deleteComment(id: Int): Flow<ForumResponse<Any>> {
        return commentRepository.deleteComment(id)
    }

    suspend fun deleteTopic(id: Int): Flow<ForumResponse<Any>> {
        return repository.deleteTopic(id)
    }
}
