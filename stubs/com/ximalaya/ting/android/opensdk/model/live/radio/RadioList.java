/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.google.gson.annotations.SerializedName;
import java.util.List;


public class RadioList {
    @SerializedName("total_page") private int totalPage;
    @SerializedName("total_count") private int totalCount;
    @SerializedName("radios") private List<Radio> items;

    public int getTotalPage() { return totalPage; }
    public int getTotalCount() { return totalCount; }
    public List<Radio> getRadios() { return items; }
}
