/*
 * Delegates wholly to NotificationUtils.setupNotificationChannel with the given context.
 */
package app.util2

import android.content.Context
import net.evnotec.tools.utils.NotificationUtils

/** What a service sets up before it posts its notifications: the app's notification channel. */
object ServiceInitializer {
    fun init(context: Context) {
        NotificationUtils.setupNotificationChannel(context)
    }
}
