package net.evnotec.tools.music.ui.player

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.filter.SkipPreferences
import app.music.ImageLoader
import app.music.ImageLoader.ImageLoaderScene
import app.music.injection.PlayMode
import app.music.injection.PlaybackSpeeds
import app.state.PlayerUiState
import app.ui.DialogHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentPlayerBinding
import net.evnotec.tools.music.playback.SleepTimer
import net.evnotec.tools.music.ui.player.controls.SliderProgressTarget
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.DrawableIds
import resources.StringIds
import ui.MessageDialog

/**
 * The full player: title, artist, cover with the current lyric lines, progress slider, previous /
 * play-pause / next, shuffle, speed (0.5–2.0) and the sleep timer (minutes, or stop after this
 * song).
 */
@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment() {
    lateinit var skipPreferences: SkipPreferences

    val viewModel: PlayerViewModel by activityViewModels()
    var isStopAfterSong = false

    private var _binding: FragmentPlayerBinding? = null
    private val binding get() = _binding!!
    private var progressTarget: SliderProgressTarget? = null
    private var shownSongId: Long? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPlayerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressTarget = SliderProgressTarget(binding.progressSlider, binding.currentTime, binding.totalTime) { viewModel.seekTo(it) }
        binding.playPauseButton.setOnClickListener {
            if (viewModel.uiState.value.isPlaying) viewModel.pause() else viewModel.resumePlayback()
        }
        binding.previousButton.setOnClickListener { viewModel.playPrevious() }
        binding.nextButton.setOnClickListener { viewModel.playNext() }
        binding.shuffleButton.setOnClickListener {
            viewModel.setShuffleEnabled(viewModel.uiState.value.playMode != PlayMode.SHUFFLE)
        }
        binding.moreButton.setOnClickListener { showSpeedDialog() }
        binding.queueButton.setOnClickListener { showSleepTimerDialog() }
        binding.lyricsView.setOnLyricsClickListener { findNavController().popBackStack() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, PlayerStateCoroutine(this@PlayerFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        progressTarget = null
        shownSongId = null
    }

    fun updatePlayerState(state: PlayerUiState) {
        val b = _binding ?: return
        val song = state.currentSong
        b.titleText.text = song?.title.orEmpty()
        b.artistText.text = song?.artist.orEmpty()
        b.albumText.text = song?.album.orEmpty()
        if (song != null && song.id != shownSongId) {
            shownSongId = song.id
            ImageLoader.load(b.coverImage, song, ImageLoaderScene.PLAYER, viewLifecycleOwner)
        }
        progressTarget?.setVisible(song != null)
        if (song != null) progressTarget?.update(song.duration, state.progress)
        val lines = state.lyrics?.lines.orEmpty()
        when {
            state.isLyricsLoading -> b.lyricsView.showLoadingMessage()
            lines.isEmpty() -> b.lyricsView.hide()
            else -> {
                val index = lines.indexOfLast { it.timeMs <= state.progress }.coerceAtLeast(0)
                b.lyricsView.showLines(lines[index].text, lines.getOrNull(index + 1)?.text.orEmpty())
            }
        }
    }

    fun updatePlaybackControls(state: PlayerUiState) {
        val b = _binding ?: return
        b.playPauseButton.setImageResource(if (state.isPlaying) DrawableIds.ic_pause else DrawableIds.ic_play)
        b.playPauseButton.contentDescription = getString(if (state.isPlaying) StringIds.music_pause else StringIds.music_play)
        b.shuffleButton.isSelected = state.playMode == PlayMode.SHUFFLE
        b.shuffleButton.contentDescription =
            getString(if (state.playMode == PlayMode.SHUFFLE) StringIds.music_shuffle_on else StringIds.music_shuffle_off)
        b.moreButton.contentDescription = getString(StringIds.music_speed, state.playbackSpeed.toString())
        isStopAfterSong = state.sleepTimerState.isWaitingForCurrentSongEnd
        updateSleepTimerLabel()
    }

    fun updateSleepTimerLabel() {
        val b = _binding ?: return
        val timer = viewModel.uiState.value.sleepTimerState
        b.queueButton.contentDescription = when {
            isStopAfterSong -> getString(StringIds.music_sleep_after_song)
            timer.isActive -> getString(StringIds.music_sleep_remaining, timer.remainingLabel.orEmpty())
            else -> getString(StringIds.music_sleep_timer)
        }
    }

    fun showCustomSleepTimerDialog() {
        val input = EditText(requireContext()).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        MessageDialog(requireContext())
            .title(StringIds.music_sleep_timer)
            .attachContent(input)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                val minutes = input.text.toString().toIntOrNull()
                if (minutes != null && minutes > 0) viewModel.setSleepTimer(minutes, isStopAfterSong)
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel)
            .show()
    }

    private fun showSpeedDialog() {
        val speeds = PlaybackSpeeds.SPEEDS
        DialogHelper.showSingleChoiceBottomSheet(
            requireContext(), speeds.map { "${it}x" }, getString(StringIds.music_speed_title),
            PlaybackSpeedDialogListener(speeds, this),
        )
    }

    private fun showSleepTimerDialog() {
        val timer = viewModel.uiState.value.sleepTimerState
        val hasStopAfter = timer.isActive || isStopAfterSong
        val items = buildList {
            add(getString(if (isStopAfterSong) StringIds.music_sleep_after_song_off else StringIds.music_sleep_after_song))
            if (hasStopAfter) add(getString(StringIds.music_sleep_cancel))
            SleepTimer.PRESETS.forEach { add(getString(StringIds.music_sleep_minutes, it)) }
            add(getString(StringIds.music_sleep_custom))
        }
        DialogHelper.showSingleChoiceBottomSheet(
            requireContext(), items, getString(StringIds.music_sleep_timer),
            SleepTimerDialogListener(hasStopAfter, isStopAfterSong, this, SleepTimer.PRESETS),
        )
    }
}
