/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;

/** A token read from the sign-in result; without a token in it there is none. */
public class XmlyAuth2AccessToken {
    private String token;
    private String refreshToken;
    private long expiresAt;
    private String uid;

    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null || bundle.getString("access_token") == null) return null;
        XmlyAuth2AccessToken t = new XmlyAuth2AccessToken();
        t.token = bundle.getString("access_token");
        t.refreshToken = bundle.getString("refresh_token");
        t.expiresAt = bundle.getLong("expires_in");
        t.uid = bundle.getString("uid");
        return t;
    }

    public boolean isSessionValid() { return token != null && !token.isEmpty(); }
    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public long getExpiresAt() { return expiresAt; }
    public String getUid() { return uid; }
}
