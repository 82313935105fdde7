/*
 * Stand-in for the Ximalaya SDK's category model (outside code with no registry): the fields the app
 * reads, filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.category;

import com.google.gson.annotations.SerializedName;

public class Category {
    private long id;
    @SerializedName("category_name") private String categoryName;
    @SerializedName("cover_url_middle") private String coverUrlMiddle;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String coverUrlMiddle) { this.coverUrlMiddle = coverUrlMiddle; }
}
