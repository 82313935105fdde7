/*
 * Shows a list that a Flow emits in a RecyclerView, or a fallback text when the list is empty.
 * Subclasses supply the flow, the adapter, the empty-text resource and the rendering step.
 * onCreateView inflates the binding, and onViewCreated sets up the list and starts collecting.
 * Each emission is stored in items, rendered, and then switches which view is visible.
 * onDestroyView clears the binding and items.
 */
package net.evnotec.tools.music.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentMusicListBinding
import net.evnotec.tools.music.ui.common.VerticalSpaceItemDecoration

abstract class BaseMusicListFragment<T> : Fragment() {

    abstract val itemsFlow: Flow<List<T>>

    abstract val emptyTextResId: Int

    abstract fun createAdapter(): RecyclerView.Adapter<*>

    /**
     * Runs after each emission has been rendered and visibility updated.
     */
    open fun onItemsLoaded(items: List<T>) = Unit

    abstract fun renderItems(items: List<T>)

    /**
     * Returning null adds no decoration.
     */
    open fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return VerticalSpaceItemDecoration(context, 8)
    }

    open fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Holds the last emitted list until the view is destroyed.
     */
    var items: List<T> = emptyList()

    // Only set between onCreateView and onDestroyView.
    var _binding: FragmentMusicListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding: FragmentMusicListBinding get() = _binding!!
    val bindingOrNull: FragmentMusicListBinding? get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMusicListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Clears items so a recreated view doesn't keep the old view's list.
        items = emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.emptyText.setText(emptyTextResId)
        setupRecyclerView()
        collectItems()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = createLayoutManager(requireContext())
            adapter = createAdapter()
            createItemDecoration(context)?.let {
                addItemDecoration(it)
            }
        }
    }

    fun collectItems() {
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the flow is collected
            // again. The launched coroutine ends with the view, so binding stays set while
            // handleItems runs.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                itemsFlow.collect { list ->
                    handleItems(list)
                }
            }
        }
    }

    private suspend fun handleItems(list: List<T>) {
        items = list
        renderItems(list)
        val empty = list.isEmpty()
        // An empty list hides the RecyclerView and shows emptyText.
        binding.recyclerView.isVisible = !empty
        binding.emptyText.isVisible = empty
        onItemsLoaded(list)
    }
}
