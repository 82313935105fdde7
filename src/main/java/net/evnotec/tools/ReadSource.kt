/*
 * Contract for a source that TtsReadService reads aloud. It supplies the current item and title,
 * gets completion and error callbacks by utterance id, and steps between items with suspend calls.
 */
package net.evnotec.tools

import android.app.PendingIntent

interface ReadSource {
    fun nextButtonTextResId(): Int = R.string.article
    fun previousButtonTextResId(): Int = R.string.article
    fun isReady(): Boolean
    fun getTitle(): String?
    //播放当前
    fun playItem(): TtsReadService.PlayItem?
    //播放结束
    fun onPlayComplete(utteranceId: String?)
    fun onPlayError(utteranceId: String?)
    suspend fun nextItem(): Boolean
    suspend fun previousItem(): Boolean
    suspend fun forwardItem()
    suspend fun rewindItem()
    fun getPendingIntent(): PendingIntent?
}
