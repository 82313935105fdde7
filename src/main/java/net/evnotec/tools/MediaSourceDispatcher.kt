/*
 * A replaceable hook through which other code supplies the current item and a PendingIntent, and
 * reacts to player setup and play-state changes. One dispatcher is kept in the companion, with a
 * do-nothing default.
 */
package net.evnotec.tools

import android.app.PendingIntent
import com.google.android.exoplayer2.ExoPlayer

interface MediaSourceDispatcher {

    fun currentPlay() : MediaPlayItem? = null

    fun onIsPlayingChanged(isPlaying: Boolean)

    fun pendingIntent() : PendingIntent? = null

    fun onPlayerInit(player: ExoPlayer)

    companion object {
        private var dispatcher: MediaSourceDispatcher? = null

        fun getMediaDispatcher() : MediaSourceDispatcher {
            // With nothing set, each call returns a fresh default, whose currentPlay and
            // pendingIntent give null.
            return dispatcher ?: MediaSourceDispatcher.DefaultMediaSourceDispatcher()
        }

        fun setMediaDispatcher(m: MediaSourceDispatcher?) {
            // Passing null brings back the default.
            dispatcher = m
        }

    }

    open class DefaultMediaSourceDispatcher : MediaSourceDispatcher {

        override fun onIsPlayingChanged(isPlaying: Boolean) {

        }

        override fun onPlayerInit(player: ExoPlayer) {

        }

    }
}
