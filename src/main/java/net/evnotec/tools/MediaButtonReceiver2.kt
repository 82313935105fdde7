/*
 * Translates media-button broadcasts into calls on MediaPlayService: on key-down, the next and
 * previous keys send named actions, and every other key, including rewind and fast-forward,
 * toggles playback. The function lives in the companion so a receiver can hand its intent to it.
 * It returns false only when a media-button intent carries no key event, and true otherwise,
 * including for other intent actions and key-up events.
 */
package net.evnotec.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

abstract class MediaButtonReceiver2 : BroadcastReceiver() {


    companion object {
        fun handleMediaButton(context: Context, intent: Intent): Boolean {
            return if (Intent.ACTION_MEDIA_BUTTON == intent.action) {
                val event = intent.getParcelableExtra<KeyEvent?>(Intent.EXTRA_KEY_EVENT)
                    ?: return false
                val keyCode = event.keyCode
                // Only the key-down event acts, so one press and release fires a single action
                // rather than two.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_MEDIA_NEXT -> {
                            MediaPlayService.sendAction(
                                "net.evnotec.tools.media.ACTION_NEXT"
                            )
                        }

                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                            MediaPlayService.sendAction(
                                "net.evnotec.tools.media.ACTION_PREVIOUS"
                            )
                        }

                        KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                            MediaPlayService.togglePlayback()
                        }
                        else -> {
                            MediaPlayService.togglePlayback()
                        }
                    }
                }
                true
            } else {
                true
            }
        }
    }
}
