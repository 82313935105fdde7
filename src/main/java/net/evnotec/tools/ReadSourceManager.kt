/*
 * Holds one process-wide ReadSource and forwards playback navigation, notification data and
 * utterance callbacks to it, falling back to false, null or default string resources when none is
 * set. The navigation calls switch to the IO dispatcher, so callers must be in a coroutine.
 * Callers assign readSource, and optionally the play-state listener, before playback; clearSource
 * drops both together.
 */
package net.evnotec.tools

import android.app.PendingIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ReadSourceManager {

    var readSource: ReadSource? = null
    var playStateChangedListener: OnPlayStateChangedListener? = null

    suspend fun nextItem(): Boolean = withContext(Dispatchers.IO) {
        // Elvis binds tighter than ||, so this is (moved) || (ready): it is true when the source
        // advanced, or when it did not but still reports ready. isReady is only queried after a
        // false from nextItem, and the result is false when no source is set.
        return@withContext readSource?.nextItem() ?: false || readSource?.isReady() ?: false
    }

    suspend fun previousItem(): Boolean = withContext(Dispatchers.IO) {
        return@withContext readSource?.previousItem() ?: false || readSource?.isReady() ?: false
    }

    suspend fun forwardItem() = withContext(Dispatchers.IO) { readSource?.forwardItem() }

    suspend fun rewindItem() = withContext(Dispatchers.IO) { readSource?.rewindItem() }

    fun getNotificationTitle(): String? = readSource?.getTitle()

    fun getPendingIntent(): PendingIntent? = readSource?.getPendingIntent()

    /**
     * With no source these fall back to the section-navigation labels.
     */
    fun nextButtonTextResId(): Int =
        readSource?.nextButtonTextResId() ?: R.string.next_section

    fun previousButtonTextResId(): Int =
        readSource?.previousButtonTextResId() ?: R.string.previous_section

    fun getPlayItem(): TtsReadService.PlayItem? = readSource?.playItem()

    fun onUtteranceComplete(utteranceId: String?) {
        readSource?.onPlayComplete(utteranceId)
    }

    fun onPlayError(utteranceId: String?) {
        readSource?.onPlayError(utteranceId)
    }

    fun notifyPlayStateChanged(isPlaying: Boolean) {
        playStateChangedListener?.onPlayStateChanged(isPlaying)
    }

    fun clearSource() {
        readSource = null
        playStateChangedListener = null
    }

    interface OnPlayStateChangedListener {
        fun onPlayStateChanged(isPlaying: Boolean)
    }

}
