/*
 * Holds the state of one forum thread screen and drives paging, replies, edits and browse history
 * through a ForumDataSource and a history repository. Every page request goes through requestData,
 * whose callbacks publish the result to one of three LiveData fields: a replacing page, an
 * appended page, or the thread filtered to one uid. Failures go to error. The navigation methods
 * read fromPage and currentPage before choosing the page to ask for. Replies and edits take their
 * ids from the loaded threadDetail and report through replyResult or error.
 */
package net.evnotec.tools.forum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.network.repository.AdRepository
import net.evnotec.tools.network.repository.ForumBrowseHistoryRepository
import net.evnotec.tools.vo.Ad
import net.evnotec.tools.vo.ForumBrowseHistory
import net.evnotec.tools.vo.zd.ForumThreadDetail

class ThreadDetailViewModel(private val dataSource: ForumDataSource) : ViewModel() {
    private val adRepository = AdRepository()
    private val historyRepository = ForumBrowseHistoryRepository()
    /**
     * Page shown after a replacing load; previous, loadPrevious, reply, editPost and requestLast
     * read their ids or page counts from it.
     */
    val threadDetail = MutableLiveData<ForumThreadDetail>()
    /**
     * Receives pages fetched with requireMore set, so the screen can append them instead of
     * replacing threadDetail.
     */
    val moreData = MutableLiveData<ForumThreadDetail>()
    /**
     * Receives the first page filtered by a uid, kept apart so it never replaces the main page.
     */
    val uidFloorData = MutableLiveData<ForumThreadDetail>()
    private val commentDialog = MutableLiveData<CommentDialog>()
    val error = MutableLiveData<String?>()
    val replyResult = MutableLiveData<Boolean>()
    val ad = MutableLiveData<Ad>()
    /**
     * Earliest page of the loaded window: set by each replacing load and lowered by loadPrevious.
     */
    var fromPage: Int = 1
        private set

    /**
     * Never changed in this class; the owner must keep it matched to the page on screen, since
     * previous, next and loadPrevious step from it.
     */
    var currentPage: Int = 1

    var totalPage = 1

    /**
     * Suspends the caller until the lookup on the IO dispatcher finishes, because join waits
     * before history is read. The key joins forumId and tid with an underscore, so "7" and "42"
     * give "7_42"; a null part is written as "null".
     */
    suspend fun getBrowseHistory(forumId: String?, tid: String?): ForumBrowseHistory? {
        var history: ForumBrowseHistory? = null
        viewModelScope.launch(Dispatchers.IO) {
            history = historyRepository.selectById(forumId + "_" + tid)
        }.join()
        return history
    }

    /**
     * Only replacing loads move fromPage, so appended pages keep the window's start. A null tid is
     * sent as an empty string.
     */
    fun requestData(tid: String?, page: Int, requireMore: Boolean = false) {
        if (!requireMore) {
            fromPage = page
        }
        dataSource.getThread(tid ?: "", page, null, { result ->
            if (result == null) {
                error.value = "数据获取失败"
            } else {
                if (requireMore) {
                    moreData.value = result
                } else {
                    threadDetail.value = result
                }
            }
        }, {
            error.value = it ?: "数据获取失败"
        })
    }

    fun requestDataByUid(tid: String?, uid: String?) {
        dataSource.getThread(tid ?: "", 1, uid, { result ->
            if (result == null) {
                error.value = "数据获取失败"
            } else {
                uidFloorData.value = result
            }
        }, {
            error.value = it ?: "数据获取失败"
        })
    }

    /**
     * Replaces the screen with the page before currentPage; on page 1 nothing is requested.
     */
    fun previous() {
        val topic = threadDetail.value ?: return
        if (currentPage > 1) {
            requestData(topic.tid, currentPage - 1)
        }
    }

    /**
     * Falls back to moreData's ids when no replacing page is loaded. With currentPage 3 and
     * totalpage 3 nothing is requested; with currentPage 2 page 3 is fetched.
     */
    fun next(requireMore: Boolean) {
        val detail = threadDetail.value ?: moreData.value ?: return
        if (currentPage < detail.totalpage) {
            requestData(detail.tid, currentPage + 1, requireMore)
        }
    }

    /**
     * With fromPage 4 and currentPage 4, fromPage becomes 3 and page 3 is requested into moreData.
     */
    fun loadPrevious() {
        val topic = threadDetail.value ?: return
        if (currentPage > 1) {
            if (currentPage - 1 < fromPage) {
                fromPage = currentPage - 1
            }
            requestData(topic.tid, currentPage - 1, true)
        }
    }

    /**
     * Sends tid and fid from the loaded page, or nulls if none is loaded.
     */
    fun reply(text: String?, topicTitle: String?) {
        dataSource.replyPost(threadDetail.value?.tid, threadDetail.value?.fid, topicTitle, text, {
            replyResult.value = it
        }, {
            error.value = it
        })
    }

    /**
     * Passes fid before tid, the reverse of replyPost's order.
     */
    fun editPost(text: String?, topicTitle: String?, author: String?, pid: String?) {
        dataSource.editPost(
            threadDetail.value?.fid,
            threadDetail.value?.tid,
            topicTitle,
            author,
            text,
            pid,
            {
                replyResult.value = it
            },
            {
                error.value = it
            }
        )
    }

    /**
     * With alwaysNextPage, 40 posts give totalpage + 1 and 23 give totalpage. A null post list
     * counts as 1 post, while an empty one counts as full.
     */
    fun requestLast(alwaysNextPage: Boolean = false) {
        val topic = threadDetail.value ?: return
        val page = if (alwaysNextPage) {
            val size = topic.postlist?.size ?: 1
            // A full last page means the next post lands on a new page.
            if ((size % 20) == 0) {
                topic.totalpage + 1
            } else {
                topic.totalpage
            }
        } else {
            topic.totalpage
        }
        requestData(topic.tid, page)
    }

    /**
     * Hands the insert to IOExecutor.runOnIOThread. Nothing is reported back to the caller.
     */
    fun insertOrUpdateHistory(history: ForumBrowseHistory) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask {
            override fun run(): Any? {
                historyRepository.insert(history)
                return Unit
            }
        })
    }

    fun getAd() {
    }

    /**
     * Builds a ThreadDetailViewModel whatever modelClass asks for, so use it only for this view
     * model.
     */
    class Factory(
        private val dataSource: ForumDataSource
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ThreadDetailViewModel(dataSource) as T
        }
    }
}
