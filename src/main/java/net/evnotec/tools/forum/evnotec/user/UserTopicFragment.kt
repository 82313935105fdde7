/*
 * Shows a paged list of topics for the user name stored in the fragment arguments. The view is a
 * RecyclerView whose TopicAdapter is wrapped with load-state header and footer rows. Paging data
 * from the view model's topics flow is submitted to the adapter, and the user name is then handed
 * to the view model so loading can start.
 */
package net.evnotec.tools.forum.evnotec.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.TopicAdapter
import net.evnotec.tools.view.NetworkLoadStateAdapter

@AndroidEntryPoint
class UserTopicFragment : Hilt_UserTopicFragment() {

    val model: UserTopicsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.list)
        val adapter = TopicAdapter(Glide.with(this))
        list.adapter = adapter.withLoadStateHeaderAndFooter(
            header = NetworkLoadStateAdapter(adapter),
            footer = NetworkLoadStateAdapter(adapter)
        )
        // The scope belongs to the view lifecycle, so collection stops when the view is destroyed
        // even if the fragment instance survives; collectLatest cancels a submitData still running
        // when newer paging data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            model.topics.collectLatest { adapter.submitData(it) }
        }
        // Runs after collection has started. A missing argument passes null.
        model.getUserTopics(arguments?.getString(USER_NAME))
    }

    companion object {
        private const val USER_NAME = "user_name"

        /**
         * Saves the name in the arguments bundle under USER_NAME so that onViewCreated can read it
         * back, including after the fragment is recreated.
         */
        fun create(userName: String?): UserTopicFragment {
            return UserTopicFragment().apply {
                this.arguments = bundleOf(USER_NAME to userName)
            }
        }
    }

}
