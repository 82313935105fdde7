package net.evnotec.tools.music.ui.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.music.ImageLoader
import app.music.ImageLoader.ImageLoaderScene
import app.player.ui.PlaybackControls
import app.player.ui.ProgressIndicatorTarget
import app.player.ui.ProgressPresenter
import app.state.PlayerUiState
import net.evnotec.tools.databinding.ViewMiniPlayerBinding
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.ResourceIds3

/**
 * Compact player bar bound to [PlayerViewModel]. It stays hidden while no song is active;
 * tapping it expands the full player. Transport buttons use the shared [PlaybackControls]
 * and playback progress is shown through the shared [ProgressPresenter].
 */
class MiniPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Attaches the inflated layout directly to this FrameLayout, so the view itself is the
     * binding's parent.
     */
    private val binding: ViewMiniPlayerBinding =
        ViewMiniPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    private lateinit var controlsBinder: PlaybackControls
    private var lifecycleOwner: LifecycleOwner? = null
    private val progressUpdater = ProgressPresenter(ProgressIndicatorTarget(binding.progressRing))
    /**
     * Kept so a repeated bind() can cancel the earlier collector; two collectors would both write
     * to the same views.
     */
    private var collectJob: Job? = null
    /**
     * Cached title and cover id let updateState skip text and image work when a new state repeats
     * the same song.
     */
    private var currentTitle: String? = null
    private var lastCoverId: Long? = null

    init {
        // Hidden until a song is active.
        visibility = View.GONE
        // Selected so the marquee text scrolls.
        binding.subtitleText.isSelected = true
    }

    /** Wires the view to the live [PlayerViewModel] state and to open the full player. */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: PlayerViewModel, onExpand: () -> Unit) {
        this.lifecycleOwner = lifecycleOwner
        // Selected again so the marquee text keeps scrolling.
        binding.subtitleText.isSelected = true
        // updateState reads this lateinit field, so it must be set before collection starts below.
        controlsBinder =
            PlaybackControls(
                context = context,
                playPauseButton = binding.buttonPlayPause,
                previousButton = binding.buttonPrevious,
                nextButton = binding.buttonNext,
                onPrevious = { viewModel.playPrevious() },
                onPlayPause = { if (viewModel.uiState.value.isPlaying) viewModel.pause() else viewModel.resumePlayback() },
                onNext = { viewModel.playNext() },
            )

        // Taps do nothing while no song is active, even if the view is briefly still visible.
        binding.root.setOnClickListener {
            if (viewModel.uiState.value.currentSong != null) {
                onExpand()
            }
        }

        // Cancel any collection from a previous bind before starting a new one.
        collectJob?.cancel()
        collectJob =
            lifecycleOwner.lifecycleScope.launch {
                // Collection runs only while the owner is at least STARTED and restarts on each
                // start. Each restart receives the latest state again.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.uiState.collect { state -> updateState(state) }
                }
            }
    }

    private fun updateState(state: PlayerUiState) {
        val song = state.currentSong
        // All caches are reset here, so the same song reappearing later redraws its text and
        // cover.
        if (song == null) {
            if (visibility == View.VISIBLE) {
                Log.i(TAG, "mini player hidden (no active song)")
            }
            visibility = View.GONE
            controlsBinder.updateState(hasItems = false, isPlaying = false)
            progressUpdater.update(null, 0L)
            currentTitle = null
            lastCoverId = null
            // Clear the accessibility description of the last song.
            binding.root.contentDescription = null
            return
        }

        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            Log.i(TAG, "mini player shown for ${song.title}")
        }
        // The title is the change key. A new song with an identical title keeps the previous
        // artist text and description.
        if (currentTitle != song.title) {
            binding.subtitleText.text = song.title
            binding.titleText.text = song.artist
            currentTitle = song.title
            // Describe the current song on the container for accessibility.
            binding.root.contentDescription = context.getString(ResourceIds3.mini_player, song.title)
        }
        controlsBinder.updateState(true, state.isPlaying)
        progressUpdater.update(song, state.progress)
        // The cover reloads only when coverId changes. Two songs with the same id, including both
        // null, share the loaded image.
        if (lastCoverId != song.coverId) {
            lastCoverId = song.coverId
            ImageLoader.load(binding.imageCover, song, ImageLoaderScene.PLAYER, lifecycleOwner)
        }
    }

    private companion object {
        const val TAG = "MiniPlayerView"
    }
}
