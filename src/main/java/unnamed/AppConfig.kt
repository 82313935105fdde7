/*
 * Reads and writes three settings in the default SharedPreferences. Each getter looks its value up
 * anew, so a change saved elsewhere shows at the next read; the defaults are true, false and null.
 */
package unnamed

import androidx.preference.PreferenceManager
import splitties.init.appCtx

/** The reader's app-wide settings, kept in the default preferences. */
object AppConfig {
    /** Whether the shelf shows a book's unread chapter count. */
    val showUnread: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(appCtx).getBoolean("showUnread", true)

    /** Whether app errors are kept in the log (AppLogger.logIfRecording). */
    val recordLog: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(appCtx).getBoolean("recordLog", false)

    /** The folder (a document tree uri) the reader exports books' text to. */
    var exportBookPath: String?
        get() = PreferenceManager.getDefaultSharedPreferences(appCtx).getString("exportBookPath", null)
        set(value) {
            // apply writes to disk in the background. Putting null removes the key, so the getter
            // returns null again.
            PreferenceManager.getDefaultSharedPreferences(appCtx).edit().putString("exportBookPath", value).apply()
        }
}
