/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 */
package com.ximalaya.ting.android.opensdk.model.live.program;

import com.google.gson.annotations.SerializedName;

public class LiveAnnouncer {
    @SerializedName("nickname") private String nickName;

    public String getNickName() { return nickName; }
}
