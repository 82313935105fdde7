/*
 * Holds the state of one zd thread screen. topicId must be set before any request or page value,
 * because every repository call reads it at that moment. A value set with setPage or setUid drives
 * the matching paged posts flow. requestThread stores the thread in topic, and the reply and edit
 * calls take their fid and tid from it, so it needs to have succeeded first. Browse history is
 * kept under keys prefixed with "zd_".
 */
package net.evnotec.tools.bbs.zd

import kotlinx.coroutines.flow.map
import net.evnotec.tools.network.bean.zd.ForumThreadDetail
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.zd.ZDResponse
import account.ZdExtensionDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.ForumUserService
import net.evnotec.tools.network.bean.forum.ForumBrowseHistory
import net.evnotec.tools.network.bean.zd.ForumThread
import net.evnotec.tools.network.local.ForumBrowseHistoryRepository
import net.evnotec.tools.network.repository.ForumUserRepository
import net.evnotec.tools.network.repository.EvnotecForumRepository
import net.evnotec.tools.network.repository.ZDForumRepository

@HiltViewModel
class ZDTopicDetailsViewModel @Inject constructor(
    private val repository: ZDForumRepository,
    private val userRepository: ForumUserRepository,
    val evnotecForumRepository: EvnotecForumRepository,
    private val fbhRepository: ForumBrowseHistoryRepository) : ViewModel() {
    /**
     * The two flows below read this value each time a new page or uid arrives, so a changed
     * topicId applies to later values only.
     */
    var topicId: String = ""
    var topic: ForumThread? = null

    var threadPage = 1
    var postPage = 1
    val pageLiveData = MutableLiveData<Int>()
    val uidLiveData = MutableLiveData<Int>()
    /**
     * asFlow emits nothing until setPage is called; setPage(2) then setPage(3) cancels the page 2
     * request and loads page 3. cachedIn keeps the loaded pages for as long as viewModelScope
     * lives.
     */
    val pagesFlow = pageLiveData.asFlow().flatMapLatest { page ->
        repository.getTopicPosts(topicId, page)
    }.cachedIn(viewModelScope)

    /**
     * Same as pagesFlow but filtered to one user's posts: setUid(7) reloads the topic's posts for
     * uid 7.
     */
    val userPostsFlow =
        uidLiveData.asFlow().flatMapLatest { repository.getTopicPosts(topicId, uid = it) }
            .cachedIn(viewModelScope)

    suspend fun bindUser(uid: String, platform: String, nickname: String) =
        ForumUserService.bindUser(userRepository, uid, platform, nickname)

    suspend fun getTopicDetails() = repository.getTopicDetails(topicId)

    /**
     * While topic is null, fid and tid are passed as null.
     */
    suspend fun replyThread(message: String) =
        repository.replyThread(topic?.fid, topic?.tid, ZdExtensionDelegate.token, message)

    suspend fun editPost(pid: Int?, message: String) = repository.editPost(topic?.fid, pid, ZdExtensionDelegate.token, null, message,null)

    suspend fun sitePost(pid: Int?, message: String) =
        repository.sitePost(topic?.fid, topic?.tid, pid, ZdExtensionDelegate.token, message)

    /**
     * The topic id is prefixed with "zd_": topic 42 is looked up as "zd_42".
     */
    suspend fun getBrowseHistory(topicId: Int) = fbhRepository.getHistory("zd_${topicId}")

    fun addBrowseHistory(history: ForumBrowseHistory) {
        // The insert runs in viewModelScope and the caller does not wait for it; it is cancelled
        // if the ViewModel is cleared first.
        viewModelScope.launch {
            fbhRepository.insert(history)
        }
    }

    fun setPage(page: Int) {
        pageLiveData.value = page
    }

    fun setUid(uid: Int) {
        uidLiveData.value = uid
    }

    /** Pages of the thread, from its first page's reply. */
    var pageCount = 1

    /**
     * The thread's first page: keeps the thread and its page count; a successful reply carries the
     * ForumThread as its message.
     */
    suspend fun requestThread() = getTopicDetails().map { response ->
        val detail = if (response.isSuccessful) {
            // The message arrives untyped, so it is turned into JSON and read back as a
            // ForumThreadDetail.
            JsonUtils.fromJson(JsonUtils.toJson(response.message), ForumThreadDetail::class.java)
        } else null
        // topic changes only when a thread came back; a failed reply leaves the previous topic in
        // place.
        detail?.thread?.let { topic = it }
        // A totalpage of 0 still gives one page. The reply built below carries status 0 whenever
        // no thread came back, whatever status the server sent.
        detail?.let { pageCount = maxOf(it.totalpage, 1) }
        // A failed reply keeps its text (the forum's message) as the server error.
        ZDResponse<ForumThread>(
            if (detail == null) response.message?.toString() ?: response.servererror else response.servererror,
            response.redirect_url, if (detail?.thread != null) response.status else 0, detail?.thread
        )
    }

    /** A reply to the thread, or a quote of the post pid when one is given. */
    suspend fun reply(pid: Int?, message: String) =
        if (pid == null) replyThread(message) else sitePost(pid, message)
}
