/*
 * Pages through locally stored play history for the history list and turns a tapped entry into
 * playable content fetched through the Ximalaya open SDK. getHistories resets paging and loads
 * page one. listScrolled then loads each further page as the list nears its end, appends it to
 * inMemoryCache and republishes the cache. getRadio and getPlayTracks query by id and publish to
 * radio or tracks, and failures are published as text on message.
 */
package net.evnotec.tools.xmly.history

import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.XmlyPlayHistory
import net.evnotec.tools.xmly.XmlyDataCallback
import net.evnotec.tools.xmly.XmlyPlayManager

class LocalPlayHistoryViewModel : PagingViewModel() {

    /**
     * Prevents overlapping page loads; it is cleared on both success and failure.
     */
    private var isRequestInProgress = false
    private var totalPage = 1
    /**
     * This is the next page to request, not the last one received; loading stops once it passes
     * totalPage.
     */
    private var lastRequestPage = 1

    val reposResult = MutableLiveData<List<XmlyPlayHistory>>()
    /**
     * Accumulates every loaded page, and reposResult is given this same instance each time.
     */
    private val inMemoryCache = ArrayList<XmlyPlayHistory>()
    val radio = MutableLiveData<Radio>()
    val tracks = MutableLiveData<List<Track>>()
    val message = MutableLiveData<String>()

    fun getHistories() {
        inMemoryCache.clear()
        totalPage = 1
        isRequestInProgress = false
        lastRequestPage = 1
        requestAndSaveData()
    }

    fun requestAndSaveData() {
        isRequestInProgress = true
        PlayHistoryManager.findAll(lastRequestPage, { it: PageInfo<XmlyPlayHistory> ->
            totalPage = it.pages
            // Example: a reply with pageNum 2 and pages 3 sets this to 3, so one more load is
            // allowed; after page 3 it becomes 4 and requireMore stops.
            lastRequestPage = it.pageNum + 1
            inMemoryCache.addAll(it.result)
            reposResult.value = inMemoryCache
            isRequestInProgress = false
        }, {
            isRequestInProgress = false
        })
    }

    fun requireMore() {
        if (!isRequestInProgress && this.lastRequestPage <= totalPage) {
            requestAndSaveData()
        }
    }

    override fun listScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Example: first 10, visible 6 and total 20 give 21 >= 20, so the next page is requested
        // five items before the end.
        if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
            requireMore()
        }
    }

    fun getRadio(radioId: Long) {
        val map = hashMapOf("ids" to radioId.toString())
        CommonRequest.getRadiosByIds(map, object : XmlyDataCallback<RadioListById>() {

            override fun onSuccess(id: RadioListById?) {
                if (id?.radios?.isNotEmpty() == true) {
                    // Only one id is requested, so only the first radio in the reply is used.
                    radio.value = id.radios[0]
                } else {
                    message.value = "电台获取失败"
                }
            }

            override fun onError(code: Int, msg: String?) {
                // The code and message are joined with a comma, and a null message becomes empty.
                message.value = "错误：$code,${msg ?: ""}"
            }
        })
    }

    fun getPlayTracks(albumId: Long, trackId: Long) {
        val map = hashMapOf("album_id" to albumId.toString(), "track_id" to trackId.toString(), "contains_paid" to "true")
        CommonRequest.getLastPlayTracks(map, object : XmlyDataCallback<LastPlayTrackList>() {

            override fun onSuccess(list: LastPlayTrackList?) {
                // A null reply is dropped without any message, unlike an empty track list.
                if (list == null) return
                val trackList = list.tracks
                if (trackList?.isNotEmpty() == true) {
                    // Stays 0 when trackId is not in the reply, so playback then starts at the
                    // head of the returned list.
                    var index = 0
                    for (i in trackList.indices) {
                        if (trackId == trackList[i].dataId) {
                            index = i
                            break
                        }
                    }
                    trackList.let {
                        // 设置当前播放列表
                        XmlyPlayManager.playList(it, index, true)
                    }
                    // The playlist is set before tracks is published, so the fragment opens the
                    // play screen only after playback has been queued.
                    tracks.value = trackList
                } else {
                    message.value = "资源获取失败，请前往喜马拉雅App收听当前资源"
                }
            }

            override fun onError(code: Int, msg: String?) {
                message.value = "错误：$code,${msg ?: ""}"
            }
        })
    }
}
