/*
 * Shows the user's playlists and sends every create, rename and delete request to the
 * activity-scoped MusicHomeViewModel. The base class receives the adapter from createAdapter, the
 * items from itemsFlow and the empty-state text from emptyTextResId, and it calls renderItems with
 * each list. A tap on a playlist opens the detail screen. A long press opens a bottom sheet whose
 * choice leads to either the rename dialog or the delete dialog. The title text and the
 * empty-state text both open the create dialog.
 */
package net.evnotec.tools.music.ui.home

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.model.Playlist
import app.ui.DialogHelper
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.music.ui.adapter.PlaylistAdapter
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import resources.R
import ui.MessageDialog

@AndroidEntryPoint
class PlaylistFragment : Hilt_PlaylistFragment<Playlist>() {
    /**
     * activityViewModels returns one instance for the whole activity, so this fragment shares its
     * playlist state with other fragments in the same activity.
     */
    private val viewModel: MusicHomeViewModel by activityViewModels()
    /**
     * The adapter is built once for each fragment instance and handed out by createAdapter. The
     * long-click lambda returns true to mark the event as consumed.
     */
    private val adapter = PlaylistAdapter(
        onPlaylistClick = { playlist -> openPlaylistDetail(playlist) },
        onPlaylistLongClick = { playlist ->
            showPlaylistOptions(playlist)
            true
        }
    )
    override val emptyTextResId: Int = R.string.empty_playlist
    override val itemsFlow: Flow<List<Playlist>>
        get() = viewModel.playlists

    override fun renderItems(items: List<Playlist>) {
        // This callback runs only after the new list has been committed. bindingOrNull is used
        // because the view may already be gone by then.
        adapter.submitList(items) {
            // 列表更新后回到顶部
            if (items.isNotEmpty()) {
                bindingOrNull?.recyclerView?.scrollToPosition(0)
            }
        }
    }

    override fun createAdapter(): PlaylistAdapter = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 显示标题文本，点击后创建歌单
        binding.titleText.isVisible = true
        binding.titleText.setOnClickListener { showCreateDialog() }
        // 空视图下的创建按钮点击事件
        binding.emptyText.setOnClickListener { showCreateDialog() }
    }

    private fun openPlaylistDetail(playlist: Playlist) {
        Log.i(TAG, "打开歌单详情：${playlist.name}")
        // 跳转到歌单详情页面
        requireParentFragment().findNavController().navigate(
            R.id.fragment_music_playlist_detail,
            bundleOf(
                "playlistId" to playlist.id,
                "playlistName" to playlist.name
            )
        )
    }

    private fun showCreateDialog() {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.playlist_name_hint)
            isSingleLine = true
            // A playlist name is limited to 20 characters while it is typed.
            filters = arrayOf(InputFilter.LengthFilter(20))
        }
        MessageDialog(requireContext())
            .title(R.string.create_new_playlist)
            .attachContent(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                // Input made only of whitespace trims to an empty string and creates nothing.
                if (name.isNotBlank()) {
                    viewModel.createPlaylist(name)
                }
            }
            .setNegativeButton(android.R.string.cancel)
            .show()
    }

    private fun showDeleteDialog(playlist: Playlist) {
        MessageDialog(requireContext())
            .title(R.string.delete_playlist)
            .setMessage(getString(R.string.delete_playlist_confirm, playlist.name))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.deletePlaylist(playlist.id)
            }
            .setNegativeButton(android.R.string.cancel)
            .show()
    }

    private fun showPlaylistOptions(playlist: Playlist) {
        val options = listOf(
            getString(R.string.rename_playlist),
            getString(R.string.delete_playlist)
        )
        // which is the index into options. The when below relies on that order, so rename must
        // stay at 0 and delete at 1.
        DialogHelper.showSingleChoiceBottomSheet(requireContext(), options, title = playlist.name) { dialog, which ->
            dialog.dismiss()
            when (which) {
                0 -> showRenameDialog(playlist) // 重命名
                1 -> showDeleteDialog(playlist) // 删除
            }
        }
    }

    private fun showRenameDialog(playlist: Playlist) {
        val input = EditText(requireContext()).apply {
            setText(playlist.name)
            // The cursor goes after the last character. For example, "Rock" puts the selection at
            // index 4.
            setSelection(playlist.name.length) // 光标放到末尾
            isSingleLine = true
            filters = arrayOf(InputFilter.LengthFilter(20))
        }
        MessageDialog(requireContext())
            .title(R.string.rename_playlist)
            .attachContent(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val newName = input.text.toString().trim()
                // Both a blank name and an unchanged name skip the view model call. For example,
                // "Rock " trims to "Rock", which equals the old name, so no rename happens.
                if (newName.isNotBlank() && newName != playlist.name) {
                    viewModel.renamePlaylist(playlist.id, newName)
                }
            }
            .setNegativeButton(android.R.string.cancel)
            .show()
    }

    companion object {
        private const val TAG = "PlaylistFragment"
    }
}
