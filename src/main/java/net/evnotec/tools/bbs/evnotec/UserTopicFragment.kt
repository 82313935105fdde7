/*
 * Shows one user's topics in a paged list and switches to an empty-state message when the list has
 * no items. newInstance stores the username in the fragment's arguments. onViewCreated picks the
 * empty text by comparing that name with the session user, then wires the adapter and starts
 * collecting the view model's pages. Only after that does it pass the username on, which starts
 * loading. The binding exists only between onCreateView and onDestroyView.
 */
package net.evnotec.tools.bbs.evnotec

import app.forum.UserSession
import adapters.observeEmptyState
import adapters.wrapWithLoadState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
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
class UserTopicFragment : Hilt_UserTopicFragment() {
    private val viewModel by viewModels<UserTopicViewModel>()
    private var binding: LayoutWithEmptyListBinding? = null


    companion object {
        fun newInstance(username: String?): UserTopicFragment {
            val bundle = Bundle()
            bundle.putString("user_name", username)
            return UserTopicFragment().apply { arguments = bundle }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LayoutWithEmptyListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped together with the view, and setEmptyState uses safe calls so a
        // late callback does nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val localBinding = binding ?: return
        if (UserSession.getUsername() == arguments?.getString("user_name")) {
            localBinding.emptyView.setText(R.string.empty_my_topics)
        } else {
            localBinding.emptyView.setText(R.string.empty_user_topics)
        }
        val topicAdapter = TopicAdapter(requireContext(), "evnotec", Glide.with(this))
        localBinding.recyclerView.adapter = topicAdapter.wrapWithLoadState()
        topicAdapter.observeEmptyState { setEmptyState(it) }
        // The list stays visible until the adapter reports that it is empty.
        setEmptyState(false)
        // Collection is tied to the view's lifecycle, and collectLatest cancels an unfinished
        // submitData when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getTopics().collectLatest { pagingData ->
                topicAdapter.submitData(pagingData)
            }
        }
        viewModel.setUsername(arguments?.getString("user_name"))
    }

    private fun setEmptyState(isEmpty: Boolean) {
        binding?.recyclerView?.isVisible = !isEmpty
        binding?.emptyView?.isVisible = isEmpty
    }
}
