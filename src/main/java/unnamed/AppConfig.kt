package unnamed

import androidx.preference.PreferenceManager
import splitties.init.appCtx

/** The reader's app-wide settings, kept in the default preferences. */
object AppConfig {
    /** Whether the shelf shows a book's unread chapter count. */
    val showUnread: Boolean
        get() = PreferenceManager.getDefaultSharedPreferences(appCtx).getBoolean("showUnread", true)
}
