/*
 * Holds the state of a paged forum thread screen and loads thread pages through ForumDataSource.
 * Full loads go to posts, while pages appended after or before them go to nextPageItems or
 * previousPageItems. Failures go to toastMsg. nextPage and previousPage work out the neighbouring
 * page from the floor numbers of loaded posts, assuming 20 floors per page, and then call request.
 * reply and editPost call refresh when the data source reports success. Browse history is read and
 * written on the IO dispatcher through a repository.
 */
package net.evnotec.tools.forum

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.network.repository.ForumBrowseHistoryRepository
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.vo.ForumBrowseHistory
import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.ForumThreadDetail

class ThreadViewModel(private val dataSource: ForumDataSource) : ViewModel() {
    val posts = MutableLiveData<List<ForumPost>>()
    val nextPageItems = MutableLiveData<List<ForumPost>?>()
    val previousPageItems = MutableLiveData<List<ForumPost>?>()
    val threadDetail = MutableLiveData<ForumThreadDetail?>()
    val toastMsg = MutableLiveData<String>()
    var currentPage = 1
    var totalPage = 1
    private val historyRepository = ForumBrowseHistoryRepository()
    lateinit var forumPost: ForumPost

    /**
     * Runs the lookup on IO, keyed as "forumId_tid", and joins it so the caller suspends until
     * history is set; a null id appears as the text "null" in the key.
     */
    suspend fun getBrowseHistory(forumId: String?, tid: String?): ForumBrowseHistory? {
        var history: ForumBrowseHistory? = null
        val job = viewModelScope.launch(Dispatchers.IO) {
            history = historyRepository.selectById("${forumId}_${tid}")
        }
        job.join()
        return history
    }

    fun request(
        tid: String? = threadDetail.value?.tid,
        page: Int,
        uid: String? = null,
        appendItems: Boolean = false,
        next: Boolean = true,
        force: Boolean = false
    ) {
        // A repeat request for the last requested page is dropped unless force is set. The page is
        // recorded before the callback runs, so a failed page stays blocked until another page or
        // a forced call is requested.
        if (lastRequestPage == page && !force) {
            return
        }
        if (tid.isNullOrEmpty()) {
            toastMsg.value = "数据获取失败"
            return
        }
        // When showFloor is true, forumPost's uid is sent with the request, so forumPost must
        // already be assigned or lateinit access throws.
        val logId = if (showFloor) forumPost.uid else null
        LogUtils.v(
            "BaseThreadDetailsActivity",
            "request page = $page,uid = $logId,append = $appendItems,next = $next,force = $force"
        )
        lastRequestPage = page
        dataSource.getThread(tid, page, logId, { detail ->
            if (detail == null) {
                toastMsg.value = "数据获取失败"
            } else {
                // Only the first successful response sets threadDetail, so its totalpage is not
                // refreshed by later loads.
                if (threadDetail.value == null)
                    threadDetail.value = detail
                if (detail.postlist != null)
                    // An appended page goes to the stream for its direction; a plain load replaces
                    // posts and clears both append streams.
                    if (appendItems) {
                        if (next) {
                            nextPageItems.value = detail.postlist
                        } else {
                            previousPageItems.value = detail.postlist
                        }
                    } else {
                        posts.value = detail.postlist
                        nextPageItems.value = null
                        previousPageItems.value = null
                    }
            }
        }) { toastMsg.value = it ?: "数据获取失败" }
    }

    fun nextPage() {
        val items = nextPageItems.value ?: posts.value
        if (items.isNullOrEmpty()) {
            return
        }
        val detail = threadDetail.value ?: return
        // A page holds 20 floors; only a full page can have a following one
        val floor = items.last().floor
        // Example: a last floor of 40 gives page 2, and page 3 is requested if totalpage exceeds
        // 2; a last floor of 35 is a partial page and stops here.
        if (floor % 20 != 0) {
            return
        }
        val page = floor / 20
        if (page >= detail.totalpage) {
            return
        }
        this@ThreadViewModel.request(detail.tid, page + 1, null, true, true)
    }

    fun previousPage() {
        val items = previousPageItems.value ?: posts.value
        if (items.isNullOrEmpty()) {
            return
        }
        val detail = threadDetail.value ?: return
        val floor = items.first().floor
        // Example: a first floor of 41 gives 41/20+1 = 3, so page 2 is requested; a first floor of
        // 1 gives page 1 and stops.
        val page = floor / 20 + 1
        if (page <= 1) {
            return
        }
        this@ThreadViewModel.request(detail.tid, page - 1, null, true, false)
    }

    /**
     * Starts at 0, so the first request for any page of 1 or more passes the duplicate check.
     */
    private var lastRequestPage = 0
    var showFloor = false
    /**
     * Forces a full reload of page totalPage. Nothing in this class changes totalPage, so it stays
     * 1 unless a caller sets it.
     */
    fun refresh() {
        request(page = totalPage, appendItems = false, next = true, force = true)
    }

    fun reply(content: String?, plat: String? = null) {
        dataSource.replyPost(
            threadDetail.value?.tid,
            threadDetail.value?.fid,
            plat,
            content,
            onSuccess = {
                if (it) {
                    refresh()
                    toastMsg.value = "回帖成功"
                }
            },
            onError = { toastMsg.value = it })
    }

    fun editPost(
        title: String?,
        content: String?,
        pid: String?,
        position: String?
    ) {
        dataSource.editPost(
            threadDetail.value?.fid,
            threadDetail.value?.tid,
            content,
            pid,
            title,
            position,
            onSuccess = {
                if (it) {
                    refresh()
                    toastMsg.value = "回帖成功"
                }
            },
            onError = { toastMsg.value = it })
    }


    /**
     * Launches the insert on IO without waiting, so callers do not know when it completes.
     */
    fun insertOrUpdateHistory(history: ForumBrowseHistory) {
        viewModelScope.launch(Dispatchers.IO) { historyRepository.insert(history) }
    }

    class Factory(private val dataSource: ForumDataSource) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a ThreadViewModel whatever modelClass asks for; the cast is unchecked.
            return ThreadViewModel(dataSource) as T
        }
    }
}
