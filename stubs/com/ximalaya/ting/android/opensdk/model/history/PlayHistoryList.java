/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class PlayHistoryList {
    @SerializedName("total_page") private int totalPage;
    @SerializedName("total_count") private int totalCount;
    @SerializedName("play_history") private List<PlayHistory> items;

    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<PlayHistory> getPlayHistory() { return items; }
}
