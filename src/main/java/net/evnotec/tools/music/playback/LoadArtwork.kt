/*
 * Starts an asynchronous, center-cropped square decode of the song's image bytes into an
 * ArtworkTarget, skipping the request when the service is not awaiting this song's artwork.
 */
package net.evnotec.tools.music.playback

import com.bumptech.glide.Glide

import app.model.Song2

internal fun loadArtwork(service: MusicPlaybackService, song: Song2, bytes: ByteArray) {
    val pendingSongId = service.artworkSongId ?: return
    if (pendingSongId != song.id) return
    val targetSize = service.artworkSize
    val target = ArtworkTarget(service, song, targetSize, targetSize)
    service.artworkTarget = target
    Glide.with(service)
        .asBitmap()
        .load(bytes)
        .override(service.artworkSize, service.artworkSize)
        .centerCrop()
        .into(target)
}
