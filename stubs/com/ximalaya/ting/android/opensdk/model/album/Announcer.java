/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

public class Announcer implements java.io.Serializable {
    private long id;
    private String nickname;
    @SerializedName("avatar_url") private String avatarUrl;

    public long getAnnouncerId() { return id; }
    public String getNickname() { return nickname; }
    public String getAvatarUrl() { return avatarUrl; }
}
