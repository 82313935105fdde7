/*
 * Derives, from a playable model's kind and concrete type, the content type and the data id that
 * play-history entries are keyed by.
 */
package net.evnotec.tools.xmly.history

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import net.evnotec.tools.vo.XmlyPlayHistory

// 1: album, 2: radio
fun PlayableModel.contentType(): Int {
    return when (kind) {
        "schedule", "radio" -> 2
        else -> 1
    }
}

fun PlayableModel.historyDataId(): String {
    val type = contentType()
    return when {
        // An album track keys on its album id, so every track of one album yields the same id; a
        // track without an album uses its own id.
        type == 1 && this is Track -> XmlyPlayHistory.generateDataId(album?.albumId
                ?: dataId, type)
        kind == "schedule" && this is Track -> XmlyPlayHistory.generateDataId(radioId, type)
        this is Schedule -> XmlyPlayHistory.generateDataId(radioId, type)
        else -> XmlyPlayHistory.generateDataId(dataId, type)
    }
}
