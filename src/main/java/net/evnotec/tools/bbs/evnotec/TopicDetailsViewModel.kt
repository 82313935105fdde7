/*
 * Hilt-injected ViewModel for the topic details screen that passes each suspend call to one of
 * three sources. Voting, collecting, deleting, following, complaints and comments go to
 * EvnotecForumRepository. User binding goes through ForumUserService with ForumUserRepository, and
 * browse history goes to ForumBrowseHistoryRepository. Callers must invoke these from a coroutine.
 * The only state kept here is the two page counters, which live as long as the ViewModel does,
 * across configuration changes.
 */
package net.evnotec.tools.bbs.evnotec

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.bbs.ForumUserService
import net.evnotec.tools.network.bean.forum.ForumBrowseHistory
import net.evnotec.tools.network.local.ForumBrowseHistoryRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.repository.EvnotecForumRepository

@HiltViewModel
class TopicDetailsViewModel @Inject constructor(
    val repository: EvnotecForumRepository,
    private val userRepository: ForumUserRepository,
    private val historyRepository: ForumBrowseHistoryRepository
) : ViewModel() {
    /**
     * Both counters are public and mutable and are never changed inside this class; callers read
     * and advance them.
     */
    var currentPage = 1
    var commentPage = 1

    // 加载话题详情
    suspend fun loadTopicDetail(topicId: Int) = repository.topicDetail(topicId)

    // 投票
    suspend fun voteTopic(topicId: Int) = repository.voteTopic(topicId)

    // 收藏/取消收藏
    suspend fun collectTopic(topicId: Int) = repository.collectTopic(topicId)

    /**
     * Counterpart of collectTopic, removing the collect for the same topic id.
     */
    suspend fun deleteCollect(topicId: Int) = repository.deleteCollect(topicId)

    // 删除话题
    suspend fun deleteTopic(topicId: Int) = repository.deleteTopic(topicId)

    // 关注用户
    suspend fun follow(userId: Int) = repository.follow(userId)

    // 投诉
    suspend fun addComplaint(
        topicId: Int?,
        commentId: Int?,
        complaintContent: String
    ) = repository.addComplaint(topicId, commentId, complaintContent)

    // 用户绑定
    suspend fun bindUser(uid: String, platform: String, nickname: String) =
        ForumUserService.bindUser(userRepository, uid, platform, nickname)

    // 评论相关
    suspend fun postComment(
        content: String,
        topicId: Int,
        repliedCommentId: Int?
    ) = repository.comment(content, topicId, repliedCommentId)

    suspend fun editComment(commentId: Int, content: String) =
        repository.editComment(commentId, content)

    suspend fun deleteComment(commentId: Int) = repository.deleteComment(commentId)

    // 浏览历史
    suspend fun loadHistory(topicId: Int) = historyRepository.getHistory("evnotec_$topicId")

    /**
     * loadHistory above reads entries by "evnotec_" plus the topic id, so topic 42 is looked up
     * under "evnotec_42".
     */
    suspend fun saveHistory(history: ForumBrowseHistory) {
        historyRepository.insert(history)
    }
}
