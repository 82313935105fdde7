package app.model

import app.music.injection.PlayMode
import net.evnotec.tools.music.playback.SleepTimerState

/**
 * 播放状态快照
 * 
 * 用于在播放状态发生变化时传递完整的播放器状态信息
 */
data class PlaybackStateSnapshot(
    val currentSong: Song2?,
    val isPlaying: Boolean,
    val position: Long,
    val queue: List<Long>,
    val queueIndex: Int,
    val playMode: PlayMode,
    val playbackSpeed: Float,
    val sleepTimerState: SleepTimerState,
) {
    /** 获取当前歌曲 ID */
    val currentSongId: Long?
        get() = currentSong?.id
}
