package app.state

import app.model.LrcLyrics
import app.model.Song2
import app.music.injection.PlayMode
import net.evnotec.tools.music.playback.SleepTimerState

/**
 * 播放器的UI状态类。
 * 该状态类包含了播放器的各种状态，包括当前播放的歌曲、播放状态、进度、播放模式、播放速度等。
 */
data class PlayerUiState(
    val currentSong: Song2? = null,
    val isPlaying: Boolean = false,
    val progress: Long = 0L,
    val playMode: PlayMode = PlayMode.SEQUENTIAL,
    val playbackSpeed: Float = 1.0f,
    val sleepTimerState: SleepTimerState = SleepTimerState.createDefault(),
    val lyrics: LrcLyrics? = null,
    val isLyricsLoading: Boolean = false
)
