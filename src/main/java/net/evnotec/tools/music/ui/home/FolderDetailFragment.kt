/*
 * Shows the songs of one folder, named by the folder_path and folder_name arguments, as a list the
 * user can play from, re-sort and multi-select. Playback and playlists go through the
 * activity-scoped PlayerViewModel and MusicHomeViewModel. Sort choices are written to
 * MusicHomeViewModel rather than applied here. sortSongs builds an ordering, and playFolderSong
 * and enterSelectMode find songs by position in sortedSongs. Select mode is shared by the adapter,
 * the action bar and the hosting MusicActivity: enterSelectMode and exitSelectMode switch all
 * three together, and the back key, the first toolbar image and onDestroyView check the adapter's
 * flag. View access goes through binding, which is valid only between onCreateView and
 * onDestroyView.
 */
package net.evnotec.tools.music.ui.home

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Song2
import app.model.SortDirection
import app.model.SortOrder
import app.ui.DialogHelper
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentFolderDetailBinding
import net.evnotec.tools.music.ui.MusicActivity
import net.evnotec.tools.music.ui.adapter.SongAdapter
import net.evnotec.tools.music.ui.common.VerticalSpaceItemDecoration
import net.evnotec.tools.music.ui.widget.SelectActionBarMusic
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import resources.Ids
import resources.R
import app.util2.ToastUtils
import ui.MessageDialog
import formatting.FolderNameFormatter

/**
 * 文件夹详情页面
 * 显示特定文件夹下的所有歌曲，支持播放和多选管理
 */
@AndroidEntryPoint
class FolderDetailFragment : Hilt_FolderDetailFragment(), SelectActionBarMusic.SelectActionCallback {

    /**
     * Holds the view binding only while the view exists; onDestroyView sets it back to null.
     */
    internal var _binding: FragmentFolderDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, including from posted callbacks
     * that run once the view is gone.
     */
    internal val binding get() = _binding!!

    /**
     * Activity-scoped, so the playlists and sort settings here are the same instances that other
     * fragments of the hosting activity see.
     */
    internal val musicHomeViewModel: MusicHomeViewModel by activityViewModels()
    internal val playerViewModel: PlayerViewModel by activityViewModels()

    /**
     * Created with the fragment rather than the view, so the same adapter instance is reattached
     * when the view is recreated.
     */
    internal val songAdapter: SongAdapter = SongAdapter(
        onItemClick = { song ->
            playFolderSong(song)
        },
        onOptionClick = { song ->
            showSongOptions(song)
        }
    )

    // 原始文件夹歌曲列表
    internal var folderSongs: List<Song2> = emptyList()

    // 当前排序后的歌曲列表（用于播放和选择）
    internal var sortedSongs: List<Song2> = emptyList()

    // 当前排序方式
    internal var sortOrder: SortOrder = SortOrder.FILE_NAME
    /**
     * Together with sortOrder, picks the preselected row in showSortDialog: FILE_NAME with ASC is
     * row 0, and DATE_ADDED with DESC is row 3.
     */
    internal var sortDirection: SortDirection = SortDirection.ASC

    // 从参数中获取文件夹路径和名称
    internal val folderPath: String by lazy { arguments?.getString("folder_path") ?: "" }
    /**
     * Read from the arguments on first access. A missing argument gives an empty string, which
     * onViewCreated replaces with a title built from folderPath.
     */
    val folderName: String by lazy { arguments?.getString("folder_name") ?: "" }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false; the returned root is attached by the fragment
        // framework.
        _binding = FragmentFolderDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A blank folderName falls back to a name formatted from folderPath alone. The same text
        // becomes both the accessibility pane title and the visible subtitle.
        val title = if (folderName.isNotBlank()) {
            folderName
        } else {
            FolderNameFormatter.format("", folderPath)
        }
        ViewCompat.setAccessibilityPaneTitle(binding.root, title)

        // 注册返回键拦截
        registerBackCallback()
        // 设置标题
        binding.subtitleText.text = title
        // Acts like the back key: in select mode it only leaves select mode, otherwise it
        // navigates up.
        binding.firstImage.setOnClickListener {
            if (songAdapter.isSelectMode) {
                exitSelectMode()
            } else {
                findNavController().navigateUp()
            }
        }

        binding.secondImage.setOnClickListener {
            showSortDialog()
        }
        // 设置RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = songAdapter
            addItemDecoration(
                VerticalSpaceItemDecoration(requireContext(), ITEM_SPACING)
            )
        }

        // The action bar's select-all, cancel and delete actions come back to this fragment
        // through SelectActionCallback.
        binding.actionBar.setCallBack(this)

        // 监听选择状态变化
        songAdapter.setOnSelectionChangedListener {
            updateSelectionCount()
        }

        // repeatOnLifecycle runs the collection block each time the view reaches STARTED and
        // cancels it when the view falls below that state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                CollectLambda(this@FolderDetailFragment)
            )
        }
    }


    /**
     * 注册返回键拦截，处于选择模式时先退出选择模式
     */
    fun registerBackCallback() {
        // Enabled from creation and never disabled, so this callback consumes every back press
        // while the view exists and does the navigate-up itself.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (songAdapter.isSelectMode) {
                    exitSelectMode()
                } else {
                    findNavController().navigateUp()
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and a
        // recreated view registers a fresh one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
    fun showSortDialog() {
        val options = listOf("按名称（A 到 Z）", "按名称（Z 到 A）", "按日期（从旧到新）", "按日期（从新到旧）")
        // Maps the current order and direction to a row index; for example, DATE_ADDED with DESC
        // preselects row 3.
        val currentSelection = when (sortOrder) {
            SortOrder.FILE_NAME ->
                if (sortDirection == SortDirection.ASC) 0 else 1

            SortOrder.DATE_ADDED ->
                if (sortDirection == SortDirection.ASC) 2 else 3
        }

        DialogHelper.showSingleChoiceDialog(
            context = requireContext(),
            entries = options,
            title = "排序",
            choice = currentSelection
        ) { dialog, which ->
            dialog.dismiss()
            // Row indices follow the order of the options list; any other index falls back to
            // date, newest first.
            val pair = when (which) {
                0 -> SortOrder.FILE_NAME to SortDirection.ASC
                1 -> SortOrder.FILE_NAME to SortDirection.DESC
                2 -> SortOrder.DATE_ADDED to SortDirection.ASC
                3 -> SortOrder.DATE_ADDED to SortDirection.DESC
                else -> SortOrder.DATE_ADDED to SortDirection.DESC
            }

            // Only the shared ViewModel is updated here; the local sortOrder and sortDirection
            // fields are left unchanged.
            val (order, direction) = pair
            Log.i("FolderDetailFragment", "选择排序：$order, $direction")
            // 更新 ViewModel 中的排序设置
            musicHomeViewModel.setSortOrder(order)
            musicHomeViewModel.setSortDirection(direction)
        }
    }

    /**
     * 根据排序方式对歌曲列表进行排序
     * - artworkUri 为空的歌曲按所选方式排序，排在前面
     * - 其余歌曲按 folder 分组，组内按曲目号排序，排在后面
     */
    internal fun sortSongs(
        songs: List<Song2>,
        order: SortOrder,
        direction: SortDirection
    ): List<Song2> {
        // Splits songs by whether bindingInfo() returns a value, keeping the input order within
        // each list.
        val withAlbum = mutableListOf<Song2>()
        val withoutAlbum = mutableListOf<Song2>()
        songs.forEach { song ->
            if (song.bindingInfo() != null) {
                withAlbum.add(song)
            } else {
                withoutAlbum.add(song)
            }
        }

        // Applies the chosen order only to songs without binding info. The FILE_NAME comparators
        // may return null, which is treated as equal; sortedWith is stable, so such songs keep
        // their input order.
        fun sortInGroup(list: List<Song2>): List<Song2> = when (order) {
            SortOrder.FILE_NAME -> {
                if (direction == SortDirection.ASC) {
                    list.sortedWith { a, b -> PositionAscSelector(a, b) ?: 0 }
                } else {
                    list.sortedWith { a, b -> PositionDescSelector(a, b) ?: 0 }
                }
            }
            SortOrder.DATE_ADDED -> {
                if (direction == SortDirection.ASC) {
                    list.sortedWith(SortAscComparator())
                } else {
                    list.sortedWith(SortDescComparator())
                }
            }
        }

        val sortedWithoutAlbum = sortInGroup(withoutAlbum)

        // groupBy keeps folders in order of first appearance. Each folder's songs are then ordered
        // by TrackNumberComparator, whatever order or direction was chosen.
        val withAlbumByFolder = withAlbum.groupBy { it.folderPath }  // 分组
        val sortedWithAlbumList = mutableListOf<Song2>()
        for ((_, groupSongs) in withAlbumByFolder) {  // 遍历分组
            sortedWithAlbumList.addAll(groupSongs.sortedWith(TrackNumberComparator()))  // 组内按曲目号排序
        }

        // Example: input A (unbound), B (bound, folder X), C (unbound), D (bound, folder Y), E
        // (bound, folder X) gives sorted A and C, then B and E by track number, then D.
        return sortedWithoutAlbum + sortedWithAlbumList
    }

    /**
     * 显示歌曲操作选项
     */
    internal fun showSongOptions(song: Song2) {
        val options = listOf(
            getString(R.string.menu_play),
            getString(R.string.menu_multi_select)
        )
        DialogHelper.showSingleChoiceBottomSheet(
            context = requireContext(),
            entries = options,
            title = song.title
        ) { dialog, which ->
            dialog.dismiss()
            // Row 0 plays just this song through playSong and shows the added-to-queue toast, row
            // 1 starts select mode on this song, and any other index does nothing.
            when (which) {
                0 -> {
                    playerViewModel.playSong(song)
                    ToastUtils.show(requireContext(), R.string.song_added_to_queue)
                }

                1 -> enterSelectMode(song)
            }
        }
    }

    /**
     * 播放文件夹中的歌曲（使用排序后的列表）
     */
    internal fun playFolderSong(song: Song2) {
        // Matches by id. If the song is not in sortedSongs, indexOfFirst gives -1, and playback
        // starts at index 0 of the whole sorted list.
        val index = sortedSongs.indexOfFirst { it.id == song.id }.takeIf { it >= 0 } ?: 0
        Log.i("FolderDetailFragment", "播放文件夹歌曲: ${song.title}")
        playerViewModel.playSongs(sortedSongs, index)
        // Opens the mini player after queuing, so tapping a row also navigates away from this
        // list.
        findNavController().navigate(Ids.miniPlayerFragment)
    }

    /**
     * 进入多选模式
     */
    internal fun enterSelectMode(initialSong: Song2) {
        // Is -1 when the song is not in sortedSongs, in which case scrollToPosition does nothing.
        val initialSelected = sortedSongs.indexOfFirst { it.id == initialSong.id }
        songAdapter.setMultiSelectMode(true, initialSelected)

        // The adapter, the action bar and MusicActivity are switched together; exitSelectMode
        // reverses all three.
        binding.actionBar.visibility = View.VISIBLE
        (activity as? MusicActivity)?.setSelectMode(true)

        updateSelectionCount()
        scrollToPosition(initialSelected)
        Log.i("FolderDetailFragment", "进入多选模式")
    }

    /**
     * 退出多选模式
     */
    internal fun exitSelectMode() {
        songAdapter.setMultiSelectMode(false)
        binding.actionBar.visibility = View.GONE

        (activity as? MusicActivity)?.setSelectMode(false)
        Log.i("FolderDetailFragment", "退出多选模式")
    }

    /**
     * 滚动到指定位置，并将焦点和无障碍焦点移到该项
     */
    private fun scrollToPosition(pos: Int) {
        if (pos < 0) return

        // The outer post runs the scroll after pending layout. The inner post waits one more turn
        // of the main looper, because scrollToPosition only requests a layout and the view holder
        // exists only after it.
        binding.recyclerView.post {
            binding.recyclerView.scrollToPosition(pos)
            binding.recyclerView.post {
                // If the item is still not laid out, focus and accessibility focus are left where
                // they are.
                val holder = binding.recyclerView.findViewHolderForAdapterPosition(pos) ?: return@post
                val itemView = holder.itemView
                itemView.requestFocus()
                ViewCompat.performAccessibilityAction(
                    itemView,
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                    null
                )
            }
        }
    }

    /**
     * 添加到歌单：显示已有歌单列表 + "创建新歌单"选项
     */
    private fun showAddToFolderDialog(songs: List<Song2>) {
        // Takes the current playlists value once and hands the same list to AddToFolderListener,
        // so the listener's indices match the names shown.
        val playlists = musicHomeViewModel.playlists.value
        // The create-playlist entry is appended last; with three playlists, for example, it sits
        // at index 3.
        val items = playlists.map { it.name } + getString(R.string.create_playlist)

        DialogHelper.showSingleChoiceBottomSheet(
            requireContext(),
            items,
            getString(R.string.select_playlist),
            AddToFolderListener(playlists, songs, this)
        )
    }

    /**
     * 创建新歌单（带歌曲信息）
     */
    internal fun showCreatePlaylistDialog(songs: List<Song2>) {
        val input = EditText(requireContext()).apply {
            hint = getString(R.string.hint_playlist_name)
            isSingleLine = true
            // Limits the typed playlist name to 20 characters.
            filters = arrayOf(InputFilter.LengthFilter(20))
        }

        MessageDialog(requireContext())
            .setTitleResWithIcon(R.string.create_playlist)
            .attachContent(input)
            .setMessageResWithClick(
                android.R.string.ok
            ) { _, _ ->
                val name = input.text.toString().trim()
                // A blank or whitespace-only name creates nothing and leaves select mode on.
                if (name.isNotBlank()) {
                    // Only the song ids are passed to the ViewModel.
                    musicHomeViewModel.createPlaylistWithSongs(name, songs.map { it.id })
                    ToastUtils.show(requireContext(), R.string.playlist_created)
                    Log.i(
                        "FolderDetailFragment",
                        "创建歌单并添加 ${songs.size} 首歌曲: $name"
                    )
                    exitSelectMode()
                }
            }
            .setPrimaryButtonRes(android.R.string.cancel)
            .show()
    }

    /**
     * 更新选择数量显示
     */
    internal fun updateSelectionCount() {
        // The total is the adapter's item count, the number of rows it reports.
        val count = songAdapter.getSelectedSongs().size
        val total = songAdapter.itemCount
        binding.actionBar.updateSelection(count, total)
    }

    override fun onSelectAllChanged(selectAll: Boolean) {
        songAdapter.setAllSelected(selectAll)
    }

    override fun cancel() {
        exitSelectMode()
    }

    /**
     * An empty selection does nothing; otherwise the selected songs are offered to the playlist
     * picker.
     */
    override fun onDelete() {
        val selectedSongs = songAdapter.getSelectedSongs()

        if (selectedSongs.isEmpty()) {
            return
        }
        showAddToFolderDialog(selectedSongs)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // When the view goes away in select mode, this releases the activity's select mode, but
        // the adapter's own flag stays set.
        if (songAdapter.isSelectMode) {
            (activity as? MusicActivity)?.setSelectMode(false)
        }
        // Cleared after super, so any later binding access throws.
        _binding = null
    }

    companion object {
        /**
         * Spacing value handed to VerticalSpaceItemDecoration together with the context.
         */
        private const val ITEM_SPACING = 8
    }
}
