/*
 * Builds an ExoPlayer media source for a URL that is fetched over HTTP with the library's default
 * user agent.
 */
package net.evnotec.tools

import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

fun createMediaSourceFromUrl(url: String): MediaSource {
  val mediaItem = MediaItem.fromUri(url)
  // Connect and read timeouts are 8000 ms each, and the final true lets redirects switch between
  // http and https.
  val dataSourceFactory = DefaultHttpDataSourceFactory(
    ExoPlayerLibraryInfo.DEFAULT_USER_AGENT, null,
    8000,
    8000,
    true
  )
  return DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
}
