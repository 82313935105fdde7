/*
 * Keeps the Ximalaya SDK's refresh token and uid mirrored in shared preferences and installs the
 * SDK's token-state listener so that expired tokens are renewed through XmlyRepository.
 * setTokenStateChanged has to run first, because it is the only place that assigns prefs. While
 * prefs is null, refresh, refreshSync and logout read the token and uid from AccessTokenManager
 * instead, and they write nothing. A successful refresh pushes the new tokens into
 * AccessTokenManager and writes the refresh token and uid back under the same two preference keys.
 * Token loss is passed on to the optional callback.
 */
package net.evnotec.tools.xmly.user

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import net.evnotec.tools.network.repository.XmlyRepository
import net.evnotec.tools.utils.SharedPreferencesUtils

object XmlyUserManager {

    /** Shared preferences used in this class. */
    private var prefs: SharedPreferences? = null

    /** Reference to the network api. */
    private val repository = XmlyRepository()

    /**
     * Receives tokenLosted from the listener set up in setTokenStateChanged; if no callback is
     * set, a lost token triggers nothing here.
     */
    var callback: OnTokenLostCallback? = null

    fun setTokenStateChanged(context: Context) {
        var refreshToken:String ?= null;
        val accessTokenManager = AccessTokenManager.getInstanse()
        prefs = SharedPreferencesUtils.getSharedPreferences(context)
        refreshToken = prefs?.getString("pref_xmly_refresh_token", null)
        // When the preferences hold no token but the SDK does, the SDK's token and uid are copied
        // into the preferences, so that later refreshes read them from there.
        if(refreshToken.isNullOrEmpty()){
            if(!accessTokenManager.refreshToken.isNullOrEmpty()){
                refreshToken=accessTokenManager.refreshToken
                prefs!!.edit().putString("pref_xmly_refresh_token", refreshToken)
                    .putString("pref_xmly_uid", accessTokenManager.uid)
                    .apply()
            }
        }
        // The listener is installed only when a refresh token exists from either source; otherwise
        // any listener already set on CommonRequest is left as it is.
        if (!TextUtils.isEmpty(refreshToken)) {
            CommonRequest.getInstanse()
                .setITokenStateChange(object : CommonRequest.ITokenStateChange {
                    override fun getTokenByRefreshSync(): Boolean {
                        return refreshSync()
                    }

                    // Returns true as soon as refresh() has started the request; the real result
                    // arrives later in the repository callback, and only an exception thrown while
                    // starting it gives false.
                    override fun getTokenByRefreshAsync(): Boolean {
                        return try {
                            refresh()
                            true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                    }

                    override fun tokenLosted() {
                        callback?.tokenLosted()
                    }
                })
        }
    }

    fun refresh() {
        val accessTokenManager = AccessTokenManager.getInstanse()
        val commonRequest = CommonRequest.getInstanse()
        val refreshToken =
            prefs?.getString("pref_xmly_refresh_token", null) ?: accessTokenManager.refreshToken
        val uid = prefs?.getString("pref_xmly_uid", null) ?: accessTokenManager.uid
        // The error lambda is empty, so a failed refresh leaves both AccessTokenManager and the
        // preferences unchanged.
        repository.refreshToken(refreshToken, uid, commonRequest.deviceId, {
            accessTokenManager.setAccessTokenAndUid(
                it["access_token"],
                it["refresh_token"],
                it["expires_in"]?.toLong() ?: 0L,
                it["uid"]
            )
            prefs?.edit()?.putString("pref_xmly_refresh_token", it["refresh_token"])
                ?.putString("pref_xmly_uid", it["uid"])
                ?.apply()
        }, { })
    }

    fun refreshSync(): Boolean {
        try {
            val accessTokenManager = AccessTokenManager.getInstanse()
            val commonRequest = CommonRequest.getInstanse()
            val refreshToken =
                prefs?.getString("pref_xmly_refresh_token", null) ?: accessTokenManager.refreshToken
            val uid = prefs?.getString("pref_xmly_uid", null) ?: accessTokenManager.uid
            // True only when the response and its data are both non-null; a null response, null
            // data, or any caught exception ends at return false.
            repository.refreshTokenSync(refreshToken, uid, commonRequest.deviceId)?.data?.let {
                accessTokenManager.setAccessTokenAndUid(
                    it["access_token"],
                    it["refresh_token"],
                    it["expires_in"]?.toLong() ?: 0L,
                    it["uid"]
                )
                prefs?.edit()?.putString("pref_xmly_refresh_token", it["refresh_token"])
                    ?.putString("pref_xmly_uid", it["uid"])
                    ?.apply()
                return true;
            }

        } catch (e: Exception) {
        }
        return false;
    }

    /**
     * Writes straight to the preferences obtained from the given context, without using the prefs
     * field or AccessTokenManager, so the SDK's in-memory token stays as it was.
     */
    fun saveRefreshTokenAndUid(context: Context, refreshToken: String, uid: String) {
        SharedPreferencesUtils.getSharedPreferences(context).edit()
            .putString("pref_xmly_refresh_token", refreshToken)
            .putString("pref_xmly_uid", uid)
            .apply()
    }

    /**
     * Removing the listener stops the SDK from calling back into refresh; writing null with
     * putString removes the two keys from the preferences.
     */
    fun logout() {
        val commonRequest = CommonRequest.getInstanse()
        commonRequest.setITokenStateChange(null)
        prefs?.edit()?.putString("pref_xmly_refresh_token", null)
            ?.putString("pref_xmly_uid", null)?.apply()
    }

    interface OnTokenLostCallback {
        fun tokenLosted();
    }
}
