/*
 * Shows folders from the activity-scoped music view model and opens a folder's detail screen on
 * tap.
 */
package net.evnotec.tools.music.ui.home

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.model.Folder
import net.evnotec.tools.music.ui.adapter.FolderAdapter
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import resources.ResourceIds
import resources.ResourceIds3

@AndroidEntryPoint
class FoldersFragment : Hilt_FoldersFragment<Folder>() {
    /**
     * Activity-scoped, so the same instance is shared with other fragments of this activity.
     */
    private val viewModel: MusicHomeViewModel by activityViewModels()
    private val adapter = FolderAdapter { folder -> openFolder(folder) }
    override val emptyTextResId: Int = ResourceIds3.foldersEmpty
    override fun createAdapter(): FolderAdapter = adapter
    /**
     * A getter: every read builds a fresh mapped flow.
     */
    override val itemsFlow: Flow<List<Folder>> get() = viewModel.uiState.map { it.folders }
    override fun renderItems(items: List<Folder>) { adapter.submitList(items) }
    fun openFolder(folder: Folder) {
        // Path and name travel under these keys; the detail destination must read the same keys.
        val args = bundleOf("folder_path" to folder.path, "folder_name" to folder.name)
        findNavController().navigate(ResourceIds.folderDetail, args)
    }
}
