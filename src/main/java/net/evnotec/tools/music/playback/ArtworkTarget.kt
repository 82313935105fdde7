/*
 * Receives a Glide bitmap for one song and hands it to the service only if the service is still
 * waiting on that song's artwork, then asks the service to refresh its notification.
 */
package net.evnotec.tools.music.playback

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import app.model.Song2

internal class ArtworkTarget(
    private val service: MusicPlaybackService,
    private val song: Song2,
    width: Int,
    height: Int,
) : CustomTarget<Bitmap>(width, height) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val pendingSongId = service.artworkSongId ?: return
        // A result for a song other than the pending one is dropped, so it cannot overwrite newer
        // artwork.
        if (pendingSongId != song.id) return
        service.artworkBitmap = resource
        service.updateNotification()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Keeps the last bitmap.
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        val pendingSongId = service.artworkSongId ?: return
        if (pendingSongId != song.id) return
        service.artworkBitmap = null
    }
}
