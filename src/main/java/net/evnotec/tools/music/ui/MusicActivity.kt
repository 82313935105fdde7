/*
 * Hosts the music screens and routes launch intents to playback once the service is bound.
 * onCreate binds MusicPlaybackService, and onServiceConnected hands it to PlayerViewModel. Intents
 * that arrive before that wait in pendingIntent and run right after attachment, because
 * handleIntent acts through the view model's controller. The mini player's tap and handled intents
 * both lead to openPlayer.
 */
package net.evnotec.tools.music.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityMusicBinding
import net.evnotec.tools.music.playback.MusicPlaybackService
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.Ids

/**
 * The local music screen: the music home (songs, folders, playlists, recently played) and the
 * player, hosted by the navigation graph, with the mini player below. It binds to
 * [MusicPlaybackService] and hands it to [PlayerViewModel] as the controller. An audio file opened
 * from another app (ACTION_VIEW) is played at once; [EXTRA_OPEN_PLAYER] opens the player and
 * [EXTRA_AUTO_RESUME] resumes the last song.
 */
@AndroidEntryPoint
class MusicActivity : Hilt_MusicActivity() {
    private lateinit var binding: ActivityMusicBinding
    private val playerViewModel: PlayerViewModel by viewModels()
    /**
     * Non-null only between connect and disconnect; onNewIntent uses it to decide whether an
     * intent can run now or must wait.
     */
    private var service: MusicPlaybackService? = null
    /**
     * Holds at most one intent, so a second one that arrives before connection replaces the first.
     */
    private var pendingIntent: Intent? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val playback = (binder as? MusicPlaybackService.LocalBinder)?.service ?: return
            service = playback
            playerViewModel.attachController(playback)
            // This runs after attachController so that playUri and resumePlayback reach a
            // controller.
            pendingIntent?.let { handleIntent(it) }
            pendingIntent = null
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
            playerViewModel.detachController()
        }
    }

    /**
     * Looked up on every access, so it follows the fragment currently in the container; the cast
     * requires that fragment to be a NavHostFragment.
     */
    private val navController get() =
        (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMusicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.miniPlayerView.bind(this, playerViewModel) { openPlayer() }
        // Only a fresh launch queues its intent. After recreation the launch intent is not acted
        // on again, so an opened file is not replayed.
        if (savedInstanceState == null) pendingIntent = intent
        bindService(Intent(this, MusicPlaybackService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (service != null) handleIntent(intent) else pendingIntent = intent
    }

    override fun onDestroy() {
        unbindService(connection)
        super.onDestroy()
    }

    /** Multi-select in a list hides the mini player so the selection bar has the bottom. */
    fun setSelectMode(selecting: Boolean) {
        // Leaving select mode shows the mini player again only if a song is loaded.
        binding.miniPlayerView.isVisible = !selecting && playerViewModel.uiState.value.currentSong != null
    }

    private fun openPlayer() {
        // Skipping when already at the destination keeps repeated taps or intents from stacking
        // the same screen on the back stack.
        if (navController.currentDestination?.id != Ids.miniPlayerFragment) navController.navigate(Ids.miniPlayerFragment)
    }

    private fun handleIntent(intent: Intent) {
        val uri = intent.data
        // A file to play takes precedence, and the extras are not read for such an intent.
        if (intent.action == Intent.ACTION_VIEW && uri != null) {
            Log.i(TAG, "play opened file $uri")
            playerViewModel.playUri(uri)
            openPlayer()
            return
        }
        // Both extras may be set; the resume runs before the player opens.
        if (intent.getBooleanExtra(EXTRA_AUTO_RESUME, false)) playerViewModel.resumePlayback()
        if (intent.getBooleanExtra(EXTRA_OPEN_PLAYER, false)) openPlayer()
    }

    companion object {
        private const val TAG = "MusicActivity"
        const val EXTRA_OPEN_PLAYER = "extra_open_player"
        const val EXTRA_AUTO_RESUME = "extra_auto_resume"
    }
}
