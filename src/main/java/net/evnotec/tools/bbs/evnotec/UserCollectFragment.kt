/*
 * Shows a user's collected topics as a paged list, with an empty-state view in its place when
 * there are none. After inflating its binding, the fragment puts a TopicAdapter, wrapped by
 * wrapWithLoadState, into the RecyclerView. It collects the ViewModel's paging flow for the life
 * of the view, and only then passes in the username taken from its arguments; newInstance is what
 * places that username in the arguments.
 */
package net.evnotec.tools.bbs.evnotec

import adapters.addEmptyListener
import adapters.wrapWithLoadState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.bbs.TopicAdapter
import net.evnotec.tools.databinding.LayoutWithEmptyListBinding

@AndroidEntryPoint
class UserCollectFragment : Hilt_UserCollectFragment() {
    private var binding: LayoutWithEmptyListBinding? = null
    private val viewModel: UserCollectsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return LayoutWithEmptyListBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means no destroyed views are held, and setEmptyVisibility then does
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        binding.emptyView.setText(R.string.empty_topic_collect_data)

        val adapter = TopicAdapter(requireContext(), "evnotec", Glide.with(this))
        binding.recyclerView.adapter = adapter.wrapWithLoadState()
        adapter.addEmptyListener { setEmptyVisibility(it) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingData.collectLatest { data ->
                setEmptyVisibility(false)
                adapter.submitData(data)
            }
        }
        // Once the ViewModel holds a non-null name it ignores this call, so recreating the view
        // does not restart loading.
        viewModel.setUsername(arguments?.getString("user_name"))
    }

    private fun setEmptyVisibility(isEmpty: Boolean) {
        // Exactly one of the list and the empty view is visible at a time.
        binding?.recyclerView?.visibility = if (!isEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.emptyView?.visibility = if (isEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object {
        fun newInstance(username: String?): UserCollectFragment = UserCollectFragment().apply {
            arguments = bundleOf("user_name" to username)
        }
    }
}
