/*
 * Runs track searches by keyword, category and sort dimension through the repository, collects
 * pages in an in-memory list and publishes that list through LiveData. It also loads the category
 * list and, for a chosen track, fetches a play list and hands it to XmlyPlayManager. searchTracks
 * resets paging and bumps a generation counter whenever a criterion changes. requestAndSaveData
 * then fetches one page, and its callbacks drop any response whose generation has moved on.
 * requireMore and listScrolled fetch further pages only while no request is in flight and pages
 * remain.
 */
package net.evnotec.tools.xmly.search

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.category.Category
import com.ximalaya.ting.android.opensdk.model.category.CategoryList
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.repository.XmlyRepository
import net.evnotec.tools.xmly.XmlyDataCallback
import net.evnotec.tools.xmly.XmlyPlayManager

class TrackSearchViewModel : PagingViewModel() {

    // 仓库
    private val repository = XmlyRepository()
    // 回复结果，当管理调用请求后，它会给此值赋值
    val reposResult = MutableLiveData<List<Track>>()

    // 异常消息
    val error = MutableLiveData<String>()

    // 一般消息
    val message = MutableLiveData<String>()

    // 分类集合
    val categories = MutableLiveData<List<Category>>()

    /**
     * Null until the first search; the defaults of searchTracks read these fields, so a call with
     * no arguments repeats the current criteria.
     */
    private var keyword: String? = null

    /**
     * 0 matches the id of the "全部" entry that getCategories puts first.
     */
    private var categoryId: Long = 0L

    // 默认相关度
    private var calcDimension: String = "relation"

    /**
     * Holds the list most recently handed to XmlyPlayManager by getPlayTracks.
     */
    val playTracks = MutableLiveData<List<Track>>()

    // 缓存
    private val inMemoryCache: MutableList<Track> = mutableListOf()
    /**
     * Next page to ask for; advanced only by a successful response of the current generation.
     */
    private var lastRequestPage = 1
    /**
     * Taken from the last response; starting at 1 lets page 1 pass the check in requireMore before
     * any response.
     */
    private var totalPage = 1
    /**
     * True while a page request is pending; both callbacks of the current generation clear it.
     */
    private var isRequestInProgress = false
    /**
     * Captured by each request and compared in its callbacks, so late replies to an older search
     * never touch the cache or paging.
     */
    private var requestGeneration = 0

    fun searchTracks(keyword: String? = this.keyword, categoryId: Long = this.categoryId, calcDimension: String = this.calcDimension) {
        // A changed criterion restarts from page 1 with an empty cache. Identical criteria, e.g.
        // searching "a" twice with the same category and dimension, send no request and only post
        // to error.
        if (keyword != this.keyword || calcDimension != this.calcDimension || categoryId != this.categoryId) {
            lastRequestPage = 1
            totalPage = 1
            inMemoryCache.clear()
            // Makes any request still pending for the old criteria stale.
            requestGeneration++
            this.keyword = keyword
            this.categoryId = categoryId
            this.calcDimension = calcDimension
            requestAndSaveData(keyword, categoryId, calcDimension)
        } else {
            error.value = "重复搜索"
        }
    }

    fun requestAndSaveData(keyword: String?, categoryId: Long, calcDimension: String) {
        isRequestInProgress = true
        // Read before the call so both callbacks can tell whether a newer search has started.
        val generation = requestGeneration
        repository.searchTracks(
            keyword, calcDimension, categoryId, lastRequestPage,
            callback = onResult@{
                // A stale reply leaves isRequestInProgress alone, since the newer request has
                // already set it.
                if (generation != requestGeneration) return@onResult
                lastRequestPage++
                totalPage = it.totalPage
                inMemoryCache.addAll(it.docs ?: emptyList())
                isRequestInProgress = false
                // With under 20 tracks cached and more pages on the server, the next page is
                // fetched before publishing. For example, 8 tracks from page 1 of 3 trigger page
                // 2. The flag cleared above lets requireMore go ahead.
                if (inMemoryCache.size < 20 && it.currentPage < it.totalPage) {
                    requireMore()
                } else {
                    reposResult.value = inMemoryCache
                }
            },
            error = onError@{
                if (generation != requestGeneration) return@onError
                // lastRequestPage is not advanced, so the next requireMore asks for the same page
                // again.
                error.value = it
                isRequestInProgress = false
            }
        )
    }

    // 加载更多
    fun requireMore() {
        // 如果请求还没有完成，则不去请求
        if (!isRequestInProgress && lastRequestPage <= totalPage) {
            requestAndSaveData(keyword, categoryId, calcDimension)
        }
    }

    // 获取分类
    fun getCategories() {
        CommonRequest.getCategories(
            hashMapOf(), object : IDataCallBack<CategoryList> {
            override fun onSuccess(categoryList: CategoryList?) {
                // Covers both a null result and a null or empty category list.
                if (categoryList?.categories.isNullOrEmpty()) {
                    message.value = "获取分类为空"
                    return
                }
                val list = mutableListOf<Category>()
                // The default categoryId of 0 selects this synthetic first entry.
                list.add(Category().apply {
                    id = 0L
                    categoryName = "全部"
                })
                // The check above guarantees non-null here; the safe-call chain gives no smart
                // cast.
                list.addAll(categoryList!!.categories)
                categories.value = list
            }

            override fun onError(code: Int, msg: String?) {
                // Reads as "错误：code,msg", with msg left empty when null.
                message.value = "${"错误："}$code,${msg ?: ""}"
            }
        })
    }

    fun getPlayTracks(track: Track) {
        CommonRequest.getLastPlayTracks(
            hashMapOf(
                "album_id" to track.album?.albumId?.toString(),
                "track_id" to track.dataId.toString(),
                "contains_paid" to track.isPaid.toString()
            ), object : XmlyDataCallback<LastPlayTrackList>() {
                override fun onSuccess(playList: LastPlayTrackList?) {
                    // A null result is ignored without any message.
                    if (playList == null) {
                        return
                    }
                    if (playList.tracks.isNullOrEmpty()) {
                        message.value = "资源获取失败，请前往喜马拉雅App收听当前资源"
                        return
                    }
                    // Position of the chosen track in the returned list, matched by dataId; if it
                    // is absent, playback starts at index 0.
                    val index =
                        (0 until playList.tracks.size).firstOrNull { track.dataId == playList.tracks[it].dataId }
                    XmlyPlayManager.playList(playList.tracks, index ?: 0, true)
                    playTracks.value = playList.tracks
                }

                override fun onError(code: Int, msg: String?) {
                    message.value = "${"错误："}$code,${msg ?: ""}"
                }
            })
    }

    override fun listScrolled(
        visibleItemCount: Int,
        firstVisibleItem: Int,
        totalItemCount: Int
    ) {
        // Loads ahead when within 5 items of the end. For example, first 30, visible 10, total 44
        // gives 45 ≥ 44, so requireMore is called; it still does nothing if a request is pending
        // or no pages remain.
        if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
            requireMore()
        }
    }
}
