/*
 * Plays a URL on an ExoPlayer over HTTP. It replaces the source only for a new URL, and rewinds a
 * finished item before prepare and play.
 */
package app.ui

import android.text.TextUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

fun createMediaSource2(url: String?): MediaSource {
    // The URL also serves as the media id, which playMedia compares to tell whether the item is
    // already loaded.
    val mediaItem = MediaItem.Builder().setUri(url.orEmpty()).setMediaId(url.orEmpty()).build()
    val dataSourceFactory = DefaultHttpDataSource.Factory()
        .setAllowCrossProtocolRedirects(true)
    return DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
}

fun ExoPlayer.playMedia(url: String?) {
    if (!TextUtils.equals(url, currentMediaItem?.mediaId)) {
        setMediaSource(createMediaSource2(url ?: ""))
    }
// 如果当前播放位置大于或等于音频总长度, 这里就是audio播放结束的状态
    if (currentPosition >= duration) {
        seekTo(0) // 回到开头
    }
    prepare()
    play()
}
