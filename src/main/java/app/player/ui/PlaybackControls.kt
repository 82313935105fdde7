/*
 * Binds three player buttons to actions supplied by the caller and refreshes their enabled state,
 * icon and accessibility text from two flags.
 */
package app.player.ui

import android.content.Context
import android.widget.ImageButton
import resources.DrawableIds
import resources.ResourceIds3

class PlaybackControls(
    private val context: Context,
    private val playPauseButton: ImageButton,
    private val previousButton: ImageButton,
    private val nextButton: ImageButton,
    private val onPlayPause: () -> Unit,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
) {
    init {
        // Listeners are attached once at construction. The callbacks decide what happens, so this
        // class keeps no playback state of its own.
        playPauseButton.setOnClickListener { onPlayPause() }
        previousButton.setOnClickListener { onPrevious() }
        nextButton.setOnClickListener { onNext() }
    }

    /**
     * All three buttons follow hasItems together. The icon and content description come only from
     * the isPlaying value passed in, so the caller must call this again whenever playback changes.
     */
    fun updateState(hasItems: Boolean, isPlaying: Boolean) {
        previousButton.isEnabled = hasItems
        nextButton.isEnabled = hasItems
        playPauseButton.isEnabled = hasItems
        playPauseButton.setImageResource(if (isPlaying) DrawableIds.ic_pause else DrawableIds.ic_play)
        playPauseButton.contentDescription =
            context.getString(if (isPlaying) ResourceIds3.pause else ResourceIds3.play)
    }
}
