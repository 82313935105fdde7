/*
 * Lists the user's recent plays from the shared home view model and restores playback when one is
 * tapped. Each new list from uiState's recentPlays goes to one adapter, whose click callback runs
 * resumeRecentPlay. Resuming rebuilds the saved queue from the song library and hands it to the
 * player view model. A single-song path is used when nothing saved can be resolved.
 */
package net.evnotec.tools.music.ui.home

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.evnotec.tools.music.ui.adapter.RecentPlayAdapter
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.ResourceIds3
import app.model.RecentPlay

@AndroidEntryPoint
class RecentPlayFragment : Hilt_RecentPlayFragment<RecentPlay>() {

    private val musicHomeViewModel: MusicHomeViewModel by activityViewModels()
    private val playerViewModel: PlayerViewModel by activityViewModels()
    /**
     * Built once per fragment; createAdapter returns this same instance, so lists given to
     * renderItems reach the adapter it hands out.
     */
    private val adapter = RecentPlayAdapter { resumeRecentPlay(it) }

    override val emptyTextResId = ResourceIds3.emptyRecent

    override val itemsFlow: Flow<List<RecentPlay>> get() = musicHomeViewModel.uiState.map { it.recentPlays }
    override fun renderItems(items: List<RecentPlay>) { adapter.submitList(items) }
    override fun createAdapter(): RecentPlayAdapter = adapter

    private fun resumeRecentPlay(recent: RecentPlay) {
        Log.i(TAG, "Resuming recent play: ${recent.song.title} at ${recent.position}, queue size: ${recent.queue.size}")

        if (recent.queue.isEmpty()) {
            // No queue saved, play single song and seek to position
            playerViewModel.enqueueSong(recent.song)
            // A position of 0 skips the seek and starts the song from its beginning.
            if (recent.position > 0) {
                playerViewModel.seekTo(recent.position)
            }
            return
        }

        // Fetch songs for the queue
        lifecycleScope.launch {
            // first() takes only the current songs list and then stops collecting, so later
            // library changes do not affect this restore.
            val allSongs = musicHomeViewModel.uiState.map { it.songs }.first()
            val songMap = allSongs.associateBy { it.id }
            // Saved ids not found in the library are dropped, which can shift positions: queue
            // [a,b,c] with a missing gives [b,c].
            val queueSongs = recent.queue.mapNotNull { songMap[it] }
            
            if (queueSongs.isEmpty()) {
                Log.w(TAG, "Queue songs not found, playing single song")
                playerViewModel.enqueueSong(recent.song)
                if (recent.position > 0) {
                    playerViewModel.seekTo(recent.position)
                }
                return@launch
            }

            // Clamps into the resolved list, which is non-empty here: saved index 2 against [b,c]
            // (indices 0..1) becomes 1, selecting c.
            val startIndex = recent.queueIndex.coerceIn(queueSongs.indices)
            Log.i(TAG, "Restoring queue with ${queueSongs.size} songs, index: $startIndex")
            
            // Play songs and seek to position
            playerViewModel.playSongsAndSeek(queueSongs, startIndex, recent.position)
        }
    }

    companion object { private const val TAG = "RecentPlayFragment" }
}
