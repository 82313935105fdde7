/*
 * Shows the songs of one playlist and lets the user play them or remove one. The playlist id and
 * name are read from the fragment arguments in onCreate. The id selects a flow from the
 * activity-scoped MusicHomeViewModel, which is collected only while the view is at least STARTED.
 * Each emission replaces the cached songs list, feeds the adapter and toggles the empty text and
 * the play-all button. Playback hands that cached list to PlayerViewModel, and removal goes back
 * through MusicHomeViewModel.
 */
package net.evnotec.tools.music.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.model.Song2 as Song
import app.ui.DialogHelper
import app.util2.ToastUtils
import net.evnotec.tools.databinding.FragmentPlaylistDetailBinding
import net.evnotec.tools.music.ui.adapter.PlaylistSongAdapter
import net.evnotec.tools.music.ui.common.VerticalSpaceItemDecoration
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.Strings

@AndroidEntryPoint
class PlaylistDetailFragment : Hilt_PlaylistDetailFragment() {

    private var _binding: FragmentPlaylistDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Stays 0 when the arguments are missing, and that 0 is then the id queried and used for
     * removal.
     */
    private var playlistId: Long = 0
    private var playlistName: String = ""
    private val musicViewModel: MusicHomeViewModel by activityViewModels()
    private val playerViewModel: PlayerViewModel by activityViewModels()
    /**
     * Last emitted list; both play actions read it rather than the adapter.
     */
    private var songs: List<Song> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playlistId = arguments?.getLong("playlistId") ?: 0
        playlistName = arguments?.getString("playlistName").orEmpty()
    }

    /**
     * Built once per fragment, so it outlives each view; the long-click lambda returns true to
     * mark the event consumed.
     */
    private val adapter = PlaylistSongAdapter(
        onSongClick = { song, position -> playSongAt(song, position) },
        onSongLongClick = { song ->
            showSongMenu(song)
            true
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPlaylistDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held while the fragment sits on the back
        // stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setAccessibilityPaneTitle(binding.root, playlistName)
        setupBackHandler()
        setupClicks()
        setupRecycler()
        observeSongs()
    }

    private fun setupBackHandler() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view and added again
        // when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    private fun setupRecycler() {
        binding.trackList.layoutManager = LinearLayoutManager(requireContext())
        binding.trackList.adapter = adapter
        binding.trackList.addItemDecoration(
            VerticalSpaceItemDecoration(binding.trackList.context, SPACING)
        )
    }

    private fun setupClicks() {
        binding.subtitleText.text = playlistName
        binding.backButton.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.buttonPlayAll.setOnClickListener {
            playAll()
        }
    }

    private fun showSongMenu(song: Song) {
        val menuItems = listOf(getString(Strings.common_delete))
        // which is the index of the chosen entry; with only the delete entry, 0 is the one handled
        // choice.
        DialogHelper.showSingleChoiceBottomSheet(requireContext(), menuItems, song.title) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> removeSong(song)
            }
        }
    }

    private fun observeSongs() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled below STARTED and restarts with a fresh getPlaylistSongs
            // call when the view is started again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                musicViewModel.getPlaylistSongs(playlistId).collect { songList ->
                    songs = songList
                    adapter.submitList(songList)
                    // The empty text and the play-all button are opposites: an empty list shows
                    // the text and hides the button.
                    binding.textEmpty.visibility = if (songList.isEmpty()) View.VISIBLE else View.GONE
                    binding.buttonPlayAll.visibility =
                        if (songList.isEmpty()) View.GONE else View.VISIBLE
                }
            }
        }
    }

    private fun playAll() {
        // Covers both an empty playlist and the time before any list has arrived.
        if (songs.isEmpty()) {
            ToastUtils.showToast(requireContext(), Strings.musices_no_playable_audio)
            return
        }
        Log.i("PlaylistDetailFragment", "播放全部：${songs.size} 首")
        playerViewModel.playSongs(songs, 0)
    }

    private fun playSongAt(song: Song, position: Int) {
        Log.i("PlaylistDetailFragment", "播放歌单歌曲：${song.title}, position=$position")
        // position is used as the start index into songs; before any emission the clicked song is
        // only enqueued.
        if (songs.isNotEmpty()) {
            playerViewModel.playSongs(songs, position)
        } else {
            playerViewModel.enqueueSong(song)
        }
    }

    private fun removeSong(song: Song) {
        // The screen only changes if the collected flow emits again.
        musicViewModel.removeSongFromPlaylist(playlistId, song.id)
        ToastUtils.showToast(requireContext(), Strings.playlist_remove_song)
    }

    companion object {
        private const val SPACING = 8
    }
}
