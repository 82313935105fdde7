/*
 * Turns media-button broadcasts into ListeningBook calls. onReceive hands everything to the
 * companion's public handleIntent, whose result says whether the key was handled.
 */
package media

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import app.util2.PrefsUtils
import net.evnotec.tools.read.model.ListeningBook
import resources.StringIds

/**
 * Media buttons while a book is read aloud (VoiceBookService's media session): play/pause and the
 * headset hook toggle reading, stop stops it, next/previous move by chapter, or by paragraph when
 * the listening screen's headset option is on.
 */
class MediaButtonReceiver2 : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The Boolean result is ignored here.
        handleIntent(context, intent)
    }

    companion object {
        fun handleIntent(context: Context, intent: Intent): Boolean {
            // Other actions, and a missing KeyEvent, return false without touching playback.
            if (Intent.ACTION_MEDIA_BUTTON != intent.action) return false
            val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false
            // The key-up half returns true before the key code is checked, so each press acts only
            // once.
            if (event.action != KeyEvent.ACTION_DOWN) return true
            // Read again on every press; the default, false, steps by chapter.
            val byParagraph = PrefsUtils.getDefaultPrefs(context)
                .getBoolean(context.getString(StringIds.pref_listening_book_notification_timer), false)
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_NEXT ->
                    if (byParagraph) ListeningBook.nextParagraph(context) else ListeningBook.nextChapter(context)
                KeyEvent.KEYCODE_MEDIA_PREVIOUS ->
                    if (byParagraph) ListeningBook.previousParagraph(context) else ListeningBook.previousChapter(context)
                KeyEvent.KEYCODE_MEDIA_PAUSE -> ListeningBook.pause(context)
                KeyEvent.KEYCODE_MEDIA_PLAY -> ListeningBook.resume(context)
                KeyEvent.KEYCODE_MEDIA_STOP -> ListeningBook.stop(context)
                // Toggles on what ListeningBook.isPlaying() reports at the moment of the press.
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_HEADSETHOOK ->
                    if (ListeningBook.isPlaying()) ListeningBook.pause(context) else ListeningBook.resume(context)
                else -> return false
            }
            // Reached only after one of the listed keys has acted.
            return true
        }
    }
}
