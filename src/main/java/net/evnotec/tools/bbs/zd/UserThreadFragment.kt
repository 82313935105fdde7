/*
 * Shows one user's forum topics as a paged list, or an empty-state message when there are none.
 * onCreateView inflates the binding and onDestroyView clears it. In between, onViewCreated picks
 * the empty text, attaches the adapter and starts collecting pages from the view model. Only then
 * does it pass the uid argument that starts loading. Instances are meant to come from newInstance
 * so that the argument is present.
 */
package net.evnotec.tools.bbs.zd

import app.AppInitializer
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
import resources.ResourceIds3

@AndroidEntryPoint
class UserThreadFragment : Hilt_UserThreadFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no view after it
     * is destroyed.
     */
    private var binding: LayoutWithEmptyListBinding? = null
    private val viewModel by viewModels<UserThreadViewModel>()

    /**
     * 列表为空时显示空视图，否则显示列表
     */
    private fun updateEmptyVisibility(isEmpty: Boolean) {
        binding?.apply {
            recyclerView.isVisible = !isEmpty
            emptyView.isVisible = isEmpty
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutWithEmptyListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If there is no binding, there is no view to set up, so the method stops here.
        val binding = binding ?: return
        // 查看自己的主题与查看他人的主题使用不同的提示语
        if (AppInitializer.currentUid().toString() == arguments?.getString(ARG_UID)) {
            binding.emptyView.setText(ResourceIds3.empty_own_threads)
        } else {
            binding.emptyView.setText(ResourceIds3.empty_user_threads)
        }
        val adapter = TopicAdapter(requireContext(), "zd", Glide.with(this))
        binding.recyclerView.adapter = AdapterWrapper.wrap(adapter)
        // The wrapper reports when the adapter's list becomes empty or stops being empty, and this
        // switches between the list and the empty view.
        AdapterWrapper.setOnEmptyListener(adapter) {
            updateEmptyVisibility(it)
        }
        // The list starts visible until the adapter reports that it is empty.
        updateEmptyVisibility(false)
        // Collection is tied to the view's lifecycle. collectLatest abandons submitting an older
        // paging snapshot when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.threads.collectLatest {
                adapter.submitData(it)
            }
        }
        // The uid is set after the collector is running. Each value replaces the topic stream.
        viewModel.setUid(arguments?.getString(ARG_UID))
    }

    companion object {
        private const val ARG_UID = "_uid"
        fun newInstance(uid: String) = UserThreadFragment().apply {
            arguments = bundleOf(ARG_UID to uid)
        }
    }
}
