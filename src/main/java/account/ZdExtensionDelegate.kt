/*
 * Holds the forum login in memory as a copy of three preference entries. The uid, token and
 * sessionId fields show only what the last init or clear loaded, so any code that writes those
 * keys must call init afterwards before the new values are seen.
 */
package account

import android.content.Context
import app.util2.PrefsUtils

/**
 * 争渡论坛的登录会话，保存在默认偏好里：uid、发帖用的 token（auth）与会话 sessionId（zdck）。
 * 读取前先 [init]；没有会话时 sessionId 为 null。
 */
object ZdExtensionDelegate {
    internal const val KEY_UID = "zd_uid"
    internal const val KEY_AUTH = "zd_auth"
    internal const val KEY_ZDCK = "zd_zdck"
    internal const val KEY_USERNAME = "zd_username"

    var uid: Int = 0
        private set
    var token: String? = null
        private set
    var sessionId: String? = null
        private set

    fun init(context: Context) {
        val prefs = PrefsUtils.getDefaultPrefs(context)
        // A stored uid that is missing or not numeric becomes 0, the value that means no session.
        uid = prefs.getString(KEY_UID, null)?.toIntOrNull() ?: 0
        token = prefs.getString(KEY_AUTH, null)
        sessionId = prefs.getString(KEY_ZDCK, null)
    }

    fun clear(context: Context) {
        PrefsUtils.getDefaultPrefs(context).edit()
            .remove(KEY_UID).remove(KEY_AUTH).remove(KEY_ZDCK).remove(KEY_USERNAME).apply()
        // Reloading after the removal sets uid back to 0 and both strings back to null.
        init(context)
    }
}
