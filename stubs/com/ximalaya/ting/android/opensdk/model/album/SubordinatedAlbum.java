/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

public class SubordinatedAlbum {
    @SerializedName("id") private long albumId;
    @SerializedName("album_title") private String albumTitle;
    @SerializedName("cover_url_middle") private String coverUrlMiddle;

    public long getAlbumId() { return albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
}
