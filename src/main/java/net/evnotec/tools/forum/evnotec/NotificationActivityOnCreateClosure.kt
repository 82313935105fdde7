package net.evnotec.tools.forum.evnotec

import android.view.View
import net.evnotec.tools.alertMessage

class NotificationActivityOnCreateClosure constructor(activity: NotificationActivity) :
    View.OnClickListener {
    private val activity: NotificationActivity = activity
    /**
     * Clicking retries the token login; the list is reloaded only when it succeeds, otherwise the
     * returned message is shown instead.
     */
    override fun onClick(v: View?) {
        // Log in again with the stored token, then reload the list or show the error message
        activity.loginHolder.loginByToken { b, s ->
            if (b) {
                activity.getNotificationList()
            } else {
                activity.alertMessage(s)
            }
        }
    }
}
