/*
 * Mutable play history entry keyed by dataId, a string that joins contentType and id with an
 * underscore. The companion both builds and parses that key, so both sides must use the same
 * format.
 */
package net.evnotec.tools.vo

/**
 * 播放历史记录
 */
class XmlyPlayHistory {
    var id: Long? = null
    var trackId = 0L
    var coverUrlLarge: String? = null
    var coverUrlMiddle: String? = null
    var coverUrlSmall: String? = null
    var trackTitle: String? = null
    /**
     * The default is track content.
     */
    var contentType = HISTORY_TRACK
    var dataId: String = ""
    var trackDuration: Int = 0
    var radioName: String? = null
    var albumTitle: String? = null
    var programName: String? = null
    var playBeginAt: Long = 0L
    var playEndAt: Long = 0L
    /**
     * The default 0 equals UPLOAD_FLAG_NO_LOGIN.
     */
    var uploadCloudFlag: Int = 0
    var breakSecond = 0

    companion object {
        /**
         * Takes the piece after the first underscore, so "1_42" gives 42. A missing piece or
         * non-number text returns 0.
         */
        fun parseDataId(dataId: String): Long {
            return try {
                dataId.split("_")[1].toLong()
            } catch (e: Exception) {
                0L
            }
        }

        /**
         * The type comes first, so an id of 9 with type 2 gives "2_9".
         */
        fun generateDataId(id: Long, contentType: Int): String {
            return "${contentType}_$id"
        }
    }
}
