/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.google.gson.annotations.SerializedName;

public class RadioCategory {
    private long id;
    @SerializedName("radio_category_name") private String radioCategoryName;

    public long getId() { return id; }
    public String getRadioCategoryName() { return radioCategoryName; }
}
