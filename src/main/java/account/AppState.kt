package account

import android.content.Context

/** The ZD forum session as the profile screen sees it: who is logged in, and logging out. */
object AppState {
    /** The logged-in ZD user's uid, 0 when nobody is logged in. */
    fun currentUserId(): Int = ZdExtensionDelegate.uid

    /** Drops the stored ZD session. */
    fun logout(context: Context) = ZdExtensionDelegate.clear(context)
}
