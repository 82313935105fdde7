/*
 * Receives media-control broadcasts and forwards each one to XmlyPlayManager. It also builds
 * PendingIntents that point at this receiver for a given action.
 */
package net.evnotec.tools.xmly

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PlayControlReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Play and pause both go to the single toggle playOrPause. A null intent or an unknown
        // action is ignored.
        when (intent?.action) {
            "net.evnotec.tools.media.ACTION_PLAY", "net.evnotec.tools.media.ACTION_PAUSE" -> {
                XmlyPlayManager.playOrPause()
            }
            "net.evnotec.tools.media.ACTION_PREVIOUS" -> {
                XmlyPlayManager.previous()
            }
            "net.evnotec.tools.media.ACTION_NEXT" -> {
                XmlyPlayManager.next()
            }
        }
    }

    companion object {
        fun getPendingIntentByAction(context: Context, action: String): PendingIntent {
            val intent = Intent(action).apply {
                setClass(
                    context,
                    PlayControlReceiver::class.java
                )
            }
            // Every action uses request code 0. The resulting PendingIntents still stay distinct
            // because their intents differ in action.
            return PendingIntent.getBroadcast(context, 0, intent, 0)
        }
    }
}
