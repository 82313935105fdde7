package net.evnotec.tools.forum.evnotec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * Loads the forum notifications and hands every emitted page on to the activity,
 * dropping the previous page as soon as a newer one arrives.
 */
class NotificationActivityGetNotificationListClosure(
    private val activity: NotificationActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = activity.model.getNotificationList()
        // collectLatest cancels the handler still working on an older page when a newer one is
        // emitted, so only the latest page reaches the activity.
        flow.collectLatest(NotificationActivityGetNotificationListClosure1x1(this))
    }
}
