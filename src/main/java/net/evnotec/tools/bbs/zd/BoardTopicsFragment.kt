/*
 * Shows the paged topic list for one board, swapping in an empty view whenever the adapter reports
 * no items. newInstance stores the board id and type id as arguments, and onViewCreated reads them
 * back. onViewCreated first starts collecting the view model's paging stream into the adapter,
 * then passes typeId and the board id to the view model, which starts the load. The binding exists
 * only between onCreateView and onDestroyView.
 */
package net.evnotec.tools.bbs.zd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.bbs.TopicAdapter
import net.evnotec.tools.databinding.LayoutWithEmptyListBinding
import o3.AdapterWrapper

/**
 * 帖子列表
 *
 */
@AndroidEntryPoint
class BoardTopicsFragment : Hilt_BoardTopicsFragment() {

    private val viewModel: BoardTopicsViewModel by viewModels()
    private var binding: LayoutWithEmptyListBinding? = null

    companion object {
        /**
         * These bundle keys must match the ones read in onViewCreated.
         */
        fun newInstance(fid: String, typeId: Int) = BoardTopicsFragment().apply {
            arguments = bundleOf("_fid" to fid, "type_id_1" to typeId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutWithEmptyListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is null only when no view was created, so setup is skipped then.
        val binding = binding ?: return
        val topicAdapter = TopicAdapter(requireContext(), "zd", Glide.with(this))
        binding.recyclerView.adapter = AdapterWrapper.wrap(topicAdapter)
        // Switches between the list and the empty view as the adapter reports emptiness
        AdapterWrapper.setOnEmptyListener(topicAdapter) { isEmpty ->
            updateEmptyState(isEmpty)
        }
        // The list starts visible and the empty view hidden until the adapter first reports
        // emptiness.
        updateEmptyState(false)
        // Tied to the view lifecycle, so collection stops at onDestroyView; collectLatest drops an
        // older paging stream when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.topics.collectLatest { pagingData ->
                topicAdapter.submitData(pagingData)
            }
        }
        // typeId must be set before setFid, because the view model reads it when the board id
        // emits; missing arguments give 0.
        viewModel.typeId = arguments?.getInt("type_id_1") ?: 0
        viewModel.setFid(arguments?.getString("_fid"))
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // Safe calls are needed because the binding is cleared in onDestroyView.
        binding?.recyclerView?.isVisible = !isEmpty
        binding?.emptyView?.isVisible = isEmpty
    }
}
