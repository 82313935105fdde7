/*
 * Keeps a login token and a separate forum token in memory and in default shared preferences,
 * preferring device-protected storage. One instance is created by init and returned by
 * getInstance, which throws until init has run. Setters use apply, so the in-memory value changes
 * at once while the disk write happens later. The reload methods re-read the stored values.
 */
package resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import net.evnotec.tools.network.bean.User;

public class TokenManager {
    public static TokenManager instance;
    public String token;
    public String forumToken;
    public boolean tokenChanged = false;
    public final SharedPreferences prefs;

    public TokenManager(Context context) {
        // ContextCompat returns null where device-protected storage is unavailable; ordinary
        // preferences are used then.
        Context storageContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (storageContext != null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(storageContext);
        } else {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Only the main token is loaded here, so forumToken stays null until reloadForumToken or
        // setForumToken is called.
        this.token = this.prefs.getString("token", null);
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("get instance before call init method");
        }
        return instance;
    }

    public static void init(Context context) {
        instance = null;
        instance = new TokenManager(context);
    }

    /**
     * Writes empty strings rather than removing the keys, and passes a fresh User to UserManager;
     * setToken also updates tokenChanged here.
     */
    public void clearTokens() {
        setToken("");
        setForumToken("");
        UserManager.INSTANCE.updateUser(new User());
    }

    public String getToken() {
        return this.token;
    }

    public String getForumToken() {
        return this.forumToken;
    }

    public String reloadToken() {
        this.token = this.prefs.getString("token", null);
        return this.token;
    }

    public String reloadForumToken() {
        this.forumToken = this.prefs.getString("forum_token", null);
        return this.forumToken;
    }

    public void setToken(String newToken) {
        // True only when the value differs; TextUtils.equals treats two nulls as equal.
        this.tokenChanged = !TextUtils.equals(this.token, newToken);
        this.token = newToken;
        this.prefs.edit().putString("token", newToken).apply();
    }

    public void setForumToken(String forumToken) {
        // A null forum token is stored as an empty string but kept as null in memory, so
        // getForumToken and reloadForumToken can then disagree.
        String value = forumToken == null ? "" : forumToken;
        this.forumToken = forumToken;
        this.prefs.edit().putString("forum_token", value).apply();
    }
}
