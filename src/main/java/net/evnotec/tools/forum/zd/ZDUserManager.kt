/*
 * Keeps the signed-in user's state in process memory: a token pair of uid and auth, a separate
 * auth string, and a set of followed uids. The token is persisted to shared preferences as
 * "uid-auth". initToken restores it from there, and saveToken writes both the preference and the
 * field. Logout blanks the stored value and clears the token and the follow set.
 */
package net.evnotec.tools.forum.zd

import android.content.Context
import net.evnotec.tools.R
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.vo.zd.LoginResult
import net.evnotec.tools.vo.zd.ZDUser

object ZDUserManager {
    /**
     * The set lives only in memory and is emptied by followsAll, clearFollows and logout.
     */
    private val follows = HashSet<String?>()
    var token: Pair<String, String?>? = null
    var auth = ""

    fun followsAll(list: List<ZDUser>) {
        follows.clear()
        list.forEach { follows.add(it.uid) }
    }

    fun follow(uid: String?) {
        follows.add(uid)
    }

    fun unfollow(uid: String?) {
        follows.remove(uid)
    }

    fun isFollowed(uid: String?): Boolean {
        return if (uid != null) {
            follows.contains(uid)
        } else {
            false
        }
    }

    fun clearFollows() {
        follows.clear()
    }

    fun initToken(context: Context) {
        token = getUserToken(context)
    }

    fun saveToken(context: Context, result: LoginResult) {
        // The uid is parsed through Double so that "123.0" becomes 123, which is stored as
        // "123-abc" for auth "abc".
        val uid = result.uid!!.toDouble().toInt()
        SharedPreferencesUtils.getSharedPreferences(context).edit()
            .putString(context.getString(R.string.pref_zd_user_token_key), "$uid-${result.auth}")
            .apply()
        token = uid.toString() to result.auth
    }

    fun saveAuth(auth: String) {
        this.auth = auth
    }

    fun logout(context: Context) {
        clearFollows()
        SharedPreferencesUtils.getSharedPreferences(context).edit()
            .putString(context.getString(R.string.pref_zd_user_token_key), "")
            .apply()
        token = null
    }

    fun tokenAuth(): String? {
        return token?.second
    }

    fun getUid(): String? {
        val uid = token?.first
        // This strips a decimal part from a uid like "12.0", giving "12"; a uid without a dot is
        // returned as is.
        return if (uid != null && uid.contains(".")) uid.toDouble().toInt().toString() else uid
    }

    fun getUserToken(context: Context): Pair<String, String>? {
        val token = SharedPreferencesUtils.getSharedPreferences(context)
            .getString(context.getString(R.string.pref_zd_user_token_key), null) ?: ""
        // Only a value with exactly two parts is accepted. The "" left by logout splits into one
        // part and gives null.
        val parts = token.split("-")
        if (parts.size == 2) {
            return parts[0] to parts[1]
        }
        return null
    }
}
