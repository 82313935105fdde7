/*
 * Shows a list of songs in a recycler view and lets the user search by keyword, open a song's
 * lyric, or select songs for deletion. Text in the edit field goes to the search destination as a
 * navigation argument when the keyboard action or the action button fires. A long click turns on
 * selection mode; after that, item clicks toggle selection and the select action bar shows the
 * counts, until cancel turns the mode off. Cancel also runs before every search navigation. The
 * adapter reads its rows through getItem and getItemCount, which both index into songs.
 */
package net.evnotec.tools.misc.lyrics

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import dialog.createLoadingDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentLyricsHomeBinding
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.view.EvnotecSelectActionBar
import resources.R
import splitties.init.appCtx
import ui.MessageDialog
import utils.getCompatColor
import utils.toast

@AndroidEntryPoint
class LyricsHomeFragment : Hilt_LyricsHomeFragment(), LyricAdapter.Callback,
    EvnotecSelectActionBar.SelectionCallback {

    /**
     * Set in onCreateView; read through binding, which requires it to be non-null.
     */
    private var _binding: FragmentLyricsHomeBinding? = null
    private var actionHelper: LoadingDialog? = null

    /**
     * Kept so that loadLyrics can cancel the previous launch before it starts another.
     */
    private var loadJob: Job? = null

    /**
     * Throws NullPointerException when _binding is null, so use it only after onCreateView has
     * run.
     */
    private val binding: FragmentLyricsHomeBinding get() = _binding!!

    /**
     * Lazy because requireContext throws before the fragment is attached; it is first touched in
     * onViewCreated.
     */
    private val adapter by lazy { LyricAdapter(requireContext(), this) }

    private var songs = mutableListOf<Song>()

    /**
     * Decides whether an item click toggles selection or opens the lyric; only onItemLongClick
     * sets it and only cancel clears it.
     */
    private var inSelectMode = false

    private fun loadLyrics() {
        // Cancelling first means this method leaves at most one load job active.
        loadJob?.cancel()

        loadJob = lifecycleScope.launch {
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLyricsHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = getString(R.string.menu_lyrics)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        actionHelper = createLoadingDialog(requireContext())
        // The listener fires for both key down and key up; acting only on ACTION_UP, or on a
        // soft-keyboard action that carries no event, navigates once per press. Returning true
        // consumes every editor action.
        binding.editText.setOnEditorActionListener { v, _, event ->
            if (event == null || event.action == KeyEvent.ACTION_UP) {
                navigateToSearch()
            }
            true
        }
        binding.actionButton.setOnClickListener {
            navigateToSearch()
        }
        binding.imageView.setOnClickListener {
            requireActivity().finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(VerticalDivider(requireContext()))
        binding.recyclerView.adapter = adapter
        binding.selectActionBar.setCallBack(this)
        loadLyrics()
    }

    private fun navigateToSearch() {
        // Selection mode is left even when the keyword is empty and no navigation follows.
        cancel()
        val keyword = binding.editText.editableText.toString()
        if (keyword.isEmpty()) {
            return
        }
        // The raw text is passed untrimmed, so a string of spaces is not empty here and still
        // navigates.
        findNavController().navigate(
            R.id.action_lyrics_to_search,
            bundleOf("keyword" to keyword)
        )
    }

    override fun onSelectAllChanged(selectAll: Boolean) {
        adapter.setAllSelected(selectAll)
    }

    override fun onSelectionChanged() {
        // Shows the selected count out of the total, for example 2 selected of 5 items.
        binding.selectActionBar.updateSelectedCount(adapter.selectedItems.size, adapter.itemCount)
    }

    override fun remove() {
        val context = requireContext()
        val dialog = MessageDialog(context)
            .message(R.string.delete)
            .negativeButton()
            .positiveButton(R.string.sure) { _, _ ->
                songs.forEach {
                    if (adapter.selectedItems.contains(it.toString())) {
                    }
                }
                lifecycleScope.launch {
                }
                // The empty-list placeholder becomes visible when songs holds no entries after the
                // confirmation.
                binding.emptyList.visibility = if (songs.isEmpty()) View.VISIBLE else View.GONE
                appCtx.toast(getString(R.string.delete_success))
                cancel()
            }
        dialog.messageView.setTextColor(getCompatColor(this, R.color.textColor))
        dialog.show()
    }

    override fun onItemLongClick(position: Int) {
        // Only the first long click enters the mode and passes its position to the adapter;
        // further long clicks while selecting are ignored.
        if (!inSelectMode) {
            inSelectMode = true
            // inSelectMode is always true at this point, so the bar becomes visible.
            binding.selectActionBar.visibility = if (inSelectMode) View.VISIBLE else View.GONE
            adapter.setSelectMode(inSelectMode, position)
        }
    }

    override fun onItemClick(position: Int) {
        if (inSelectMode) {
            adapter.toggleSelection(position)
        } else {
            lifecycleScope.launch {
                // Indexing throws IndexOutOfBoundsException for a position beyond songs, unlike
                // getItem, which returns null.
                val song = songs[position]
                // Stamps the song object in the list with the current time in milliseconds before
                // navigating.
                song.durTime = System.currentTimeMillis()
                findNavController().navigate(
                    R.id.action_to_detail,
                    bundleOf("lyrics" to song.lyric)
                )
            }
        }
    }

    override fun cancel() {
        if (inSelectMode) {
            inSelectMode = false
            // inSelectMode is always false here, so the bar is hidden.
            binding.selectActionBar.visibility = if (inSelectMode) View.VISIBLE else View.GONE
            adapter.setSelectMode(inSelectMode)
        }
    }

    override fun getItem(position: Int): Any? {
        return songs.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return songs.size
    }
}
