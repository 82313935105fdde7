/*
 * Stops the player and clears its media items when called with false, while true leaves playback
 * untouched.
 */
package net.evnotec.tools.course

import com.google.android.exoplayer2.ExoPlayer

class PlayerStopListener(private val player: ExoPlayer) : (Boolean) -> Unit {
    override fun invoke(isEditing: Boolean) {
        if (!isEditing) {
            player.stop()
            player.clearMediaItems()
        }
    }
}
