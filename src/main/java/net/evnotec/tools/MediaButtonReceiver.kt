/*
 * Routes hardware media-button presses to both TtsReadService and MediaPlayService. onReceive
 * hands the intent to handleIntent and, when it reports the intent as handled, stops an ordered
 * broadcast from reaching later receivers.
 */
package net.evnotec.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent

class MediaButtonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // abortBroadcast only applies to ordered broadcasts, hence the check.
        if (handleIntent(context, intent) && isOrderedBroadcast) {
            abortBroadcast()
        }
    }

    companion object {
        fun handleIntent(context: Context, intent: Intent): Boolean {
            val intentAction = intent.action
            // Other actions also return true, so an ordered broadcast of them is aborted too.
            if (Intent.ACTION_MEDIA_BUTTON != intentAction) {
                return true
            }
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                ?: return false
            val keyCode = event.keyCode
            val keyAction = event.action
            // Only key-down acts, so one press fires one action; key-up still returns true.
            if (keyAction == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_MEDIA_NEXT -> {
                        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_NEXT")
                        MediaPlayService.sendAction("net.evnotec.tools.media.ACTION_NEXT")
                    }
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_PREVIOUS")
                        MediaPlayService.sendAction("net.evnotec.tools.media.ACTION_PREVIOUS")
                    }
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_FORWARD")
                        // Fast-forward and rewind send specific actions to TTS but only toggle
                        // playback in MediaPlayService.
                        MediaPlayService.togglePlayback()
                    }
                    KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        TtsReadService.performPlayAction("net.evnotec.tools.media.ACTION_REWIND")
                        MediaPlayService.togglePlayback()
                    }
                    else -> {
                        // Every other key, play/pause included, toggles both services.
                        TtsReadService.switchPlayState()
                        MediaPlayService.togglePlayback()
                    }
                }
            }
            return true
        }
    }
}
