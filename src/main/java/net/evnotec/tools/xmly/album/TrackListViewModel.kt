/*
 * Keeps a growing, paged list of an album's tracks fetched through the Ximalaya open SDK and
 * publishes it through LiveData. requestTracks clears the cache and starts at a chosen page.
 * Scrolling near the end calls requireMore to append the next page, while requirePrevious prepends
 * the page before startPage. Every fetch goes through requestAndSaveData, which sets
 * isRequestInProgress so requireMore and requirePrevious skip while a load runs; its callback
 * clears that flag along with isRequirePrevious and refreshing. reverseList flips the cached list
 * and asks for last-play data to reset the page cursors for the new order.
 */
package net.evnotec.tools.xmly.album

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.xmly.XmlyDataCallback

class TrackListViewModel : PagingViewModel() {
    var trackList: TrackList? = null
    /**
     * Holds the tracks of every loaded page in display order; repos and trackList are handed this
     * same list object, not a copy.
     */
    private val inMemoryCache = mutableListOf<Track>()
    private var isRequestInProgress = false
    private var isRequirePrevious = false
    private var requestParams: HashMap<String, String>? = null
    val repos = MutableLiveData<List<Track>>()
    val totalCount = MutableLiveData<Int>()
    private var lastVisibleItemPosition = 0
    var totalPage = 0
    /**
     * startPage is the lowest page loaded so far, and lastRequestedPage is the next page to fetch
     * after the highest one.
     */
    var startPage = 0
    var lastRequestedPage = 1
    var albumId : Long = 0

    val refreshing = MutableLiveData<Boolean>()

    fun requestTracks(albumId: Long, sortAsc: Boolean, lastRequestedPage: Int) {
        this.albumId = albumId
        inMemoryCache.clear()
        this.lastRequestedPage = lastRequestedPage
        startPage = lastRequestedPage
        val sort = if (sortAsc) "asc" else "desc"
        requestParams = hashMapOf("album_id" to albumId.toString(), "sort" to sort, "page" to lastRequestedPage.toString())
        requestAndSaveData(requestParams!!)
    }

    fun requireMore() {
        if (isRequestInProgress) {
            return
        }
        // totalPage stays 0 until a response arrives, so no further page is asked for before the
        // first load succeeds.
        if (lastRequestedPage <= totalPage) {
            // may be null
            requestParams?.let {
                it["page"] = lastRequestedPage.toString()
                requestAndSaveData(it)
            }
        }
    }


    fun requirePrevious() {
        refreshing.value = true
        if (!isRequestInProgress && startPage > 1 && requestParams != null) {
            startPage--
            isRequirePrevious = true
            requestParams!!["page"] = startPage.toString()
            requestAndSaveData(requestParams!!)
        } else {
            refreshing.value = false
        }
    }

    fun requestAndSaveData(map: HashMap<String, String>) {
        isRequestInProgress = true
        CommonRequest.getTracks(map, object : XmlyDataCallback<TrackList>() {
            override fun onSuccess(it: TrackList?) {
                it?.let {
                    if (totalCount.value == null || totalCount.value != it.totalCount) {
                        totalCount.value = it.totalCount;
                    }

                    totalPage = it.totalPage
                    // A previous page goes in front of the cached tracks at index 0; a next page
                    // is appended after them.
                    val index = if (isRequirePrevious) 0 else inMemoryCache.size
                    setList(tracks = it.tracks, index = index)
                    // Counts up only after a next-page load; a previous-page load leaves the
                    // next-page cursor where it is.
                    if (!isRequirePrevious) lastRequestedPage++
                }

                // The latest response is kept, but its tracks are swapped for the whole cache; a
                // null response leaves trackList null.
                trackList = it
                trackList?.run {
                    tracks = inMemoryCache
                }
                refreshing.value = false
                isRequirePrevious = false
                isRequestInProgress = false
            }

            override fun onError(code: Int, message: String?) {
                isRequestInProgress = false
                isRequirePrevious = false
                refreshing.value = false
            }
        })
    }

    fun setList(tracks: List<Track>, index: Int = inMemoryCache.size) {
        this.inMemoryCache.addAll(index, tracks)
        this.repos.value = inMemoryCache
    }

    override fun listScrolled(visibleItemCount: Int, lastVisibleItemPosition: Int, totalItemCount: Int) {
        this.lastVisibleItemPosition = lastVisibleItemPosition
        // Loads ahead within five items of the end, e.g. 10 visible + position 85 + 5 = 100 meets
        // a total of 100 and triggers requireMore.
        if (visibleItemCount + lastVisibleItemPosition + 5 >= totalItemCount) {
            requireMore()
        }
    }

    /**
     * Assumes 20 tracks per page, e.g. startPage 3 and last visible position 4 give 2 * 20 + 4 =
     * 44.
     */
    fun getSelectedPosition() = (startPage - 1) * 20 + lastVisibleItemPosition

    fun requestLastPlayTracks(albumId: Long, track: Track, sortAsc: Boolean) {
        val sort = if (sortAsc) "asc" else "desc"
        requestParams = hashMapOf("album_id" to albumId.toString(), "sort" to sort)
        requestParams!!["track_id"] = track.dataId.toString()
        requestParams!!["contains_paid"] = track.isPaid.toString()
        CommonRequest.getLastPlayTracks(requestParams!!, object : XmlyDataCallback<LastPlayTrackList>() {
            override fun onSuccess(lastPlayList: LastPlayTrackList?) {
                lastPlayList?.let {
                    startPage = if (inMemoryCache.isNotEmpty()) {
                        // 根据此列表的第一个元素计算，倒序页数在顺序是开始页数，顺序页数是倒序开始页数
                        val firstTrack = inMemoryCache[0]
                        // For ascending order, a first track with orderNum 45 gives 45 / 20 + 1 =
                        // page 3.
                        if (sortAsc) firstTrack.orderNum / 20 + 1 else (it.totalPage - firstTrack.orderNum) / 20 + 1
                    } else {
                        it.pageid
                    }

                    // The next page to append is the one after the page the server reports.
                    lastRequestedPage = it.pageid + 1
                    totalPage = it.totalPage
                    totalCount.value = it.totalCount
                }
            }
        })
    }

    fun reverseList(sortAsc: Boolean) {
        if (inMemoryCache.isNotEmpty()) {
            inMemoryCache.reverse()

            // After reversing, the last cached track is sent as the anchor for the last-play
            // request. repos is republished at once, while the page cursors change only later in
            // the callback.
            val lastItem = inMemoryCache[inMemoryCache.size - 1]
            requestLastPlayTracks(albumId, lastItem, sortAsc)
            repos.value = inMemoryCache
        }
    }
}
