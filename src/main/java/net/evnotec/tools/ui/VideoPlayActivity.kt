/*
 * Plays a video from a URL passed in the launching intent, full screen, with ExoPlayer. A player
 * is created in onStart and released in onStop. Before each release the window index and position
 * are copied into fields, which also go into the saved-instance bundle, and the next start seeks
 * back to them. onNewIntent releases the player and clears those fields so the new URL starts from
 * its default position. A player listener and controller visibility callbacks keep accessibility
 * descriptions and system bar visibility in line with playback.
 */
package net.evnotec.tools.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import app.ui.PlaybackErrorMessageProvider
import app.ui.StatusBarHelper
import kotlin.math.max
import net.evnotec.tools.databinding.ActivityVideoPlayBinding
import resources.ResourceIds
import resources.StringResourceIds
import app.util2.DateUtils

/**
 * Activity that plays a video with [ExoPlayer].
 */
class VideoPlayActivity : DefaultStatusBarActivity() {
    /**
     * The ExoPlayer instance.
     */
    private var player: ExoPlayer? = null

    /**
     * Binds views in this layout
     */
    private val binding by lazy {
        // Lazy, so inflation happens on first use in onCreate, after super.onCreate.
        ActivityVideoPlayBinding.inflate(layoutInflater)
    }

    /**
     * Index of the item to seek to when playback starts, or [C.INDEX_UNSET] for none.
     */
    private var itemIndex: Int = C.INDEX_UNSET

    /**
     * Playback position in the current media item.
     */
    private var position: Long = -1L

    /**
     * Main-looper handler used only for the delayed content-description update.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_TIMELINE_CHANGED)) {
                // The position text lives inside the player view's controller layout, so it is
                // looked up there.
                val tvCurrentPosition = binding.playerView.findViewById<TextView>(ResourceIds.current_position)
                // Copies the formatted text into the content description after 500 ms
                handler.postDelayed({
                    val text = tvCurrentPosition.text
                    // If formatting gives null or an empty string, the previous description is
                    // left in place.
                    val contentDescription = DateUtils.formatTimeString(text?.toString())
                    if (!contentDescription.isNullOrEmpty()) {
                        tvCurrentPosition.contentDescription = contentDescription
                    }
                }, 500)
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            updateSpeedDescription(playbackParameters)
        }
    }

    /**
     * Contains logic that sets up the PlayerView.
     *
     * @param savedInstanceState The current state of the Activity if it is being resumed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.setColor(this, Color.BLACK, 0)
        StatusBarHelper.setLightMode(this, false)

        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        setTitle(title)
        binding.playerView.run {
            setErrorMessageProvider(PlaybackErrorMessageProvider(applicationContext))
            setShowNextButton(false)
            setShowPreviousButton(false)

            // Controls shown means system bars shown; controls hidden switches to immersive full
            // screen.
            setControllerVisibilityListener(StyledPlayerView.ControllerVisibilityListener { visibility ->
                if (visibility == View.VISIBLE) showSystemUi() else hideSystemUi()
            })
            // Keys match those written in onSaveInstanceState; without a bundle the fields are
            // cleared so playback starts from the default position.
            if (savedInstanceState != null) {
                itemIndex = savedInstanceState.getInt("item_index")
                position = savedInstanceState.getLong("position")
            } else {
                resetPlaybackState()
            }
        }
        binding.playerView.run {
            findViewById<View>(ResourceIds.back_button).setOnClickListener {
                finish()
            }
            findViewById<TextView>(ResourceIds.title_text).text = title
            // Applies the controller's state at creation; the listener above covers later changes.
            if (isControllerFullyVisible) {
                showSystemUi()
            } else {
                hideSystemUi()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Releasing saves the position first, and the reset right after discards it, so the new
        // intent does not inherit the old video's position.
        releasePlayer()
        resetPlaybackState()
        // startPlayback reads the URL from getIntent(), so the new intent must replace the old one
        // before the next start.
        setIntent(intent)
    }

    /**
     * Saves the current item index and playback position.
     *
     * @param outState Bundle in which to place your saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Captures the live player's position; if the player is already released, the fields keep
        // the values saved at release.
        savePlaybackState()
        outState.putInt("item_index", itemIndex)
        outState.putLong("position", position)
    }

    /**
     * Starts playback when the activity becomes visible.
     *
     * @see buildMediaSource
     */
    override fun onStart() {
        super.onStart()
        startPlayback()
        binding.playerView.onResume()
    }

    /**
     * Pauses the player view and releases the player.
     */
    override fun onStop() {
        super.onStop()
        binding.playerView.onPause()
        // Releasing here frees the decoder while the activity is hidden; onStart builds a new
        // player.
        releasePlayer()
    }

    /**
     * Clears the saved item index and playback position.
     */
    private fun resetPlaybackState() {
        itemIndex = C.INDEX_UNSET
        // Position is only used when itemIndex is set, so its unset value never reaches seekTo.
        position = C.TIME_UNSET
    }

    private fun createPlayer(): ExoPlayer {
        // The second argument makes the player handle audio focus itself, pausing or ducking when
        // another app takes focus.
        return ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build(), true
            ).build()
    }

    /**
     * @return The [MediaSource] for the stream.
     */
    private fun buildMediaSource(url: String): MediaSource {
        val mediaItem = MediaItem.fromUri(url)
        val dataSourceFactory = DefaultDataSource.Factory(this)
        // The default factory picks the source type from the URI, and the data source resolves its
        // scheme.
        return DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(mediaItem)
    }

    /**
     * Initializes the ExoPlayer, if possible, then loads a video stream to play.
     */
    private fun startPlayback() {
        // Reuses the existing player or creates one that plays when ready and is attached to the
        // view.
        val player = player ?: createPlayer().also {
            it.playWhenReady = true
            binding.playerView.player = it
            this.player = it
        }
        updateSpeedDescription(player.playbackParameters)
        player.addListener(playerListener)
        player.setMediaSource(
            buildMediaSource(
                intent.getStringExtra("_url") ?: ""
            )
        )
        player.prepare()
        player.play()
        // Seeks only when state was restored; for example, a rotation at 12 s saves index 0 and
        // position 12000, giving seekTo(0, 12000).
        if (itemIndex != C.INDEX_UNSET) {
            player.seekTo(itemIndex, position)
        }
    }

    /**
     * Saves the playback state and releases the player.
     */
    private fun releasePlayer() {
        player?.let { exoPlayer ->
            savePlaybackState()
            exoPlayer.release()
            player = null
            // Detaching the view stops it from holding the released player.
            binding.playerView.player = null
        }
    }

    private fun updateSpeedDescription(playbackParameters: PlaybackParameters) {
        // For example, a speed of 1.5 inserts "1.5" into the speed description string.
        binding.playerView.findViewById<View>(ResourceIds.speed_button).contentDescription =
            getString(StringResourceIds.playback_speed_description, playbackParameters.speed.toString())
    }

    private fun hideSystemUi() {
        // Hides the status and navigation bars; the layout flags keep content laid out behind
        // them, so it does not jump when the bars return.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE
    }

    private fun showSystemUi() {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    private fun savePlaybackState() {
        player?.let {
            itemIndex = it.currentWindowIndex
            // Clamps to zero so a negative content position is never saved.
            position = max(0L, it.contentPosition)
        }
    }

    /**
     * Creates intents that start this activity.
     */
    companion object VideoPlayLauncher {
        /**
         * Title goes in the standard title extra and the URL under the same key that startPlayback
         * reads.
         */
        fun createIntent(context: Context, title: String, url: String): Intent =
            Intent(context, VideoPlayActivity::class.java).apply {
                putExtra(Intent.EXTRA_TITLE, title)
                putExtra("_url", url)
            }
    }
}
