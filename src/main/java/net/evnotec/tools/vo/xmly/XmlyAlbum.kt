/*
 * Album model read from snake_case JSON through its @SerializedName keys. It travels between
 * screens as a Parcel holding that same JSON, written by writeToParcel and read back by CREATOR,
 * so the Parcel form and the JSON form always agree.
 */
package net.evnotec.tools.vo.xmly

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.opensdk.model.album.Announcer
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import java.io.Serializable

/**
 * 喜马拉雅专辑，字段与开放平台专辑接口一致
 */
class XmlyAlbum : Parcelable {
    var id: Long = 0
    @SerializedName("album_title")
    var albumTitle: String? = null
    @SerializedName("album_tags")
    var albumTags: String? = null
    var meta: String? = null
    @SerializedName("short_rich_intro")
    var shortRichIntro: String = ""
    @SerializedName("recommend_reason")
    var recommendReason: String? = null
    @SerializedName("cover_url_small")
    var coverUrlSmall: String? = null
    @SerializedName("cover_url_middle")
    var coverUrlMiddle: String? = null
    @SerializedName("cover_url_large")
    var coverUrlLarge: String? = null
    /**
     * Starts as an empty Announcer rather than null; Gson replaces it when the JSON carries the
     * key.
     */
    var announcer: Announcer = Announcer()
    @SerializedName("play_count")
    var playCount: Long = 0
    @SerializedName("subscribe_count")
    var subscribeCount: Long = 0
    @SerializedName("include_track_count")
    var includeTrackCount: Long = 0
    @SerializedName("quality_score")
    var qualityScore: String? = null
    @SerializedName("is_paid")
    var isPaid: Boolean = false
    @SerializedName("last_uptrack")
    var lastUptrack: LastUpTrack? = null

    override fun describeContents() = 0

    /** Parcelled as its JSON, the form it came in. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    /** The album's newest track. */
    class LastUpTrack : Serializable {
        @SerializedName("track_id")
        var trackId: Long = 0
        @SerializedName("track_title")
        var trackTitle: String? = null
    }

    companion object CREATOR : Parcelable.Creator<XmlyAlbum> {
        /**
         * Reads back the one string that writeToParcel wrote and parses it; the class's
         * no-argument constructor supplies the defaults for keys missing from that JSON.
         */
        override fun createFromParcel(source: Parcel): XmlyAlbum = Gson().fromJson(source.readString(), XmlyAlbum::class.java)

        override fun newArray(size: Int): Array<XmlyAlbum?> = arrayOfNulls(size)
    }
}
