/*
 * Saves a recent-play entry holding position, completion percentage and the queue as song ids.
 */
package net.evnotec.tools.music.playback

import kotlin.math.roundToInt

import app.model.Song2

internal suspend fun recordRecentPlay(
    song: Song2,
    position: Long,
    service: MusicPlaybackService,
    playlist: List<Song2>,
    playIndex: Int,
) {
    // Position 90_000 with duration 120_000 gives 75; the clamp caps overshoot at 100, and a
    // non-positive duration yields 0.
    val completionPercent = if (song.duration > 0) {
        ((position * 100.0) / song.duration)
            .roundToInt()
            .coerceIn(0, 100)
    } else {
        0
    }
    service.recentPlayRepository.addRecentPlay(
        songId = song.id,
        position = position,
        progressPercent = completionPercent,
        queue = playlist.map { it.id },
        queueIndex = playIndex,
    )
}
