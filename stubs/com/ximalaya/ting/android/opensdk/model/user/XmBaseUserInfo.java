/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.user;

import com.google.gson.annotations.SerializedName;

public class XmBaseUserInfo {
    private long id;
    @SerializedName("nickname") private String nickName;
    @SerializedName("avatar_url") private String avatarUrl;
    @SerializedName("is_vip") private boolean vip;
    @SerializedName("vip_expired_at") private long vipExpiredAt;

    public long getId() { return id; }
    public String getNickName() { return nickName; }
    public String getAvatarUrl() { return avatarUrl; }
    public boolean isVip() { return vip; }
    public long getVipExpiredAt() { return vipExpiredAt; }
}
