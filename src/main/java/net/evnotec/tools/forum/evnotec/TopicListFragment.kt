/*
 * Shows one forum tab's topics as a paged list, taking the tab name from arguments set by create()
 * and asking the view model to load it. Paging data from the model's topics flow is sent to the
 * adapter, and the same adapter handles swipe-to-refresh and the load-state header and footer.
 * Only the "newest" tab shows publish/reply sort toggles, and these reload through the same
 * showIndexTopics call. After a sort change, the shouldBackToTop flag makes the list scroll to the
 * top once, on the adapter's next load-state change.
 */
package net.evnotec.tools.forum.evnotec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentTopicListBinding
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.NetworkLoadStateAdapter

@AndroidEntryPoint
class TopicListFragment : Hilt_TopicListFragment() {
    /**
     * Cleared in onDestroyView, so views are never held past the view's life.
     */
    private var _binding: FragmentTopicListBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private val model: ForumIndexViewModel by viewModels()

    /**
     * Set by updateSortBy and cleared by the first load-state callback that follows.
     */
    private var shouldBackToTop = false;
    /**
     * Created once per fragment on first use, so it is kept when the view is rebuilt.
     */
    private val adapter by lazy {
        TopicAdapter(Glide.with(this))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTopicListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.swipeToRefresh.setColorSchemeResources(R.color.colorAccent)
        binding.swipeToRefresh.setOnRefreshListener {
            adapter.refresh()
        }
        binding.list.adapter = adapter.withLoadStateHeaderAndFooter(
            header = NetworkLoadStateAdapter(adapter),
            footer = NetworkLoadStateAdapter(adapter)
        )
        binding.backToTop.bindRecyclerView(binding.list)
        binding.backToTop.setOnClickListener {
            binding.list.scrollToPosition(0)
        }
        // The view lifecycle scope cancels collection in onDestroyView, so binding is never read
        // after it is nulled.
        viewLifecycleOwner.lifecycleScope.launch {
            // submitData suspends, so collectLatest cancels the previous submit when new data
            // arrives.
            model.topics.collectLatest { pagingData ->
                if (binding.swipeToRefresh.isRefreshing) {
                    binding.swipeToRefresh.isRefreshing = false
                    ToastUtils.showShortToast(requireContext(), R.string.refresh_success)
                }

                adapter.submitData(pagingData)
            }
        }
        adapter.addLoadStateListener {
            if (shouldBackToTop) {
                shouldBackToTop = false
                binding.list.scrollToPosition(0)
            }
        }
        // With no tab, nothing is loaded and the sort bar stays hidden.
        val tab = arguments?.getString(KEY_TAB)
        tab?.let {
            model.showIndexTopics(tab)
            if (tab == "newest") {
                binding.sortContainer.visibility = View.VISIBLE
                binding.sortByPublish.setOnClickListener {
                    updateSortBy("newest")
                }
                binding.sortByReply.setOnClickListener {
                    updateSortBy("comment")
                }
            }
        }
    }

    private fun updateSortBy(sortBy: String) {
        // Compares against the current selection. If publish is checked, tapping it gives "newest"
        // == "newest" and returns without reloading, while tapping reply gives "comment" and
        // continues.
        if (sortBy == if (binding.sortByPublish.isChecked) "newest" else "comment") return
        when (sortBy) {
            "comment" -> {
                binding.sortByPublish.isChecked = false
                binding.sortByReply.isChecked = true
            }
            "newest" -> {
                binding.sortByPublish.isChecked = true
                binding.sortByReply.isChecked = false
            }
        }
        // The sort key is passed where the tab name went.
        model.showIndexTopics(sortBy)
        shouldBackToTop = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val KEY_TAB = "_tab"

        /**
         * The tab lives in arguments, so it survives fragment recreation.
         */
        fun create(tab: String) = TopicListFragment().apply {
            arguments = bundleOf(KEY_TAB to tab)
        }
    }
}
