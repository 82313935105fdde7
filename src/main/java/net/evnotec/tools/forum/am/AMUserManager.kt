/*
 * Keeps the forum login state: a cookie with the time it was stored, plus a username and an
 * encrypted password in shared preferences. saveToken sets and persists the cookie, initCookie
 * reloads it after a restart, and isCookieValid judges its age. saveUser, getUsername and
 * getPassword handle credentials, and logout clears both kinds of state.
 */
package net.evnotec.tools.forum.am

import android.content.Context
import android.text.TextUtils
import java.util.UUID
import net.evnotec.tools.R
import net.evnotec.tools.utils.AESUtil
import net.evnotec.tools.utils.DecodeKey
import net.evnotec.tools.utils.SharedPreferencesUtils

object AMUserManager {
    var cookie: String? = null
        private set
    private var refreshTime: Long = 0
    /**
     * Built once when the object initializes; getPassword decrypts with this same instance that
     * saveUser encrypted with.
     */
    private val aesUtil = AESUtil.getInstance(DecodeKey.decodeKey(toString()), UUID.randomUUID().toString())

    fun saveToken(context: Context, result: String) {
        cookie = result
        refreshTime = System.currentTimeMillis()
        // Stored as "<refreshTime>_<cookie>"
        SharedPreferencesUtils.getSharedPreferences(context).edit()
            .putString(context.getString(R.string.pref_am_cookie_key), "${refreshTime}_$cookie")
            .apply()
    }

    fun initCookie(context: Context) {
        val string = SharedPreferencesUtils.getSharedPreferences(context)
            .getString(context.getString(R.string.pref_am_cookie_key), null) ?: return
        // Only a value that splits into exactly two parts is restored; otherwise cookie and
        // refreshTime keep their current values, and a non-numeric first part makes toLong throw.
        val list = string.split("_")
        if (list.size == 2) {
            refreshTime = list[0].toLong()
            cookie = list[1]
        }
    }

    fun saveUser(context: Context, username: String, password: String) {
        val editor = SharedPreferencesUtils.getSharedPreferences(context)
            .edit()
        editor.putString(context.getString(R.string.pref_am_user_name_key), username).apply()
        editor.putString(
            context.getString(R.string.pref_am_user_password_key),
            aesUtil.encrypt(password)
        ).apply()
    }

    fun logout(context: Context) {
        val editor = SharedPreferencesUtils.getSharedPreferences(context).edit()
        // Logout blanks the credentials, removes the stored cookie entry and clears the in-memory
        // cookie and refreshTime.
        editor.putString(context.getString(R.string.pref_am_user_name_key), "").apply()
        editor.putString(context.getString(R.string.pref_am_user_password_key), "").apply()
        editor.remove(context.getString(R.string.pref_am_cookie_key)).apply()
        cookie = null
        refreshTime = 0
    }

    fun getUsername(context: Context): String {
        return SharedPreferencesUtils.getSharedPreferences(context)
            .getString(context.getString(R.string.pref_am_user_name_key), null) ?: ""
    }

    fun getPassword(context: Context): String? {
        val string = SharedPreferencesUtils.getSharedPreferences(context)
            .getString(context.getString(R.string.pref_am_user_password_key), null)
        // Covers both a missing entry and the empty string left by logout, so either returns null
        // without decrypting.
        if (TextUtils.isEmpty(string)) return null
        return aesUtil.decrypt(string)
    }

    /**
     * Reads only in-memory state, so initCookie must run first after a restart; the limit is
     * 10,800,000 ms, and a check exactly that long after saveToken still passes while one a
     * millisecond later fails.
     */
    fun isCookieValid(): Boolean {
        if (cookie == null) return false
        // A cookie is treated as valid for three hours
        return System.currentTimeMillis() - refreshTime <= 3 * 3600 * 1000
    }
}
