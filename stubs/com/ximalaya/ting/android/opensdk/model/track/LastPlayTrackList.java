/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LastPlayTrackList {
    @SerializedName("total_page") private int totalPage;
    @SerializedName("total_count") private int totalCount;
    @SerializedName("current_page") private int pageid;
    private List<Track> tracks;

    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public int getPageid() { return pageid; }
    public List<Track> getTracks() { return tracks; }
}
