/*
 * Describes one browse event that links an album id and a track id with a browsed_at value and two
 * int codes, mapped by Gson under snake_case keys.
 */
package net.evnotec.tools.vo.xmly;

import com.google.gson.annotations.SerializedName;

public class AlbumBrowseRecord {
    /**
     * All fields are primitives, so any key missing during Gson deserialization leaves its field
     * at 0, and a real 0 cannot be told apart from an absent value.
     */
    @SerializedName("album_id")
    private long albumId;
    @SerializedName("track_id")
    private long trackId;
    @SerializedName("browsed_at")
    private long browsedAt;
    @SerializedName("business_type")
    private int businessType;
    @SerializedName("channel_id")
    private int channelId;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getBrowsedAt() {
        return browsedAt;
    }

    public void setBrowsedAt(long browsedAt) {
        this.browsedAt = browsedAt;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
