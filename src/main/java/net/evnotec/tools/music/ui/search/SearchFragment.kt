/*
 * Runs a search-as-you-type screen. Every edit of the search box becomes the query in
 * SearchViewModel. While the view is at least STARTED, its results flow is collected to refresh
 * the list, the clear icon and the empty text. Tapping a result plays the whole current result
 * list from that song through PlayerViewModel and then opens the mini player. The option button
 * only enqueues the song.
 */
package net.evnotec.tools.music.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentMusicSearchBinding
import net.evnotec.tools.music.ui.adapter.SongAdapter
import net.evnotec.tools.music.viewmodel.PlayerViewModel
import net.evnotec.tools.music.viewmodel.SearchViewModel
import resources.Ids

/** Search the library by title or artist as you type; a hit plays the results from it. */
@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment() {
    private val viewModel: SearchViewModel by viewModels()
    /**
     * Shared with the activity, so playback started here drives the same player as the rest of the
     * activity.
     */
    private val playerViewModel: PlayerViewModel by activityViewModels()
    private var _binding: FragmentMusicSearchBinding? = null
    private val binding get() = _binding!!

    /**
     * Created with the fragment rather than the view, so it outlives a destroyed view; the click
     * lambda reads the results at click time instead of holding an old list.
     */
    private val adapter = SongAdapter(
        onItemClick = { song ->
            val results = viewModel.results.value.results
            playerViewModel.playSongs(results, results.indexOfFirst { it.id == song.id }.coerceAtLeast(0))
            findNavController().navigate(Ids.miniPlayerFragment)
        },
        onOptionClick = { song -> playerViewModel.enqueueSong(song) },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMusicSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.resultList.layoutManager = LinearLayoutManager(requireContext())
        binding.resultList.adapter = adapter
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        binding.clearIcon.setOnClickListener { binding.searchInput.setText("") }
        // A null Editable becomes an empty query, so clearing the box, including through the clear
        // icon, sends an empty string.
        binding.searchInput.doAfterTextChanged { viewModel.setQuery(it?.toString().orEmpty()) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.results.collect { state ->
                    adapter.submitList(state.results)
                    // The clear icon shows for any text, even spaces, while the empty text needs a
                    // non-blank query with no hits; a query of "  " with no results shows the icon
                    // but not the empty text.
                    binding.clearIcon.isVisible = state.query.isNotEmpty()
                    binding.emptyText.isVisible = state.query.isNotBlank() && state.results.isEmpty()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding getter throws, so nothing may touch views once the view is gone.
        _binding = null
    }
}
