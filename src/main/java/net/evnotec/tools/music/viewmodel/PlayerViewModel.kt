/*
 * Mirrors an attached MusicPlayerController's playback state into a UI state flow and forwards
 * user playback commands to that controller. attachController starts a coroutine that collects the
 * controller's playbackState into _uiState. Each time the current song's id changes, that
 * coroutine calls loadLyrics, which fetches lyrics through the repository in a separate,
 * cancellable job. Commands issued before attachController, or after detachController, are logged
 * and dropped.
 */
package net.evnotec.tools.music.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.mars.xlog.Log
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.Song2 as Song
import app.music.player.MusicPlayerController
import app.filter.LyricsRepository
import app.state.PlayerUiState

@HiltViewModel
class PlayerViewModel @Inject constructor(
        private val lyricsRepository: LyricsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlayerUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Held in a StateFlow, but only its current value is read; it is null whenever no controller
     * is attached.
     */
    private val controller = MutableStateFlow<MusicPlayerController?>(null)
    /**
     * Holds the playback-state collector started by observePlaybackState, not the lyrics fetch.
     */
    private var lyricsJob: Job? = null
    /**
     * Holds the latest lyrics fetch; it is cancelled before each new request so only the newest
     * song's result reaches the state.
     */
    private var loadJob: Job? = null

    fun attachController(controller: MusicPlayerController) {
        // An identity check, so re-attaching the same instance keeps the running collector instead
        // of restarting it.
        if (this.controller.value === controller) {
            return
        }
        Log.i(TAG, "attachController: controller bound")
        this.controller.value = controller
        // Attaching a different controller replaces the collector, because observePlaybackState
        // cancels the previous one first.
        observePlaybackState(controller)
    }

    fun detachController() {
        if (controller.value == null) {
            return
        }
        Log.i(TAG, "detachController: controller unbound")
        // Both jobs stop before the reference is cleared, so the old controller sends no further
        // updates; uiState keeps its last values.
        lyricsJob?.cancel()
        loadJob?.cancel()
        lyricsJob = null
        controller.value = null
    }

    fun loadLyrics(song: Song?) {
        // Cancelled before the null check, so a fetch still running for the previous song cannot
        // overwrite the cleared lyrics.
        loadJob?.cancel()
        if (song == null) {
            _uiState.update { it.copy(lyrics = null, isLyricsLoading = false) }
            return
        }
        loadJob =
                viewModelScope.launch {
                    // Clears the previous song's lyrics at once, so they are not shown while the
                    // new ones load.
                    _uiState.update { it.copy(lyrics = null, isLyricsLoading = true) }
                    // Any exception from fetchLyrics lands in onFailure instead of escaping the
                    // coroutine.
                    runCatching { lyricsRepository.fetchLyrics(song) }
                            .onSuccess { lyrics ->
                                _uiState.update { it.copy(lyrics = lyrics, isLyricsLoading = false) }
                                Log.i(TAG, "Lyrics loaded for ${song.title}")
                            }
                            .onFailure {
                                Log.e(TAG, "Failed to load lyrics: ${it.message}")
                                // Lyrics stay null here because they were cleared when loading
                                // started.
                                _uiState.update { it.copy(isLyricsLoading = false) }
                            }
                }
    }

    private fun observePlaybackState(controller: MusicPlayerController) {
        lyricsJob?.cancel()
        lyricsJob =
                viewModelScope.launch {
                    controller.playbackState.collect { state ->
                        val currentSongId = _uiState.value.currentSong?.id
                        _uiState.update {
                            it.copy(
                                    currentSong = state.currentSong,
                                    isPlaying = state.isPlaying,
                                    progress = state.position,
                                    playMode = state.playMode,
                                    playbackSpeed = state.playbackSpeed,
                                    sleepTimerState = state.sleepTimerState
                            )
                        }
                        // Position ticks for the same song do not refetch. A change from id 5 to
                        // id 7 loads new lyrics, and a change to no song clears them through
                        // loadLyrics(null).
                        if (state.currentSong?.id != currentSongId) {
                            loadLyrics(state.currentSong)
                        }
                    }
                }
    }

    /**
     * The controller reference is read once, when the command is called.
     */
    private fun MusicPlayerController?.withController(action: MusicPlayerController.() -> Unit) {
        val target = this
        if (target == null) {
            Log.w(TAG, "Playback controller not attached")
            return
        }
        target.action()
    }

    fun playSong(song: Song) {
        controller.value.withController { playItem(song) }
    }

    fun enqueueSong(song: Song) {
        controller.value.withController { enqueueItem(song) }
    }

    fun playSongs(songs: List<Song>, startIndex: Int) {
        controller.value.withController { setPlaylist(songs, startIndex) }
    }

    fun resumePlayback() {
        controller.value.withController { resume() }
    }

    fun pause() {
        controller.value.withController { pause() }
    }

    fun stop() {
        controller.value.withController { stop() }
    }

    fun playSongsAndSeek(songs: List<Song>, startIndex: Int, seekPosition: Long) {
        controller.value.withController {
            setPlaylist(songs, startIndex)
            // A seekPosition of zero or less skips the seek, so the playlist starts where
            // setPlaylist leaves it.
            if (seekPosition > 0) {
                seekTo(seekPosition)
            }
        }
    }

    fun playUri(uri: Uri) {
        controller.value.withController { playUri(uri) }
    }

    /**
     * Defaults to 10 seconds for both skip directions.
     */
    fun skipForward(seconds: Int = 10) {
        controller.value.withController { seekForward(seconds) }
    }

    fun skipBackward(seconds: Int = 10) {
        controller.value.withController { seekBackward(seconds) }
    }

    fun playNext() {
        controller.value.withController { skipToNext() }
    }

    fun playPrevious() {
        controller.value.withController { skipToPrevious() }
    }

    fun seekTo(positionMs: Long) {
        controller.value.withController { seekTo(positionMs) }
    }

    fun setPlaybackSpeed(speed: Float) {
        controller.value.withController { setPlaybackSpeed(speed) }
    }

    fun setSleepTimer(minutes: Int, finishCurrentSongBeforeStop: Boolean) {
        controller.value.withController {
            setSleepTimer(minutes, finishCurrentSongBeforeStop)
        }
    }

    fun cancelSleepTimer() {
        controller.value.withController { cancelSleepTimer() }
    }

    fun setShuffleEnabled(enabled: Boolean) {
        controller.value.withController { setShuffleEnabled(enabled) }
    }

    companion object {
        private const val TAG = "PlayerViewModel"
    }
}
