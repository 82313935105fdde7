/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.album;

import com.google.gson.annotations.SerializedName;

public class Announcer implements java.io.Serializable {
    private long id;
    private String nickname;
    @SerializedName("avatar_url") private String avatarUrl;
    private String vsignature;
    @SerializedName("follower_count") private long followerCount;
    @SerializedName("released_track_count") private long releasedTrackCount;

    public long getAnnouncerId() { return id; }
    public String getNickname() { return nickname; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getVsignature() { return vsignature; }
    public long getFollowerCount() { return followerCount; }
    public long getReleasedTrackCount() { return releasedTrackCount; }
}
