/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Holds the Ximalaya sign-in token. The stand-in sign-in never signs in, so no token is ever set
 * and hasLogin stays false unless the app sets one itself.
 */
public class AccessTokenManager {
    private static final AccessTokenManager INSTANCE = new AccessTokenManager();
    private String token;
    private String refreshToken;
    private String uid;

    public static AccessTokenManager getInstanse() { return INSTANCE; }

    public boolean hasLogin() { return token != null && !token.isEmpty(); }
    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public String getUid() { return uid; }

    public void setAccessTokenAndUid(String token, String refreshToken, long expiresIn, String uid) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.uid = uid;
    }

    /** Signs out: the token is dropped. */
    public void loginOut(ILoginOutCallBack callBack) {
        token = null;
        refreshToken = null;
        uid = null;
        if (callBack != null) callBack.onSuccess();
    }
}
