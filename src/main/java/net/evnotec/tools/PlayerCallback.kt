/*
 * Global hook through which a player component hands over its ExoPlayer and its playing state to
 * whichever callback was set. When none is set, getInstance returns a new no-op implementation on
 * each call, so callers never receive null.
 */
package net.evnotec.tools

import com.google.android.exoplayer2.ExoPlayer
import resources.PageState

interface PlayerCallback {
    fun getPlayer(): PageState? = null

    fun attachPlayer(player: ExoPlayer)

    fun onIsPlayingChanged(isPlaying: Boolean)

    companion object {
        private var instance: PlayerCallback? = null

        fun setInstance(instance: PlayerCallback?) {
            this.instance = instance
        }
        fun getInstance(): PlayerCallback = instance ?: DefaultPlayerCallback()
    }

    private class DefaultPlayerCallback : PlayerCallback {
        override fun attachPlayer(player: ExoPlayer) {}
        override fun onIsPlayingChanged(isPlaying: Boolean) {}
    }
}
