/*
 * Names the read-aloud focus steps: building a request, asking AudioManager through the package
 * helpers, and starting background music once focus is granted.
 */
package audio

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioFocusRequestCompat
import app.listening.bgm.ReadingBgmController
import net.evnotec.tools.getFocusRequest

/** Audio focus of the read-aloud service, through the media services' own focus helpers. */
object AudioFocusHelper {
    /**
     * Delegates to the top-level getFocusRequest, so focus changes reach the given listener.
     */
    fun buildFocusRequest(listener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequestCompat =
        getFocusRequest(listener)

    fun requestFocus(audioManager: AudioManager, request: AudioFocusRequestCompat?): Boolean =
        net.evnotec.tools.requestFocus(audioManager, request)

    /** With focus held, the background music (when enabled) follows the reading. */
    fun onFocusGranted(context: Context) {
        ReadingBgmController.ensureAutoStart(context)
    }
}
