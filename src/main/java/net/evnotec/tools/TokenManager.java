/*
 * Keeps the login token and the forum token in default shared preferences, using device-protected
 * storage when ContextCompat returns a context for it, and caches both in fields. init must run
 * before getInstance, which throws otherwise, and each init replaces the singleton with a new
 * instance that rereads the stored login token.
 */
package net.evnotec.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

/**
 * 控制token
 */
public class TokenManager {

    public static TokenManager sInstance;

    public SharedPreferences prefs;
    public String mToken;
    public String forumToken;

    public static TokenManager getInstance() {
        if (sInstance == null)
            throw new IllegalStateException("get instance before call init method");
        return sInstance;
    }

    public static void init(Context context) {
        sInstance = null;
        sInstance = new TokenManager(context);
    }

    public TokenManager(Context context) {
        Context deviceProtectedContext = ContextCompat.createDeviceProtectedStorageContext(context);

        if (deviceProtectedContext != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(deviceProtectedContext);
        } else {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        refresh();
    }

    public void save(String token) {
        this.mToken = token;
        prefs.edit().putString("token", token).apply();
    }

    public String refresh() {
        mToken = prefs.getString("token", null);
        return mToken;
    }

    public void saveForumToke(String token) {
        this.forumToken = token;
        // A null forum token is written as an empty string, so a later refreshForumToken returns
        // that empty string rather than null, while the cached field stays null until then.
        if (token == null) {
            token = "";
        }
        prefs.edit().putString("forum_token", token).apply();
    }

    public String refreshForumToken() {
        forumToken = prefs.getString("forum_token", null);
        return forumToken;
    }

    /**
     * Returns only the cached value and does not reread preferences.
     */
    public String getForumToken() {
        return forumToken;
    }
}
