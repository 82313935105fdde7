/*
 * Every entry point funnels into onEvent, which logs the event name under the EventLogger tag; the
 * other methods differ only in name or in the prefix they add.
 */
package resources

import android.content.Context
import app.util2.Logger2

/**
 * The app's usage events (what a user did on which screen). The analytics service they went to
 * is not part of this build, so each event is written to the app's log.
 */
object EventLogger {
    private const val TAG = "EventLogger"

    fun onEvent(context: Context, event: String) {
        Logger2.log(TAG, "event $event")
    }

    fun logEvent(context: Context, event: String) = onEvent(context, event)

    fun log(context: Context, event: String) = onEvent(context, event)

    /**
     * For example, modeName "scan" logs "event switchMode:scan".
     */
    fun logModeSwitch(context: Context, modeName: String) = onEvent(context, "switchMode:$modeName")

    fun logHmsEngine(context: Context, engine: String) = onEvent(context, "ocrEngine:$engine")

    fun logMlKitEngine(context: Context, engine: String) = onEvent(context, "ocrEngine:$engine")
}
