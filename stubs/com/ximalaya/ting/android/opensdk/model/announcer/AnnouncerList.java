/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.announcer;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;

public class AnnouncerList {
    @SerializedName("total_page") private int totalPage;
    @SerializedName("total_count") private int totalCount;
    @SerializedName("announcers") private List<Announcer> items;

    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<Announcer> getAnnouncerList() { return items; }
}
