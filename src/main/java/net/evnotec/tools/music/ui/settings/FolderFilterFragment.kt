/*
 * Lets the user tick folders to exclude from the music library and saves the ticked set on the
 * action button. The folder paths from MusicHomeViewModel and the excluded set from
 * SettingsViewModel are combined. The first emission seeds the ticks from the saved exclusions,
 * and every emission rebuilds allFolders. submitList then filters allFolders by the search text
 * and marks each row from checkedPaths. Ticks stay in checkedPaths until the action button hands a
 * copy to SettingsViewModel and navigates up.
 */
package net.evnotec.tools.music.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Folder
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import model.CheckedFolder
import net.evnotec.tools.databinding.FragmentFolderFilterBinding
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel
import net.evnotec.tools.music.viewmodel.SettingsViewModel

/**
 * Excluded folders: every folder of the library with a checkbox; the ticked ones are left out of
 * the library once saved.
 */
@AndroidEntryPoint
class FolderFilterFragment : Hilt_FolderFilterFragment() {
    val settingsViewModel: SettingsViewModel by createViewModelLazy(
        SettingsViewModel::class, ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this), ActivityViewModelFactoryProvider(this),
    )

    val musicHomeViewModel: MusicHomeViewModel by createViewModelLazy(
        MusicHomeViewModel::class, FragmentStoreProducer(this),
        FragmentExtrasProducer(null, this), FragmentFactoryProducer(this),
    )

    private var _binding: FragmentFolderFilterBinding? = null
    private val binding get() = _binding!!

    /**
     * Paths ticked on screen. The set belongs to the fragment, so it survives a view rebuild, and
     * submitList reads it to mark rows.
     */
    private val checkedPaths = mutableSetOf<String>()
    private var allFolders: List<Folder> = emptyList()
    /**
     * Makes the seeding from saved exclusions happen once, so a later settings emission cannot
     * undo ticks the user has changed.
     */
    private var selectionLoaded = false
    private lateinit var adapter: FolderSelectionAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentFolderFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the text listener or the collector can call submitList, which
        // reads this lateinit field.
        adapter = FolderSelectionAdapter { folder, isChecked ->
            if (isChecked) checkedPaths.add(folder.path) else checkedPaths.remove(folder.path)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.imageView.setOnClickListener { findNavController().navigateUp() }
        binding.secondImageView.setOnClickListener { binding.editText.setText("") }
        binding.editText.doAfterTextChanged { submitList() }
        binding.actionButton.setOnClickListener {
            // toSet makes a copy, so ticks changed after saving do not alter what was handed over.
            settingsViewModel.setExcludedFolders(checkedPaths.toSet())
            findNavController().navigateUp()
        }
        musicHomeViewModel.loadFoldersForFilter()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(musicHomeViewModel.folderList, settingsViewModel.settingsStateFlow) { paths, state ->
                    paths to state.excludedFolders
                }.collect { (paths, excluded) ->
                    if (!selectionLoaded) {
                        checkedPaths.addAll(excluded)
                        selectionLoaded = true
                    }
                    // Excluded folders are gone from the library's list, so they are added back to
                    // stay selectable.
                    val counts = musicHomeViewModel.uiState.value.folders.associate { it.path to it.songCount }
                    // distinct keeps first occurrences, library paths first: paths [/a, /b] with
                    // excluded {/b, /c} give /a, /b, /c.
                    allFolders = (paths + excluded).distinct().map { path ->
                        Folder(path, File(path).name, counts[path] ?: 0)
                    }
                    submitList()
                }
            }
        }
    }

    private fun submitList() {
        // The query is trimmed, so a search of "  " shows every folder.
        val query = binding.editText.text?.toString()?.trim().orEmpty()
        // Matches anywhere in the full path and ignores case: "music" matches /sdcard/Music/Rock.
        val shown = allFolders.filter { query.isEmpty() || it.path.contains(query, ignoreCase = true) }
        adapter.submitList(shown.map { CheckedFolder(it, it.path in checkedPaths) })
        // The empty-state layout shows whenever nothing matches, including when there are no
        // folders at all.
        binding.constraintLayout.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
