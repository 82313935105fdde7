/*
 * Keeps a play history of tracks, radios and schedules in a local repository and sends entries to
 * the cloud through XimalayaRequest. When playback starts, addPlayHistory creates or refreshes the
 * entry keyed by historyDataId, fills its fields according to the model type, then stores and
 * uploads it. Later, updateLastPlayModel stamps that same entry with the end time and break
 * position. Reads go through the repository, and findAll returns its pages through callbacks.
 */
package net.evnotec.tools.xmly.history

import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evnotec.tools.network.repository.XmlyPlayHistoryRepository
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.XmlyPlayHistory
import net.evnotec.tools.xmly.XimalayaRequest

object PlayHistoryManager {
    private val repository: XmlyPlayHistoryRepository = XmlyPlayHistoryRepository()
    private val tokenManager: AccessTokenManager = AccessTokenManager.getInstanse()

    /**
     * runBlocking blocks the calling thread until the lookup, update and upload finish. If no
     * entry exists yet for the model's history id, nothing happens, so addPlayHistory must have
     * run for this model first.
     */
    fun updateLastPlayModel(model: PlayableModel, breakSecond: Int, uploadCloud: Boolean) {
        runBlocking(Dispatchers.IO) {
            repository.findByDataIdSync(model.historyDataId())?.let {
                it.playEndAt = System.currentTimeMillis()
                it.breakSecond = breakSecond
                repository.update(it)
                // The upload happens only when the caller asks for it and a user is logged in.
                // Otherwise the change stays local.
                if (uploadCloud && tokenManager.hasLogin()) {
                    XimalayaRequest.addPlayHistory(it)
                }
            }
        }
    }

    fun addPlayHistory(model: PlayableModel) {
        runBlocking(Dispatchers.IO) {
            // Reusing the stored entry when one exists keeps a single history row per
            // historyDataId.
            var item = repository.findByDataIdSync(model.historyDataId())
            if (item == null) {
                item = XmlyPlayHistory()
            }
            item.let {
                it.playBeginAt = System.currentTimeMillis()
                it.contentType = model.contentType()
                it.dataId = model.historyDataId()
                // A previously stored entry starts over from the beginning
                if (it.id != null) {
                    it.breakSecond = 0
                }
                when (model) {
                    is Track -> {
                        // The Track kind selects which fields are filled. "radio" sets only the
                        // radio name, "schedule" sets the radio and program names, and any other
                        // kind sets the album and track fields.
                        when (model.kind) {
                            "radio" -> {
                                item.radioName = model.trackTitle
                            }
                            "schedule" -> {
                                item.radioName = model.radioName
                                item.programName = model.trackTitle
                            }
                            else -> {
                                item.albumTitle = model.album?.albumTitle
                                item.trackDuration = model.duration
                                item.trackId = model.dataId
                                item.trackTitle = model.trackTitle
                            }
                        }
                        // Each size-specific cover URL falls back to validCover when it is null.
                        item.coverUrlLarge = model.coverUrlLarge ?: model.validCover
                        item.coverUrlMiddle = model.coverUrlMiddle ?: model.validCover
                        item.coverUrlSmall = model.coverUrlSmall ?: model.validCover
                    }
                    is Schedule -> {
                        item.radioName = model.radioName
                        item.programName = model.relatedProgram.programName
                    }
                    is Radio -> {
                        item.radioName = model.radioName
                        item.programName = model.programName
                        item.coverUrlLarge = model.coverUrlLarge
                        item.coverUrlSmall = model.coverUrlSmall
                        item.coverUrlMiddle = model.coverUrlLarge
                    }
                }
                repository.insert(item)
                // This upload runs without the login check used in updateLastPlayModel.
                XimalayaRequest.addPlayHistory(item)
            }
        }
    }

    /**
     * Unlike the other methods, this one does not block. Results and errors arrive through the
     * callbacks.
     */
    fun findAll(page: Int, callback: ((PageInfo<XmlyPlayHistory>) -> Unit), error: ((msg: String) -> Unit)) {
        repository.findAll(page, callback, error)
    }

    /**
     * Blocks the caller until the repository returns the latest entry, or null if there is none.
     */
    fun getLastPlayHistory(): XmlyPlayHistory? {
        return runBlocking(context = Dispatchers.IO) {
            repository.findLastPlayHistory()
        }
    }

    fun delete(items: List<XmlyPlayHistory>) {
        repository.delete(items)
    }
}
