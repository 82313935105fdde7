/*
 * Maps the persisted playback row to the runtime snapshot and back. The queue is stored as a comma
 * string, the play mode as its ordinal, and the sleep timer only as its end time, from which the
 * remaining time is recomputed on restore.
 */
package app.db.entity

import app.model.PlaybackStateSnapshot
import app.music.injection.PlayMode
import net.evnotec.tools.music.playback.SleepTimer
import net.evnotec.tools.music.playback.SleepTimerState

/**
 * Entity -> SleepTimerState(runtime)：根据存的 endTime 算剩余；已过期视为空闲。
 */
private fun PlaybackStateEntity.toSleepTimer(): SleepTimerState {
    val end = sleepTimerEndTime ?: return SleepTimerState.createDefault()
    // Expired timers clamp to 0: an end 5000 ms ago gives 0 and an idle timer, while an end 90000
    // ms ahead gives 90000 and an active one.
    val remaining = (end - System.currentTimeMillis()).coerceAtLeast(0L)
    val active = remaining > 0L
    return SleepTimerState(
        isActive = active,
        endTimeMillis = if (active) end else null,
        remainingMillis = if (active) remaining else null,
        presets = SleepTimer.PRESETS,
        null
    )
}

/* ---------------- 播放状态快照映射（Entity↔Snapshot 双向 mapper） ---------------- */
/** Snapshot(runtime) -> Entity */
fun PlaybackStateSnapshot.toEntity(): PlaybackStateEntity {
    return PlaybackStateEntity(
        currentSongId = currentSongId,
        currentSongTitle = currentSong?.title,
        currentSongArtist = currentSong?.artist,
        position = position,
        queueJson = queue.joinToString(","),
        queueIndex = queueIndex,
        playMode = playMode.ordinal,
        playbackSpeed = playbackSpeed,
        sleepTimerEndTime = sleepTimerState.endTimeMillis
    )
}

/** Entity -> Snapshot(runtime)：queue 逗号串转回 ID 列表。 */
fun PlaybackStateEntity.toPlaybackState(): PlaybackStateSnapshot {
    // Blank text means an empty queue; pieces that are not numbers are dropped, so "3,x,7" gives
    // [3, 7].
    val queueIds = if (queueJson.isBlank()) emptyList()
    else queueJson.split(",").mapNotNull { it.toLongOrNull() }
    // playMode must be a valid PlayMode ordinal, or the entries lookup throws.
    return PlaybackStateSnapshot(
        currentSong = null,
        isPlaying = false,  // 恢复后默认暂停
        position = position,
        queue = queueIds,
        queueIndex = queueIndex,
        playMode = PlayMode.entries[playMode],
        playbackSpeed = playbackSpeed,
        sleepTimerState = toSleepTimer()
    )
}
