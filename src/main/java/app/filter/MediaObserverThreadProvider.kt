/*
 * Each call creates and starts a new named HandlerThread; nothing here ever stops it.
 */
package app.filter

import android.os.HandlerThread

object MediaObserverThreadProvider : () -> HandlerThread {
    override fun invoke(): HandlerThread {
        val thread = HandlerThread("MusicMediaObserver")
        thread.start()
        return thread
    }
}
