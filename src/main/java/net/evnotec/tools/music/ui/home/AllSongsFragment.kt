/*
 * Shows every song from the shared home view model and lets the user play one or pick several to
 * add to a playlist. Items come in through itemsFlow and are drawn by the single adapter. A tap
 * plays the whole list from that song and opens the mini player. The options menu enters
 * multi-select, which shows the select bar, tells MusicActivity, and scrolls to and focuses the
 * chosen row. The bar's callbacks handle select-all, cancel and onDelete, and onDelete here opens
 * the playlist sheet. Adding to a playlist or creating one leaves multi-select.
 */
package net.evnotec.tools.music.ui.home

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import app.ui.DialogHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.model.Song2
import net.evnotec.tools.music.ui.MusicActivity
import net.evnotec.tools.music.ui.adapter.SongAdapter
import net.evnotec.tools.music.ui.widget.SelectActionBarMusic
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.Ids
import resources.StringIds
import ui.MessageDialog
import app.util2.ToastUtils

/** 全部歌曲列表，支持多选后批量添加到歌单 */
@AndroidEntryPoint
class AllSongsFragment : Hilt_AllSongsFragment<Song2>(), SelectActionBarMusic.SelectActionCallback {
    private val musicHomeViewModel: MusicHomeViewModel by activityViewModels()
    private val playerViewModel: PlayerViewModel by activityViewModels()

    override val emptyTextResId: Int = StringIds.empty_all_songs

    /**
     * Built with the fragment rather than the view, so renderItems, the selection methods and the
     * bar counts all share this one instance.
     */
    private val songAdapter = SongAdapter(
        onItemClick = { song -> playSong(song) },
        onOptionClick = { song -> showSongMenu(song) },
    )

    override fun createAdapter(): SongAdapter = songAdapter

    override val itemsFlow: Flow<List<Song2>> get() = musicHomeViewModel.uiState.map { it.songs }

    override fun renderItems(items: List<Song2>) {
        // The scroll to the top waits for the submitList callback, so it runs on the new list, and
        // is skipped when the list is empty.
        songAdapter.submitList(items) {
            if (items.isNotEmpty()) {
                // bindingOrNull is used because the callback may arrive after the view is gone.
                bindingOrNull?.recyclerView?.scrollToPosition(0)
            }
        }
    }

    fun enterMultiSelect(initialSong: Song2) {
        // Gives -1 when the song is not in items, and scheduleScrollToPosition then does nothing.
        val position = items.indexOfFirst { it.id == initialSong.id }
        songAdapter.setMultiSelectMode(true, position)
        binding.selectActionBar.visibility = View.VISIBLE
        (activity as? MusicActivity)?.setSelectMode(true)
        updateSelectBar()
        scheduleScrollToPosition(position)
        Log.i("AllSongsFragment", "进入多选模式")
    }

    fun exitMultiSelect() {
        songAdapter.setMultiSelectMode(false)
        binding.selectActionBar.visibility = View.GONE
        (activity as? MusicActivity)?.setSelectMode(false)
        Log.i("AllSongsFragment", "退出多选模式")
    }

    override fun onSelectAllChanged(isSelectAll: Boolean) {
        songAdapter.setAllSelected(isSelectAll)
    }

    override fun cancel() {
        exitMultiSelect()
    }

    fun playSong(song: Song2) {
        // If the song is missing, the -1 becomes 0 and playback starts at the first song.
        val position = items.indexOfFirst { it.id == song.id }.coerceAtLeast(0)
        Log.i("AllSongsFragment", "播放歌曲: ${song.title}")
        playerViewModel.playSongs(items, position)
        findNavController().navigate(Ids.miniPlayerFragment)
    }

    fun scheduleScrollToPosition(position: Int) {
        if (position < 0) return
        // Posted so the scroll runs after the layout pass that follows the mode change.
        binding.recyclerView.post {
            scrollToPositionAndFocus(position)
        }
    }

    private fun scrollToPositionAndFocus(position: Int) {
        binding.recyclerView.scrollToPosition(position)
        // A second post waits until the scrolled row is laid out, so its view holder can be found.
        binding.recyclerView.post { focusViewHolderAt(position) }
    }

    private fun focusViewHolderAt(position: Int) {
        // If the row is still not bound, focus is skipped.
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(position) ?: return
        val target = holder.itemView
        target.requestFocus()
        // Moves accessibility focus as well as input focus to the row.
        ViewCompat.performAccessibilityAction(target, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    }

    override fun onDelete() {
        val selected = songAdapter.getSelectedSongs()
        // An empty selection does nothing.
        if (selected.isEmpty()) return
        showAddToPlaylistDialog(selected)
    }

    fun showCreatePlaylistDialog(songs: List<Song2>) {
        val editText = EditText(requireContext()).apply {
            hint = getString(StringIds.playlist_name_hint)
            setSingleLine()
            // Playlist names are capped at 20 characters.
            filters = arrayOf(InputFilter.LengthFilter(20))
        }
        MessageDialog(requireContext())
            .title(StringIds.create_playlist)
            .attachContent(editText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = editText.text.toString().trim()
                // A blank name closes the dialog without creating anything and stays in
                // multi-select.
                if (name.isNotBlank()) {
                    musicHomeViewModel.createPlaylistWithSongs(name, songs.map { it.id })
                    ToastUtils.show(requireContext(), StringIds.playlist_created)
                    Log.i("AllSongsFragment", "创建歌单并添加 ${songs.size} 首歌曲: $name")
                    exitMultiSelect()
                }
            }
            .setNegativeButton(android.R.string.cancel)
            .show()
    }

    fun showAddToPlaylistDialog(songs: List<Song2>) {
        // The playlists are read once when the sheet opens.
        val playlists = musicHomeViewModel.playlists.value
        // "Create playlist" is added last, so with 3 playlists, which = 3 picks it and goes to the
        // else branch.
        val items = playlists.map { it.name } + getString(StringIds.create_playlist)
        DialogHelper.showSingleChoiceBottomSheet(
            requireContext(),
            items,
            getString(StringIds.select_playlist),
        ) { dialog, which ->
            dialog.dismiss()
            if (which < playlists.size) {
                val playlist = playlists[which]
                // Songs are added one call at a time.
                songs.forEach { song ->
                    musicHomeViewModel.addSongToPlaylist(playlist.id, song.id)
                }
                ToastUtils.show(requireContext(), StringIds.playlist_created)
                Log.i("AllSongsFragment", "批量添加 ${songs.size} 首歌曲到歌单: ${playlist.name}")
                exitMultiSelect()
            } else {
                showCreatePlaylistDialog(songs)
            }
        }
    }

    fun showSongMenu(song: Song2) {
        val items = listOf(
            getString(StringIds.music_play),
            getString(StringIds.menu_multi_select),
        )
        DialogHelper.showSingleChoiceBottomSheet(requireContext(), items, song.title) { dialog, which ->
            dialog.dismiss()
            when (which) {
                // Plays only this song, not the list.
                0 -> { playerViewModel.playSong(song); ToastUtils.show(requireContext(), StringIds.song_added_to_queue) }
                // Starts multi-select with this song as the first one selected.
                1 -> enterMultiSelect(song)
            }
        }
    }

    fun updateSelectBar() {
        val selected = songAdapter.getSelection().size
        // total is the adapter's item count, so the bar shows, say, 2 of 50.
        val total = songAdapter.itemCount
        binding.selectActionBar.updateSelection(selected, total)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the bar's callbacks to this fragment. The listener below keeps the counts current
        // on each selection change.
        binding.selectActionBar.setCallBack(this)
        songAdapter.setOnSelectionChangedListener {
            updateSelectBar()
        }
    }

    companion object
}
