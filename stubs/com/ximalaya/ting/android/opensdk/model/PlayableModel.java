/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;

public class PlayableModel {
    @SerializedName("id")
    private long dataId;
    private String kind;
    @SerializedName("last_played_mills")
    private int lastPlayedMills;

    public long getDataId() { return dataId; }
    public void setDataId(long dataId) { this.dataId = dataId; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public int getLastPlayedMills() { return lastPlayedMills; }
    public void setLastPlayedMills(int lastPlayedMills) { this.lastPlayedMills = lastPlayedMills; }
}
