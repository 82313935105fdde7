/*
 * A handler bound to the main looper that holds its owner only weakly, so queued messages do not
 * keep that owner alive.
 */
package utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/** A main-thread handler holding its owner weakly; [handle] gets the owner while it lives. */
abstract class WeakHandler<T>(owner: T) : Handler(Looper.getMainLooper()) {
    private val ref = WeakReference(owner)

    override fun handleMessage(msg: Message) {
        // Passes null once the owner has been collected, so implementations must check it before
        // use.
        handle(msg, ref.get())
    }

    abstract fun handle(message: Message?, activity: T?)
}
