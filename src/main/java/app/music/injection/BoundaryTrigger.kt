/*
 * Fires a callback once when the playback position comes within a threshold of the current cue
 * track's end time, and setSource swaps the track and re-arms the trigger.
 */
package app.music.injection

import app.model.CueTrack

internal class BoundaryTrigger(
    private val thresholdMs: Long = DEFAULT_THRESHOLD_MS,
    private val onBoundaryReached: () -> Unit,
) {
    private var source: CueTrack? = null
    private var triggered = false

    fun checkPosition(position: Long) {
        val cue = source ?: return
        val endTime = cue.endTime ?: return
        if (triggered) return
        // With the 200 ms default and an endTime of 60000, any position from 59800 on fires it.
        if (position >= endTime - thresholdMs) {
            triggered = true
            onBoundaryReached()
        }
    }

    fun setSource(cue: CueTrack?) {
        source = cue
        triggered = false
    }

    companion object {
        private const val DEFAULT_THRESHOLD_MS: Long = 200L
    }
}
