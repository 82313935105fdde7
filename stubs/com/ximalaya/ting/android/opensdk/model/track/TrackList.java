/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;

public class TrackList extends CommonTrackList<Track> {
    @SerializedName("total_page") private int totalPage;
    @SerializedName("total_count") private int totalCount;
    @SerializedName("current_page") private int currentPage;

    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public int getCurrentPage() { return currentPage; }
}
