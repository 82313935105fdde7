/*
 * Shows a paged list of the topics collected by the user whose name comes in the fragment
 * arguments. create stores that name under the "user_name" key. onViewCreated puts a topic
 * adapter, with load-state header and footer, into the list. It then starts collecting the view
 * model's paging flow and finally asks the model to load that name's collects.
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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.forum.evnotec.TopicAdapter
import net.evnotec.tools.view.NetworkLoadStateAdapter

class UserCollectFragment : Hilt_UserCollectFragment() {
    private val model: UserCollectsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.list).apply {
            val adapter = TopicAdapter(Glide.with(this@UserCollectFragment))
            this.adapter =
                adapter.withLoadStateHeaderAndFooter(NetworkLoadStateAdapter(adapter),
                    NetworkLoadStateAdapter(adapter))
            // Collecting in the view lifecycle's scope stops paging updates when the view
            // is destroyed; collectLatest drops a stale submit when newer paging data arrives.
            viewLifecycleOwner.lifecycleScope.launch {
                model.collects.collectLatest {
                    adapter.submitData(it)
                }
            }
            // This runs after collection has started. The view model keeps only the first non-null
            // name it gets, so a recreated view reuses the cached pages instead of loading a new
            // name.
            model.getUserCollects(arguments?.getString("user_name"))
        }
    }

    companion object {
        fun create(userName: String?): UserCollectFragment {
            val fragment = UserCollectFragment()
            // A null name is stored as is and is read back as null in onViewCreated.
            fragment.arguments = bundleOf("user_name" to userName)
            return fragment
        }
    }
}
