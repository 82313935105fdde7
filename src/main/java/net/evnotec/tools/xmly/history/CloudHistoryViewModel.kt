/*
 * Loads play history, single radios and the track list around a history entry through the SDK's
 * CommonRequest, and publishes each result into a LiveData field that a screen observes. Every
 * request reports its failures as text in message, so a single observer handles all error paths.
 * getPlayTracks calls XmlyPlayManager.playList before it sets tracks, so observers of tracks run
 * after playback has been handed its list. deleteHistory sends a batch delete and does not refresh
 * playHistories.
 */
package net.evnotec.tools.xmly.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.history.PlayHistory
import com.ximalaya.ting.android.opensdk.model.history.PlayHistoryList
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.xmly.XmlyDataCallback
import net.evnotec.tools.xmly.XmlyPlayManager

class CloudHistoryViewModel : ViewModel() {

    val playHistories = MutableLiveData<List<PlayHistory>>()
    val tracks: MutableLiveData<List<Track>> = MutableLiveData()
    val radio: MutableLiveData<Radio> = MutableLiveData()
    /**
     * This is the error channel for getHistories, getRadio and getPlayTracks. The text is shown to
     * the user as it is.
     */
    val message = MutableLiveData<String>()

    fun getHistories() {
        CommonRequest.getPlayHistoryByUid(hashMapOf(), object : XmlyDataCallback<PlayHistoryList>() {

            override fun onSuccess(playHistoryList: PlayHistoryList?) {
                // A null payload is dropped silently, so neither playHistories nor message
                // changes.
                playHistoryList ?: return
                playHistories.value = playHistoryList.playHistory

            }

            override fun onError(code: Int, msg: String?) {
                // The error text joins the code and the message. For example, code 500 with a null
                // msg gives "错误：500,".
                message.value = "错误：$code,${msg ?: ""}"
            }
        })
    }

    fun getRadio(radioId: Long) {
        // The API takes ids as a string. Only one id is sent here, so at most the first returned
        // radio is used.
        CommonRequest.getRadiosByIds(hashMapOf("ids" to radioId.toString()),
            object : XmlyDataCallback<RadioListById>() {
                override fun onSuccess(radioList: RadioListById?) {
                    // If isNullOrEmpty is false, the list is non-null, so the non-null assertion
                    // below cannot fail. A null or empty list sets message instead of radio.
                    if (!radioList?.radios.isNullOrEmpty()) {
                        radio.value = radioList!!.radios[0]
                    } else {
                        message.value = "电台获取失败"
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    message.value = "错误：$code,${msg ?: ""}"
                }
            })
    }

    fun getPlayTracks(albumId: Long, trackId: Long) {
        // contains_paid is sent as true, so the request also asks for paid tracks.
        CommonRequest.getLastPlayTracks(hashMapOf("album_id" to albumId.toString(),
            "track_id" to trackId.toString(),
            "contains_paid" to "true"),
            object : XmlyDataCallback<LastPlayTrackList>() {
                override fun onSuccess(lastPlayTrackList: LastPlayTrackList?) {
                    lastPlayTrackList ?: return
                    val trackList = lastPlayTrackList.tracks
                    if (!trackList.isNullOrEmpty()) {
                        // Playback starts at the index whose dataId matches the history's track,
                        // or at 0 if none matches. For example, dataIds [11, 12, 13] with trackId
                        // 12 give position 1.
                        val position = trackList.indices.find { index ->
                            trackId == trackList[index].dataId
                        } ?: 0
                        XmlyPlayManager.playList(trackList, position, true)
                        // The outer-class qualifier makes sure the ViewModel's tracks field is
                        // set, not a name inside the callback object.
                        this@CloudHistoryViewModel.tracks.value = lastPlayTrackList.tracks
                    } else {
                        message.value = "资源获取失败，请前往喜马拉雅App收听当前资源"
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    message.value = "错误：$code,${msg ?: ""}"
                }
            })
    }

    fun deleteHistory(items: List<PlayHistory>) {
        val records = mutableListOf<HistoryDeleteRecord>()
        items.forEach {
            // contentType 1 builds an album record and 2 builds a radio record. Any other type is
            // skipped and not sent.
            if (it.contentType == 1) {
                records.add(HistoryDeleteRecord(it.contentType, it.historyAlbum.albumId,
                    it.historyAlbum.trackId, deleted_at = System.currentTimeMillis()))
            } else if (it.contentType == 2) {
                records.add(HistoryDeleteRecord(it.contentType,
                    radio_id = it.historyRadio.radioId,
                    schedule_id = it.historyRadio.scheduleId,
                    deleted_at = System.currentTimeMillis()))
            }
        }
        // All records go as one JSON array string in a single parameter. The callback has no
        // overrides here, so neither the result nor any error reaches message.
        CommonRequest.batchDeleHistory(hashMapOf("play_history_records" to JsonUtils.toJson(records)),
            XmlyDataCallback())
    }

    /**
     * The property names are the snake_case keys that end up in the JSON. Fields that don't apply
     * to a record's type keep their defaults.
     */
    data class HistoryDeleteRecord(var content_type: Int,
                                   var album_id: Long = 0,
                                   var track_id: Long = 0,
                                   var radio_id: String = "",
                                   var schedule_id: Long = 0,
                                   var deleted_at: Long)
}
